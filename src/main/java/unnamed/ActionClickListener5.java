/*
 * Handles a click on a list row, with a fixed action code chosen at construction deciding what
 * happens. Every branch first closes the dialog that the hosting RootActivity keeps in
 * connectionHelper and clears that field. Code 1 then marks the row with status 90, both in the
 * database and in the repository's uploadStatuses map. It also sets foregroundStarted, hides the
 * row's status view and redraws the list. Code 2 and code 0 do nothing more, and any other code
 * passes the row's userId to PttRepository.deleteFile and redraws the list.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.ui.RootActivity;

public final class ActionClickListener5 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 each have their own case, and every other value
     * goes to the default case.
     */
    public final int action;
    public final UploadButtonClickListener holder;

    public ActionClickListener5(UploadButtonClickListener userRowHolder, int action) {
        this.action = action;
        this.holder = userRowHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case casts the adapter's context to RootActivity, so the adapter must be built with
        // that activity. Clearing connectionHelper after dismiss makes the null check fail on a
        // later click, so the same dialog is never dismissed twice.
        switch (this.action) {
            case 0:
                UploadButtonClickListener userRowHolder = this.holder;
                VideoUploadListAdapter videoUploadListAdapter = userRowHolder.adapter;
                AlertDialog alertDialog = ((RootActivity) videoUploadListAdapter.context).connectionHelper;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    ((RootActivity) videoUploadListAdapter.context).connectionHelper = null;
                }
                // getClass() on session has no effect of its own; it only throws if session is
                // null.
                videoUploadListAdapter.session.getClass();
                return;
            case 1:
                UploadButtonClickListener userRowHolder2 = this.holder;
                VideoUploadListAdapter videoUploadListAdapter2 = userRowHolder2.adapter;
                AlertDialog alertDialog2 = ((RootActivity) videoUploadListAdapter2.context).connectionHelper;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                    ((RootActivity) videoUploadListAdapter2.context).connectionHelper = null;
                }
                videoUploadListAdapter2.session.getClass();
                ((RecordDatabase) videoUploadListAdapter2.ownerId).updateStatus(90, userRowHolder2.userId);
                // Status 90 is written to the database by userId and to the in-memory map by key,
                // so both stores hold the same status for this row.
                PttRepository repository = videoUploadListAdapter2.session;
                repository.uploadStatuses.put(userRowHolder2.key, 90);
                repository.foregroundStarted = true;
                // INVISIBLE keeps the view's layout space, so the row does not shift before
                // notifyDataSetChanged redraws it.
                userRowHolder2.statusView.setVisibility(View.INVISIBLE);
                videoUploadListAdapter2.notifyDataSetChanged();
                return;
            case 2:
                UploadButtonClickListener userRowHolder3 = this.holder;
                VideoUploadListAdapter videoUploadListAdapter3 = userRowHolder3.adapter;
                AlertDialog alertDialog3 = ((RootActivity) videoUploadListAdapter3.context).connectionHelper;
                if (alertDialog3 != null) {
                    alertDialog3.dismiss();
                    ((RootActivity) videoUploadListAdapter3.context).connectionHelper = null;
                    return;
                }
                return;
            default:
                UploadButtonClickListener userRowHolder4 = this.holder;
                VideoUploadListAdapter videoUploadListAdapter4 = userRowHolder4.adapter;
                AlertDialog alertDialog4 = ((RootActivity) videoUploadListAdapter4.context).connectionHelper;
                if (alertDialog4 != null) {
                    alertDialog4.dismiss();
                    ((RootActivity) videoUploadListAdapter4.context).connectionHelper = null;
                }
                // Reached for every action value other than 0, 1 and 2.
                String str = userRowHolder4.userId;
                videoUploadListAdapter4.session.getClass();
                // deleteFile is called statically, and the adapter's data is not edited here; the
                // list is only redrawn afterwards.
                PttRepository.deleteFile(str);
                videoUploadListAdapter4.notifyDataSetChanged();
                return;
        }
    }
}

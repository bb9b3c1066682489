/*
 * Handles the buttons of a file-message delete dialog. Mode 0 closes the popup, then removes the
 * database row, the file on disk and the list entry that the DeleteRequest names; any other mode
 * only closes the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

import java.io.File;

public final class FileDeleteClickListener implements View.OnClickListener {

    public final DeleteRequest request;

    public final int mode;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final DeleteRequest deleteRequest = this.request;
        switch (mode) {
            case 0: {
                final ChatAdapter chatAdapter = (ChatAdapter) deleteRequest.owner;
                ((RootActivity) chatAdapter.activity).dismissPopup();
                // The long rowId is narrowed to int for deleteById, which keeps only its low 32
                // bits.
                chatAdapter.database.deleteById((int) deleteRequest.rowId);
                try {
                    // The path is directory plus separator plus fileName; the boolean that
                    // File.delete returns is ignored, and any exception is swallowed so the list
                    // entry is still removed afterwards.
                    new File(deleteRequest.directory + File.separator + deleteRequest.fileName).delete();
                }
                catch (Exception ex) {
                }
                chatAdapter.removeItem(deleteRequest.entry);
                chatAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                ((RootActivity) ((ChatAdapter) deleteRequest.owner).activity).dismissPopup();
                return;
            }
        }
    }

    public FileDeleteClickListener(final DeleteRequest deleteRequest, final int mode) {
        this.mode = mode;
        this.request = deleteRequest;
    }
}

/*
 * Handles the two buttons of an attachment popup tied to a ShareTouchListener: action 0 deletes
 * the message and its file, and any other action only closes the popup. Both paths dismiss the
 * popup through the adapter's activity, which must be a RootActivity.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

import java.io.File;

public final class FileDeleteListener implements View.OnClickListener
{
    public final int action;
    public final ShareTouchListener target;
    public FileDeleteListener(ShareTouchListener shareTouchListener, int i)
    {
        this.action = i;
        this.target = shareTouchListener;
    }
    @Override
    public final void onClick(View v)
    {
        int i = this.action;
        ShareTouchListener shareTouchListener = this.target;
        switch (i)
        {
            case 0:
            {
                ChatAdapter chatAdapter = (ChatAdapter) shareTouchListener.adapter;
                ((RootActivity)chatAdapter.activity).dismissPopup();
                // The database row goes first, then the file at folder, separator and fileName. An
                // exception while deleting the file is ignored, so the row and the list item are
                // removed even if the file stays.
                chatAdapter.database.deleteById((int)shareTouchListener.databaseId);
                try
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append(shareTouchListener.folder);
                    sb.append(File.separator);
                    sb.append(shareTouchListener.fileName);
                    new File(sb.toString()).delete();
                }
                catch (Exception ignored)
                {
                }
                // The list entry is removed by its stored position, and the whole list is then
                // refreshed.
                chatAdapter.removeItem(shareTouchListener.itemPosition);
                chatAdapter.notifyDataSetChanged();
                return;
            }
            default:
                ChatAdapter chatAdapter = (ChatAdapter) shareTouchListener.adapter;
                ((RootActivity)chatAdapter.activity).dismissPopup();
                return;
        }
    }
}

/*
 * Dialog key listener that, only on devices whose Build.BRAND is "Inrico", moves the selection in
 * a ListView with D-pad left and right and clicks the selected row on F3. It always returns false,
 * so the dialog's default key handling still runs after it.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lorletra.propttsdk.utils.DLog;

public final class ListKeyHandler implements DialogInterface.OnKeyListener {
    public final ListView listView;
    public final EmBaseActivity owner;

    public ListKeyHandler(EmBaseActivity owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        EmBaseActivity owner = this.owner;
        String TAG = owner.logTag;
        // Only key-down events act, so a press-and-release moves the selection once.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.logKeyCode(keyCode, "onKeyonKey keyCode : ", TAG);
            ListView listView = this.listView;
            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(Build.BRAND.equals("Inrico")) {
                        // Moves back one row. With row 0 or no selection (-1), it falls to
                        // setSelection(0), but only when owner.videoAdapter.itemCount is above
                        // zero.
                        if(listView.getSelectedItemPosition() >= 1) {
                            DLog.log(TAG, "onKeyonKey setSelection : " + keyCode);
                            listView.setSelection(listView.getSelectedItemPosition() - 1);
                        } else if(owner.videoAdapter.itemCount > 0) {
                            listView.setSelection(0);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(Build.BRAND.equals("Inrico")) {
                        // Moves forward one row only when a next row exists. Otherwise it wraps to
                        // row 0: with 5 items and row 4 selected, 5 > 5 fails, so the selection
                        // goes to 0. No selection (-1) also lands on 0.
                        if(listView.getSelectedItemPosition() >= 0 && owner.videoAdapter.itemCount > listView.getSelectedItemPosition() + 1) {
                            DLog.log(TAG, "onKeyonKey setSelection : " + keyCode);
                            listView.setSelection(listView.getSelectedItemPosition() + 1);
                        } else if(owner.videoAdapter.itemCount > 0) {
                            listView.setSelection(0);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_F3:
                    // Clicks the selected row with id 0, only when a row is selected.
                    if(Build.BRAND.equals("Inrico") && listView.getSelectedItemPosition() >= 0)
                        listView.performItemClick(listView, listView.getSelectedItemPosition(), 0);
            }
        }

        return false;
    }
}

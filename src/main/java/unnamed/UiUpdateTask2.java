/*
 * Runnable that performs one of two updates, chosen by which constructor built it. The activity
 * form (kind 0) shows a channel's TOT value when the user id matches the activity's account, shows
 * pending channel info once, updates the lock state, and then either locks the orientation or
 * selects a slot. The service form (kind 1) decodes image bytes and saves the result for the user,
 * or deletes the user's stored image when the length is zero.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.media.tools.jpeg.TurboJpeg;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

public final class UiUpdateTask2 implements Runnable {
    public final int kind;
    public final ContextWrapper context;
    public final String userId;
    public final Object payload;
    public final int dataSize;

    public UiUpdateTask2(MainActivity mainActivity, String userId, ProPttChannelController controller, int power) {
        this.kind = 0;
        this.context = mainActivity;
        this.userId = userId;
        this.payload = controller;
        this.dataSize = power;
    }

    /**
     * The value stored in dataSize is used by run as the number of bytes to decode from pcm. Zero
     * means delete the user's image.
     */
    public UiUpdateTask2(PTTService pttService, int rate, byte[] pcm, String userId, int _unused) {
        this.kind = 1;
        this.context = pttService;
        this.dataSize = rate;
        this.payload = pcm;
        this.userId = userId;
    }

    @Override
    public final void run() {
        int i = kind;
        int value = dataSize;
        String id = userId;
        ContextWrapper owner = context;
        Object data = payload;
        switch (i) {
            case 0:
                ProPttChannelController controller = (ProPttChannelController) data;
                MainActivity mainActivity = (MainActivity) owner;
                // equals is called on the id, so a null user id throws NullPointerException here.
                if (id.equals(mainActivity.accountId4)) {
                    mainActivity.sendLockText.setVisibility(View.VISIBLE);
                    mainActivity.sendLockText.setText(String.valueOf(controller.getTOT()));
                }
                // The flag is cleared after showing, so channel info is shown once per pending
                // request.
                if (RootActivity.appState.showChannelInfoPending) {
                    mainActivity.showForegroundChannelInfo(controller);
                    RootActivity.appState.showChannelInfoPending = false;
                }
                mainActivity.updateLockState(value, controller);
                if (RootActivity.appState.lockOrientation) {
                    // 14 is Android's SCREEN_ORIENTATION_LOCKED. The slot is selected only when
                    // the orientation is not locked and the device or keyguard is locked.
                    mainActivity.setRequestedOrientation(14);
                } else if (mainActivity.keyguardManager.isDeviceLocked() || mainActivity.keyguardManager.isKeyguardLocked()) {
                    mainActivity.selectSlot(controller.lockLevel);
                }
                break;
            default:
                byte[] bytes = (byte[]) data;
                PTTService pttService = (PTTService) owner;
                if (value != 0) {
                    // Decodes only the first value bytes, which must not exceed the array length.
                    // The platform decoder returns null on unsupported data.
                    Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, value);
                    DLog.log("PTTService", "userID : " + id + " bitmap : " + decoded);
                    if (decoded == null) {
                        // Second attempt with the JPEG decoder. If that also fails, the stack
                        // trace is printed and nothing is saved.
                        try {
                            decoded = new TurboJpeg().decode(bytes, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (decoded != null) {
                        pttService.repository.saveImage(id, decoded);
                    }
                } else {
                    // A zero length removes the stored image for this user instead of saving one.
                    pttService.repository.deleteImage(id);
                }
                // every registered activity is expected to be a RootActivity
                ArrayList activities = PTTService.getActivityList();
                for (int j = 0; j < activities.size(); j++) {
                    ((RootActivity) activities.get(j)).getClass();
                }
                break;
        }
    }
}

/*
 * Redraws the floating window's icon and locker-name text for one channel. Nothing changes unless
 * floating mode is on, the float image and view exist, and the given channel is the foreground
 * one. A count of 0 sets the icon by whether the user id is the signed-in account's title. Any
 * other count changes only text, and only when someone else is named. Which text goes on top and
 * which below depends on whether the channel is both recording and muted.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Updates the floating window after a lock change (mode 1): the four Object fields and count
 * hold the window, the channel, the locker id and the label, and the lock status.
 */
public final class DeferredTask implements Runnable {
    /**
     * The fields are typed Object and cast back in run. A wrong type throws a ClassCastException,
     * which the catch absorbs.
     */
    public final Object owner, oldItems, newItems, extra;
    /**
     * Only mode 1 has a case. Any other value leaves run with no effect.
     */
    public final int count, mode;

    // Mode 1: updates the floating window after a lock change
    public DeferredTask(FloatWindow owner, ProPttChannelController channelUsers, int lockStatus, String userId, String label) {
        mode = 1;
        this.owner = owner;
        oldItems = channelUsers;
        count = lockStatus;
        newItems = userId;
        extra = label;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: try {
                // Both static fields are checked first, so nothing is drawn while floating mode is
                // off or the image is missing.
                if (FloatWindow.setting.isFloatingPtt && null != FloatWindow.floatImage) {
                    FloatWindow owner1 = (FloatWindow) owner;
                    if (owner1.floatView == null) {
                        return;
                    }
                    // The channel is compared with equals, so updates for any channel other than
                    // the foreground one are dropped.
                    if (!((ProPttChannelController) oldItems).equals(FloatWindow.channelManager.foregroundChannel)) {
                        return;
                    }
                    String u = (String) newItems;
                    if (count == 0) {
                        // Matching the own account clears the top name and shows the "by me" icon.
                        // The tag holds the same resource id as the image.
                        if (u.equals(FloatWindow.channelManager.userAccount.title)) {
                            owner1.topLockerName.setText("");
                            FloatWindow.floatImage.setImageResource(R.drawable.floating_by_me);
                            FloatWindow.floatImage.setTag(R.drawable.floating_by_me);
                        } else {
                            FloatWindow.floatImage.setImageResource(R.drawable.floating_by_other);
                            FloatWindow.floatImage.setTag(R.drawable.floating_by_other);
                            ProPttChannelController channelUsers = (ProPttChannelController) oldItems;
                            // The lock status is read again from the channel rather than taken
                            // from count. A status of 2 or 3 stops here, after the "by other" icon
                            // is already shown.
                            int lockStatus = channelUsers.getNormalLockStatus();
                            final String locker = (String) extra;
                            if (lockStatus == 3 || lockStatus == 2) {
                                return;
                            }
                            else if (channelUsers.isRecording && channelUsers.isMuted) {
                                owner1.topLockerName.setText(locker);
                                owner1.topLockerName.setTextColor(owner1.getResources().getColor(R.color.white));
                                owner1.bottomLockerName.setText(((ProPttChannelController) oldItems).defaultLabel);
                                owner1.bottomLockerName.setTextColor(owner1.getResources().getColor(R.color.master_lock_receive_text));
                            } else {
                                owner1.topLockerName.setText(locker);
                                owner1.topLockerName.setTextColor(owner1.getResources().getColor(R.color.white));
                            }
                        }
                    } else {
                        // With a nonzero count, an update naming the own account changes nothing.
                        if (!u.equals(FloatWindow.channelManager.userAccount.title)) {
                            ProPttChannelController channelUsers = (ProPttChannelController) oldItems;
                            int fLockStatus = channelUsers.getNormalLockStatus();
                            final String locker = (String) extra;
                            if (fLockStatus == 3 || fLockStatus == 2) {
                                return;
                            }
                            // Compared with the count 0 branch, the order flips: the channel label
                            // goes on top in white and the locker goes below.
                            if (channelUsers.isRecording && channelUsers.isMuted) {
                                owner1.topLockerName.setText(channelUsers.getChannelLabel());
                                owner1.topLockerName.setTextColor(owner1.getResources().getColor(R.color.white));
                                owner1.bottomLockerName.setText(locker);
                                owner1.bottomLockerName.setTextColor(owner1.getResources().getColor(R.color.master_lock_receive_text));
                            } else {
                                // Here the single top name uses the receive colour, not white as
                                // in the count 0 branch.
                                owner1.topLockerName.setText(locker);
                                owner1.topLockerName.setTextColor(owner1.getResources().getColor(R.color.master_lock_receive_text));
                            }
                        }
                    }
                }
                break;
            } catch (Exception e) {
                // Any exception ends the run, leaving whatever changes were already made.
                e.getStackTrace();
            } break;
        }
    }
}

/*
 * Handles touch events for several views, picked by the mode given at construction. Modes 0 and 1
 * stop the parent from intercepting the gesture and leave the event unconsumed. Mode 2 drives
 * push-to-talk from the floating window using the channel manager, settings and image held
 * statically by FloatWindow: in press-and-hold mode it calls the down handler on press and the up
 * handler on release, while in toggle mode it acts only on release. Any other mode does the same
 * press and toggle routing through RootActivity's static state.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;

import java.util.HashMap;

public final class WindowTouchListener implements View.OnTouchListener {
    public final int mode;

    public WindowTouchListener(int param) {
        this.mode = param;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                // Stops the parent, such as a scroller, from intercepting this gesture; returning
                // false leaves the view's own touch handling running.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            case 1:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            case 2:
                // Any exception in this branch is caught with no further handling, and the event
                // is still reported as consumed.
                try {
                    PttRepository repository = FloatWindow.channelManager;
                    ProPttChannelController fgChannel = repository.foregroundChannel;
                    // Without a foreground channel, or while dndMode is set, the touch is consumed
                    // and nothing else happens.
                    if (fgChannel != null) {
                        HashMap lockedUsers = fgChannel.lockedUsers;
                        if (!repository.dndMode) {
                            ActiveChannel pendingState = repository.pendingState;
                            boolean speakerOrSelfHigher = false;
                            boolean speakerLower = false;
                            // Compares the pending speaker's flags with the user's. Equal flags
                            // leave both false; speaker 2 and user 3 sets speakerLower. A missing
                            // record also leaves both false.
                            if (pendingState != null && !pendingState.key.equals("")) {
                                String speakerLevel = pendingState.key;
                                Record record = (Record) FloatWindow.channelManager.channelSpeakers.get(speakerLevel);
                                if (record != null) {
                                    int sp = record.flags;
                                    int userFlags = FloatWindow.channelManager.userAccount.flags;
                                    boolean bool = sp < userFlags;
                                    speakerOrSelfHigher = sp > userFlags;
                                    speakerLower = bool;
                                }
                            }
                            // ACTION_UP, ACTION_OUTSIDE and ACTION_CANCEL are all
                            // treated as release. Hold mode acts on press and release; toggle acts
                            // only on release.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // In press-and-hold mode the down handler runs here and the
                                // matching up handler runs on release below.
                                if (FloatWindow.setting.pushButtonType != PttMode2.TOGGLE) {
                                    FloatWindow.handlePressAndHoldKeyDown(
                                            FloatWindow.channelManager.lockMediaProfile,
                                            fgChannel
                                    );
                                    // Urgent icon rule: lock timeout active, type not "1",
                                    // interception on, and the user owns the channel, is in
                                    // lockedUsers with no higher-flagged speaker, or outranks the
                                    // speaker. A locked non-owner with speaker flags 5 and own
                                    // flags 3 gets no icon.
                                    if (fgChannel.lockTimeoutActive
                                            && (FloatWindow.channelManager.userAccount.title.equals(fgChannel.getOwnerId())
                                                    || lockedUsers.containsKey(FloatWindow.channelManager.userAccount.title)
                                                            && !speakerOrSelfHigher
                                                    || speakerLower)
                                            && !fgChannel.getType().equals("1") && FloatWindow.setting.isUseInterception) {
                                        FloatWindow.floatImage.setImageResource(R.drawable.floating_urgent);
                                    }
                                }
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                // Toggle mode acts once per tap, on release, then applies the same
                                // icon rule as the press path.
                                if (FloatWindow.setting.pushButtonType == PttMode2.TOGGLE) {
                                    FloatWindow.handleKeyClick(FloatWindow.channelManager.lockMediaProfile, fgChannel);
                                    if (fgChannel.lockTimeoutActive
                                            && (FloatWindow.channelManager.userAccount.title.equals(fgChannel.getOwnerId())
                                                    || lockedUsers.containsKey(FloatWindow.channelManager.userAccount.title)
                                                            && !speakerOrSelfHigher
                                                    || speakerLower)
                                            && !fgChannel.getType().equals("1") && FloatWindow.setting.isUseInterception) {
                                        FloatWindow.floatImage.setImageResource(R.drawable.floating_urgent);
                                    }
                                } else {
                                    FloatWindow.handlePressAndHoldKeyUp(fgChannel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return true;
            default:
                // Main-screen path: same routing from RootActivity's static state, passing 0 to
                // each handler and returning false so the view also receives the event; no icon is
                // set and no exception is caught.
                boolean locationPermissionRequested = MainActivity.locationPermissionRequested;
                ProPttChannelController controller = RootActivity.appState.foregroundChannel;
                // Without a foreground channel the touch is ignored.
                if (controller != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (RootActivity.appConfig2.pushButtonType != PttMode2.TOGGLE) {
                            RootActivity.handleChannelPressDown
                                    (
                                RootActivity.appState.lockMediaProfile, controller, 0
                                    );
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
                            RootActivity.handleChannelToggle
                                    (
                                            RootActivity.appState.lockMediaProfile, controller, 0
                                    );
                        } else {
                            RootActivity.handleChannelPressUp(0, controller);
                        }
                    }
                }
                return false;
        }
    }
}

/*
 * Routes touch events from many screens through one listener: the constructor fixes a kind number
 * and a target object, and onTouch casts the target to the type that kind expects and runs that
 * kind's handling. Branches stop a scroll container from taking over the gesture, hide the soft
 * keyboard, time a one-second hold, dismiss a popup, feed a gesture detector, drive push-to-talk
 * press handlers, or turn horizontal swipes into date changes. The kind and the target's type must
 * match, or the cast throws ClassCastException. Unless a branch returns early, onTouch returns
 * false so the touched view still runs its own touch and click handling.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;

import com.lorletra.proptt.embedded.ui.PushToTalkActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.UploadSettingActivity;
import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoPTTActivity;
import com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.embedded.ui.VoicePTTActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadListActivity;

public final class DispatchTouchListener implements OnTouchListener {

    /**
     * Object the chosen branch acts on; its real type is decided by kind, for example a
     * PushToTalkActivity for kind 0 or a GestureDetector for kind 10.
     */
    public final Object target;
    /**
     * Selects the branch in onTouch: values 0 to 18 have their own cases, and any other value
     * falls to the default, which expects a VoicePTTActivity.
     */
    public final int kind;

    public DispatchTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                PushToTalkActivity target = (PushToTalkActivity) this.target;
                // Asks the scroll view and its ancestors not to intercept the rest of this
                // gesture, so the touched child keeps getting move events instead of the page
                // scrolling; kinds 1, 3, 6, 9, 11 to 14, 16 and the default do the same for their
                // own containers.
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 1: {
                PushToTalkRecordSettingAdapter target = (PushToTalkRecordSettingAdapter) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 2: {
                RootActivity target = (RootActivity) this.target;
                // Runs for every event, whatever its action, before the outside check.
                ActivityStack.getInstance().notifyUserTouch();
                // ACTION_OUTSIDE reports a touch outside the watched window; the popup is then
                // dismissed and returning true marks the event as consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    target.popupWindow.dismiss();
                    return true;
                }
                break;
            }
            case 3: {
                ScreenSettingActivity target = (ScreenSettingActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 4: {
                // Hides the soft keyboard using the auth layout's window token, with flag 0 for no
                // special hide mode; this happens on every action and the event is not consumed.
                SecondAuthActivity target = (SecondAuthActivity) this.target;
                ((InputMethodManager) target.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(target.secondAuthLayout.getWindowToken(), 0);
                break;
            }
            case 5: {
                // Same keyboard hiding as kind 4, for the other SecondAuthActivity class and its
                // authLayout token.
                com.lorletra.proptt.ui.SecondAuthActivity target = (com.lorletra.proptt.ui.SecondAuthActivity) this.target;
                ((InputMethodManager) target.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(target.authLayout.getWindowToken(), 0);
                break;
            }
            case 6: {
                ServerSettingActivity target = (ServerSettingActivity) this.target;
                target.scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 7: {
                ToggleClickListener target = (ToggleClickListener) this.target;
                // The adapter's subHeadView must be a MessageDispatcher; message 100 runs only if
                // the finger stays down for 1000 ms.
                SettingListAdapter3 settingListAdapter3 = target.owner;
                switch (event.getAction()) {
                    // Example: a down with getDownTime() of 50000 schedules message 100 for uptime
                    // 51000, since getDownTime and sendEmptyMessageAtTime share the uptimeMillis
                    // clock. An UP at 50600 removes it before it runs, while one at 51200 comes
                    // too late. Returning false keeps the view's own press handling.
                    case MotionEvent.ACTION_DOWN: {
                        // Posts the long-press message; lifting or cancelling removes it
                        settingListAdapter3.autoLoginView = target.ssaid;
                        ((MessageDispatcher) settingListAdapter3.subHeadView).
                                sendEmptyMessageAtTime(100, event.getDownTime() + 1000);
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                    // Moves and other actions leave the pending message in place, so sliding the
                    // finger does not end the hold.
                    default:
                        return false;
                }
                ((MessageDispatcher) settingListAdapter3.subHeadView).removeMessages(100);
                break;
            }
            // Same long-press handling as kind 7, for the phone screen.
            case 8: {
                ToggleClickListener target = (ToggleClickListener) this.target;
                SettingListAdapter3 settingListAdapter3 = target.owner;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        settingListAdapter3.autoLoginView = target.ssaid;
                        ((MessageDispatcher) settingListAdapter3.subHeadView).
                                sendEmptyMessageAtTime(100, event.getDownTime() + 1000);
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return false;
                }
                ((MessageDispatcher) settingListAdapter3.subHeadView).removeMessages(100);
                break;
            }
            case 9: {
                SettingActivity target = (SettingActivity) this.target;
                target.settingScrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 10: {
                // Here the target is the detector itself. The view must implement Checkable: while
                // it is unchecked every event returns false, and while it is checked the
                // detector's own result decides whether the event is consumed.
                GestureDetector gestureDetector = (GestureDetector)this.target;
                if (((Checkable) view).isChecked()) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
            case 11: {
                UploadSettingActivity target = (UploadSettingActivity) this.target;
                target.uploadScrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 12: {
                UserModeSettingActivity target = (UserModeSettingActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 13: {
                VideoPTTActivity target = (VideoPTTActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 14: {
                VideoQualitySettingActivity target = (VideoQualitySettingActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 15: {
                VideoShareActivity target = (VideoShareActivity) this.target;
                // Nothing happens without a foreground channel. While appState.inputLocked is set
                // every event is consumed, so neither the press handlers nor the view's own
                // handling run.
                if (target.foregroundChannel != null) {
                    if (RootActivity.appState.inputLocked) {
                        return true;
                    }
                    // In hold mode, meaning any pushButtonType other than TOGGLE, the down starts
                    // the press and a later release ends it. In TOGGLE mode the down does nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (RootActivity.appConfig2.pushButtonType != PttMode2.TOGGLE) {
                            RootActivity.handleChannelPressDown(RootActivity.appState.lockMediaProfile, target.foregroundChannel, 0);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_OUTSIDE ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // UP, OUTSIDE and CANCEL all count as a release, so a gesture taken over
                        // by a parent still ends the press; in TOGGLE mode one tap flips the state
                        // once, on release.
                        if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
                            RootActivity.handleChannelToggle(RootActivity.appState.lockMediaProfile, target.foregroundChannel, 0);
                        } else {
                            RootActivity.handleChannelPressUp(0, target.foregroundChannel);
                        }
                    }
                }
                break;
            }
            case 16: {
                VideoShareSettingActivity target = (VideoShareSettingActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 17: {
                VideoUploadListActivity target = (VideoUploadListActivity) this.target;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Remember the list's centre and where the touch started
                        target.listMiddleX = target.historyList.getWidth() / 2;
                        // listMiddleX holds the list centre and touchDownX the starting x; both are
                        // horizontal positions. A swipe must cross the centre. With width 600, a
                        // down at 100 and up at 400 goes back one date; a swipe from 100 to 250
                        // does nothing.
                        target.touchDownX = event.getX();
                        break;
                    } case MotionEvent.ACTION_UP: {
                        float x = event.getX();
                        // Swipe across the centre to the right: previous date
                        if (target.touchDownX < target.listMiddleX && x > target.listMiddleX) {
                            // A qualifying swipe with no earlier date does nothing.
                            if (target.hasPrevDate) {
                                // Both buttons and flags are then recomputed from currentDateIndex
                                // as read after changeDate. Example with three dates at index 1:
                                // moving to 0 disables previous, and since 0 < 2, enables next.
                                target.changeDate(target.currentDateIndex - 1);
                                if (target.currentDateIndex == 0) {
                                    target.prevDateButton.setEnabled(false);
                                    target.hasPrevDate = false;
                                } else {
                                    target.prevDateButton.setEnabled(true);
                                    target.hasPrevDate = true;
                                }
                                if (target.currentDateIndex < target.dateStrings.size() - 1) {
                                    target.nextDateButton.setEnabled(true);
                                    target.hasNextDate = true;
                                } else {
                                    target.nextDateButton.setEnabled(false);
                                    target.hasNextDate = false;
                                }
                            }
                        // Swipe across the centre to the left: next date
                        } else if (target.touchDownX > target.listMiddleX && x < target.listMiddleX && target.hasNextDate) {
                            // Example with three dates at index 1: moving to 2, the last index,
                            // disables next, while previous is enabled because the index is not 0.
                            target.changeDate(target.currentDateIndex + 1);
                            if (target.currentDateIndex == target.dateStrings.size() - 1) {
                                target.nextDateButton.setEnabled(false);
                                target.hasNextDate = false;
                            } else {
                                target.nextDateButton.setEnabled(true);
                                target.hasNextDate = true;
                            }
                            if (target.currentDateIndex != 0) {
                                target.prevDateButton.setEnabled(true);
                                target.hasPrevDate = true;
                            } else {
                                target.prevDateButton.setEnabled(false);
                                target.hasPrevDate = false;
                            }
                        }
                        break;
                    } default:
                } break;
            }
            case 18: {
                // Same swipe rules as kind 17, for the other VideoUploadListActivity class and its
                // own field names. downX stores the list centre, downY the starting x and
                // dateIndex the position, while isScrolling plays the part hasNextDate plays in
                // kind 17.
                com.lorletra.proptt.embedded.ui.VideoUploadListActivity target =
                        (com.lorletra.proptt.embedded.ui.VideoUploadListActivity) this.target;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        target.downX = target.historyList.getWidth() / 2;
                        target.downY = event.getX();
                        break;
                    } case MotionEvent.ACTION_UP: {
                        float x = event.getX();
                        // Rightward swipe across the centre: back one date when hasPrevDate allows
                        // it.
                        if (target.downY < target.downX && x > target.downX) {
                            if (target.hasPrevDate) {
                                target.changeDate(target.dateIndex - 1);
                                if (target.dateIndex == 0) {
                                    target.prevDateButton.setEnabled(false);
                                    target.hasPrevDate = false;
                                } else {
                                    target.prevDateButton.setEnabled(true);
                                    target.hasPrevDate = true;
                                }
                                if (target.dateIndex < target.dateStrings.size() - 1) {
                                    target.nextDateButton.setEnabled(true);
                                    target.isScrolling = true;
                                } else {
                                    target.nextDateButton.setEnabled(false);
                                    target.isScrolling = false;
                                }
                            }
                        } else if (target.downY > target.downX && x < target.downX && target.isScrolling) {
                            target.changeDate(target.dateIndex + 1);
                            if (target.dateIndex == target.dateStrings.size() - 1) {
                                target.nextDateButton.setEnabled(false);
                                target.isScrolling = false;
                            } else {
                                target.nextDateButton.setEnabled(true);
                                target.isScrolling = true;
                            }
                            if (target.dateIndex != 0) {
                                target.prevDateButton.setEnabled(true);
                                target.hasPrevDate = true;
                            } else {
                                target.prevDateButton.setEnabled(false);
                                target.hasPrevDate = false;
                            }
                        }
                        break;
                    } default:
                } break;
            }
            default: {
                // Any kind outside 0 to 18, including negative values, lands here and needs a
                // VoicePTTActivity target.
                VoicePTTActivity target = (VoicePTTActivity) this.target;
                target.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        // Non-consuming result for every branch that breaks, so the view's own onTouchEvent still
        // runs.
        return false;
    }
}

/*
 * Serves as one touch listener for many screens, where kind picks the behaviour and target is cast
 * to the type that behaviour expects, so pairing a kind with the wrong target throws
 * ClassCastException on the first touch. Most kinds either stop a scroll view's parents from
 * intercepting the gesture or hide the soft keyboard, then return false so the touched view still
 * handles the event. The rest close a map info window, restore chat text input, drag and snap a
 * floating window and save its position, drive push-to-talk from the full map, and step through
 * history entries by swipe.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AboutProPTTActivity;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.FAQActivity;
import com.lorletra.proptt.embedded.ui.FontSettingActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.GeneralSettingActivity;
import com.lorletra.proptt.embedded.ui.LanguageActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.embedded.ui.NoticesActivity;
import com.lorletra.proptt.embedded.ui.NotificationSettingActivity;
import com.lorletra.proptt.embedded.ui.OtherSettingActivity;
import com.lorletra.proptt.embedded.ui.PTTOptionLockActivity;
import com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;
import com.lorletra.proptt.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Selects the case in onTouch; any value not matched there falls to the default, which expects
     * a SoundSettingAdapter.
     */
    public final int kind;
    /**
     * Held as Object and cast per case; depending on kind it must be an activity, an adapter, the
     * floating window or an osmdroid InfoWindow.
     */
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View v2;
        switch (kind) {
            case 0:
                ((AboutProPTTActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            // Returning true for every action, including the down, keeps
            // the rest of the gesture coming here so the up is seen.
            case 1:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    org.osmdroid.views.overlay.infowindow.InfoWindow mapPopup = (org.osmdroid.views.overlay.infowindow.InfoWindow) target;
                    mapPopup.close();
                }
                return true;
            case 2:
                ((BlueToothActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 3: {
                // Hides the soft keyboard using the window token of a view in the touched screen,
                // with flag 0 adding no extra conditions. Kinds 4, 5, 6, 10 and 20 do the same
                // with other screens' views.
                ChangeBlockedPasswordActivity activity = (ChangeBlockedPasswordActivity) target;
                v2 = activity.layout;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            case 4: {
                com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity activity = (com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity) target;
                v2 = activity.rootLayout;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            case 5: {
                ChangePasswordActivity activity = (ChangePasswordActivity) target;
                v2 = activity.changeLayout;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            case 6: {
                com.lorletra.proptt.embedded.ui.ChangePasswordActivity activity = (com.lorletra.proptt.embedded.ui.ChangePasswordActivity) target;
                v2 = activity.rootLayout;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            case 7:
                ((ChannelDetailActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 8:
                ((ChannelList) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 9:
                ((ChannelUsersAdapter) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 10: {
                ChatActivity activity = (ChatActivity) target;
                v2 = activity.attachImageView;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            // Touching the message field brings back text input. Focus comes first, then any
            // running voice recognition stops, then the sticker grid and custom keyboard fold
            // away. Each panel is closed only while its flag says it is open, and
            // the flag is cleared with it.
            case 11: {
                // The target is a MainPagerAdapter whose activity field must hold a ChatActivity;
                // returning false at the end lets the message field still receive the touch.
                com.lorletra.proptt.ui.ChatActivity chat = (com.lorletra.proptt.ui.ChatActivity) ((MainPagerAdapter) target).activity;
                chat.messageEdit.requestFocus();
                if (chat.speechRecognizer != null) {
                    chat.speechRecognizer.stopListening();
                }
                // The voice button icon is reset on every touch, whether or not recognition was
                // running.
                chat.voiceButton.setImageResource(R.drawable.selector_chat_voice);
                if (chat.isAddPanelOpen) {
                    chat.addPanel.setVisibility(View.GONE);
                    chat.isAddPanelOpen = false;
                    chat.addButton.setImageResource(R.drawable.chat_add_n);
                }
                if (chat.isVoiceMode) {
                    chat.voicePanel.setVisibility(View.GONE);
                    chat.isVoiceMode = false;
                }
                return false;
            }
            case 12:
                ((FAQActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 13: {
                // The down records start positions, each move repositions the window, and the up
                // snaps and saves it. dragged is true after the down and after any move that stays
                // within 10 pixels of the start, and false after a larger move.
                FloatWindow floatWindow = (FloatWindow) target;
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Starts as true so a touch with no move in between still reads as a
                            // tap.
                            floatWindow.dragged = true;
                            floatWindow.touchX = event.getRawX();
                            floatWindow.touchY = event.getRawY();
                            // The window's position at the down is kept so each move is applied as
                            // an offset from it rather than from the previous move.
                            floatWindow.windowStartX = floatWindow.layoutParams.x;
                            floatWindow.windowStartY = floatWindow.layoutParams.y;
                            // While held, the image shows a blurred glow made from the drawable
                            // resource id stored in the view's tag; the up restores that plain
                            // resource.
                            FloatWindow.floatImage.setImageBitmap(FloatWindow.createBlurGlow(BitmapFactory.decodeResource(floatWindow.getResources(), ((Integer) FloatWindow.floatImage.getTag()).intValue())));
                            return false;
                        case MotionEvent.ACTION_UP:
                            // Snap to the nearest screen edge
                            if (FloatWindow.setting.isMagnetic) {
                                // With a display 1080 wide the middle is 540; with a 100-pixel
                                // image an x at or above 0 becomes 490 and a negative x becomes
                                // -490, so the window lands on the side it was already on.
                                int middle = floatWindow.windowManager.getDefaultDisplay().getWidth() / 2;
                                if (floatWindow.layoutParams.x >= 0) {
                                    floatWindow.layoutParams.x = middle - (FloatWindow.floatImage.getWidth() / 2);
                                } else {
                                    middle = -middle;
                                    floatWindow.layoutParams.x = middle + (FloatWindow.floatImage.getWidth() / 2);
                                }
                            }
                            FloatWindow.floatImage.setImageResource(((Integer) FloatWindow.floatImage.getTag()).intValue());
                            // The final position goes both into the in-memory setting and into
                            // preferences under KEY_IS_FLOATING_X and KEY_IS_FLOATING_Y, then the
                            // window is moved there.
                            FloatWindow.setting.floatingX = floatWindow.layoutParams.x;
                            FloatWindow.setting.putIntPreference(floatWindow.layoutParams.x, "KEY_IS_FLOATING_X");
                            FloatWindow.setting.floatingY = floatWindow.layoutParams.y;
                            FloatWindow.setting.putIntPreference(floatWindow.layoutParams.y, "KEY_IS_FLOATING_Y");
                            floatWindow.windowManager.updateViewLayout(floatWindow.floatView, floatWindow.layoutParams);
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            floatWindow.dragged = false;
                            // The deltas are touch start minus current, so subtracting them from
                            // the window start adds the finger's travel: window x 200, down at raw
                            // x 300, now at 340 gives a delta of -40 and a new x of 240.
                            float rawX = floatWindow.touchX - event.getRawX();
                            float rawY = floatWindow.touchY - event.getRawY();
                            floatWindow.layoutParams.x = (int) (((float) floatWindow.windowStartX) - rawX);
                            floatWindow.layoutParams.y = (int) (((float) floatWindow.windowStartY) - rawY);
                            if (floatWindow.floatView != null) {
                                floatWindow.windowManager.updateViewLayout(floatWindow.floatView, floatWindow.layoutParams);
                            }
                            // A move of less than 10 pixels on both axes still counts as a tap
                            if (((floatWindow.windowStartX - floatWindow.layoutParams.x) < 10 && (floatWindow.windowStartX - floatWindow.layoutParams.x) >= 0) || ((floatWindow.layoutParams.x - floatWindow.windowStartX) < 10 && (floatWindow.layoutParams.x - floatWindow.windowStartX) >= 0)) {
                                // Each axis test is the distance from the start below 10, written
                                // as two signed checks; a move of 6 right and 3 up keeps dragged
                                // true, while 12 right sets it false.
                                if (((floatWindow.windowStartY - floatWindow.layoutParams.y) < 10 && (floatWindow.windowStartY - floatWindow.layoutParams.y) >= 0) || ((floatWindow.layoutParams.y - floatWindow.windowStartY) < 10 && (floatWindow.layoutParams.y - floatWindow.windowStartY) >= 0)) {
                                    floatWindow.dragged = true;
                                } else {
                                    floatWindow.dragged = false;
                                }
                            } else {
                                floatWindow.dragged = false;
                            }
                            // Moves are consumed, while down and up return false.
                            return true;
                        default:
                            return false;
                    }
                } catch (Exception ex) {
                    // Any exception, such as a tag that is not an Integer, is printed and the
                    // event is reported as not consumed.
                    ex.printStackTrace();
                    return false;
                }
            }
            case 14:
                ((FontSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 15:
                ((FontSizeSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            // Push-to-talk button on the full map; nothing happens while there is no channel
            // controller.
            case 16: {
                FullMapActivity fullMapActivity = (FullMapActivity) target;
                // The channel is read from shared app state on each touch, so the down and the
                // release each act on whichever channel is foreground at that moment.
                ProPttChannelController channelController = RootActivity.appState.foregroundChannel;
                if (channelController != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // In any mode but TOGGLE the down calls handleChannelPressDown and an up,
                        // outside or cancel calls handleChannelPressUp; in TOGGLE mode the down
                        // does nothing and the release toggles, so a cancelled touch also toggles.
                        if (fullMapActivity.settings.pushButtonType != PttMode2.TOGGLE) {
                            RootActivity.handleChannelPressDown(RootActivity.appState.lockMediaProfile, channelController, 0);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (fullMapActivity.settings.pushButtonType != PttMode2.TOGGLE) {
                            RootActivity.handleChannelPressUp(0, channelController);
                            return false;
                        }

                        RootActivity.handleChannelToggle(RootActivity.appState.lockMediaProfile, channelController, 0);
                    }
                }
                // Every path returns false, so the button's own touch handling still runs.
                return false;
            }
            case 17:
                ((GeneralSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 18:
                ((LanguageActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 20: {
                LoginActivity activity = (LoginActivity) target;
                v2 = activity.loginLayout;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), 0);
                return false;
            }
            case 21:
                ((MyProfileActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 22:
                ((NoticesActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 23:
                ((NotificationSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 24:
                ((ChannelSession) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 25:
                ((OtherSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            // A horizontal swipe over the history list steps between entries. listMiddleX holds the
            // list's middle, touchDownX the down x and touchUpX the up x; a swipe counts only
            // when the finger crosses the middle. With a 600-pixel list, down at 100 and up at 450
            // goes to the previous entry.
            case 26: {
                // The target is a MainPagerAdapter whose activity field must hold a
                // PTTHistoryActivity and whose tag, cast to String, serves as the log tag.
                MainPagerAdapter holder = (MainPagerAdapter) target;
                PTTHistoryActivity history = (PTTHistoryActivity) holder.activity;
                String s = (String) holder.tag;
                DLog.log(s, "listHistory onTouch");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The middle is measured from the list's width at each down, so a resized
                        // list is handled.
                        history.listMiddleX = history.historyListView.getWidth() / 2;
                        history.touchDownX = event.getX();
                        DLog.log(s, "MotionEvent: ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        DLog.log(s, "MotionEvent: ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        DLog.log(s, "MotionEvent: ACTION_UP");
                        history.touchUpX = event.getX();
                        // A touch that starts and ends on the same side of the middle, or exactly
                        // on it, matches neither branch and changes nothing.
                        if (history.touchDownX < history.listMiddleX
                            && history.touchUpX > history.listMiddleX) {
                            /* swipe from left to right: previous entry */
                            if (history.swipeInProgress) {
                                // This step runs only while swipeInProgress is set, and the checks
                                // after it read selectedIndex once selectDate has run. Reaching
                                // index 0 disables the prev button and clears swipeInProgress,
                                // which blocks further left-to-right swipes until a right-to-left
                                // swipe sets it again.
                                int i = -1;
                                history.selectDate(history.selectedIndex + i);
                                if (history.selectedIndex == 0) {
                                    history.prevButton.setEnabled(false);
                                    history.swipeInProgress = false;
                                } else {
                                    history.prevButton.setEnabled(true);
                                    history.swipeInProgress = true;
                                }
                                if (history.selectedIndex < (history.historyItems.size() - 1)) {
                                    history.playButton.setEnabled(true);
                                    history.prevButtonEnabled = true;
                                } else {
                                    history.playButton.setEnabled(false);
                                    history.prevButtonEnabled = false;
                                }
                            }

                        } else if (history.touchDownX > history.listMiddleX
                            && history.touchUpX < history.listMiddleX
                            && history.prevButtonEnabled) {
                            /* swipe from right to left: next entry */
                            int i = 1;

                            // Gated by prevButtonEnabled; reaching the last item turns it and
                            // playButton off, blocking further right-to-left swipes, and any index
                            // other than 0 re-enables the prev button and swipeInProgress.
                            history.selectDate(history.selectedIndex + i);
                            if (history.selectedIndex != (history.historyItems.size() - 1)) {
                                history.playButton.setEnabled(true);
                                history.prevButtonEnabled = true;
                            } else {
                                history.playButton.setEnabled(false);
                                history.prevButtonEnabled = false;
                            }

                            if (history.selectedIndex != 0) {
                                history.prevButton.setEnabled(true);
                                history.swipeInProgress = true;
                            } else {
                                history.prevButton.setEnabled(false);
                                history.swipeInProgress = false;
                            }
                        }
                        break;
                }
                // Returns false for every action so the list's own touch handling still runs.
                return false;
            }
            case 27:
                ((PTTOptionLockActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 28:
                ((PTTSoundSettingActivity) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                ((SoundSettingAdapter) target).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}

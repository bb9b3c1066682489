/*
 * Runs one UI update chosen by type, applying code to a screen or window in payload and a
 * controller in target. Type 5 refreshes the floating push-to-talk window, 6 sets the main
 * screen's lock text and orientation, 7 shows a video error dialog on the main screen, 8 and 9
 * move playback progress bars in two history screens, 10 handles video share errors in one share
 * screen, and every other type handles them in a second share screen. Each case casts payload and
 * target to the types it expects, so the type value and the objects passed must match.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;

final public class DispatchRunnable implements Runnable {
    public final int type;
    public final Object payload;
    public final Object target;
    public final int code;

    /**
     * The two constructors store the same four fields and differ only in whether target or code
     * comes second, so callers can use either order.
     */
    public DispatchRunnable(Object payload, Object target, int code, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
        this.code = code;
    }

    public DispatchRunnable(Object payload, int code, Object target, int type) {
        this.type = type;
        this.payload = payload;
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        int code = this.code;
        Object payload = this.payload;

        switch (type) {
            case 5:
                ProPttChannelController channel = (ProPttChannelController) target;
                FloatWindow floatWindow = (FloatWindow) payload;

                try {
                    // Nothing changes unless the floating button setting is on, the float image
                    // and view exist, and this channel is the foreground channel.
                    if (FloatWindow.setting.isFloatingPtt && FloatWindow.floatImage != null &&
                            floatWindow.floatView != null &&
                            channel.equals(FloatWindow.channelManager.foregroundChannel)) {
                        // The bottom name is cleared on every update that passes the guard,
                        // whatever the code.
                        floatWindow.bottomLockerName.setText("");

                        // Code 0 resets the button to its idle image and then checks whether it
                        // must be disabled; any other code only updates the top name.
                        if (code == 0) {
                            FloatWindow.floatImage.setImageResource(R.drawable.floating_un);
                            // The tag records the resource id of the image now shown.
                            FloatWindow.floatImage.setTag(Integer.valueOf(R.drawable.floating_un));
                            floatWindow.windowManager.updateViewLayout(floatWindow.floatView, floatWindow.layoutParams);


                            // A type "1" channel with fewer than two allowed users is disabled
                            // only while it is in the foreground; any other channel is disabled
                            // when it is not connected.
                            if (channel.getType().equals("1") && channel.allowedUserIds.size() < 2) {
                                if (channel.isChannelForeground()) {
                                    floatWindow.disableFloatingButton();
                                }
                            } else {
                                if (!channel.connected) {
                                    floatWindow.disableFloatingButton();
                                }
                            }

                            floatWindow.updateLabel(FloatWindow.channelManager.foregroundChannel);
                            floatWindow.floatText.setTextSize(25.0F);
                            floatWindow.floatText.setTextColor(floatWindow.getResources().getColor(R.color.white));


                            // Runs after the idle image was set, so an account listed in
                            // accountChannels overrides it with the disabled image and turns the
                            // button off.
                            if (channel.accountChannels != null && channel.accountChannels.containsKey(FloatWindow.channelManager.userAccount.title)) {
                                FloatWindow.floatImage.setImageResource(R.drawable.floating_disable);
                                FloatWindow.floatImage.setTag(Integer.valueOf(R.drawable.floating_disable));
                                FloatWindow.floatImage.setEnabled(false);
                            }

                            // While muted, the top name shows the default label only when the
                            // master lock status is 4; any other status leaves the old text in
                            // place.
                            if (channel.isMuted) {
                                if (channel.getMasterLockStatus() == 4) {
                                    floatWindow.topLockerName.setText(channel.defaultLabel);
                                    floatWindow.topLockerName.setTextColor(floatWindow.getResources().getColor(R.color.master_lock_receive_text));
                                }
                            } else {
                                floatWindow.topLockerName.setText("");
                            }

                        } else if (channel.isRecording) {
                            // For a recording channel the label appears only at normal lock status
                            // 4, and other statuses keep the current text; a channel that is not
                            // recording has the text cleared.
                            if (channel.getNormalLockStatus() == 4) {
                                floatWindow.topLockerName.setText(channel.getChannelLabel());
                                floatWindow.topLockerName.setTextColor(floatWindow.getResources().getColor(R.color.white));
                            }

                        } else {
                            floatWindow.topLockerName.setText("");
                        }
                    }
                } catch (Exception ex) {
                    // Prints the stack trace so the failure is logged.
                    ex.printStackTrace();
                }
                return;

            case 6:
                ProPttChannelController channel2 = (ProPttChannelController) target;
                MainActivity mainActivity = (MainActivity) payload;

                mainActivity.sendLockText.setTextColor(mainActivity.getResources().getColor(R.color.main_lock_text, null));

                // Both modes choose the text in the same order: non-blank custom text first, then
                // the channel name if channelNameOnMain is "true", then the mode's own default
                // string.
                if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
                    mainActivity.sendLockText.setVisibility(View.VISIBLE);

                    if (RootActivity.appConfig.lockText != null && !RootActivity.appConfig.lockText.trim().equals("")) {
                        mainActivity.sendLockText.setText(RootActivity.appConfig.lockText);
                    } else if (RootActivity.appConfig.channelNameOnMain != null && RootActivity.appConfig.channelNameOnMain.trim().equals("true")) {
                        mainActivity.sendLockText.setText(channel2.getChannelDisplayName());
                    } else {
                        mainActivity.sendLockText.setText(mainActivity.getString(R.string.ToggleText));
                    }

                    mainActivity.received_text.setVisibility(View.GONE);

                } else {
                    mainActivity.sendLockText.setVisibility(View.VISIBLE);

                    if (RootActivity.appConfig.lockText != null && !RootActivity.appConfig.lockText.trim().equals("")) {
                        mainActivity.sendLockText.setText(RootActivity.appConfig.lockText);
                    } else if (RootActivity.appConfig.channelNameOnMain != null && RootActivity.appConfig.channelNameOnMain.trim().equals("true")) {
                        mainActivity.sendLockText.setText(channel2.getChannelDisplayName());
                    } else {
                        mainActivity.sendLockText.setText(mainActivity.getString(R.string.UnLockText));
                    }

                    mainActivity.received_text.setVisibility(View.GONE);
                }

                mainActivity.updateLockState(code, channel2);

                // && binds tighter than ||, so this holds when the user's account title is in
                // accountChannels, or when the channel type is "1" and setupMenuFlag is "0".
                if (channel2.accountChannels != null &&
                        channel2.accountChannels.containsKey(RootActivity.appState.userAccount.title) ||
                        channel2.getType().equals("1") &&
                                RootActivity.appContextHolder.setupMenuFlag != null &&
                                RootActivity.appContextHolder.setupMenuFlag.equals("0")) {


                    // The lock controls are turned off and hidden only if this channel is also the
                    // one last in the foreground; because this runs after the text was made
                    // VISIBLE above, the hiding wins.
                    if (mainActivity.lastForegroundChannel != null && mainActivity.lastForegroundChannel.getChannelId() == channel2.getChannelId()) {
                        mainActivity.lockLayout.setEnabled(false);
                        mainActivity.sendLockText.setEnabled(false);
                        mainActivity.sendLockText.setVisibility(View.GONE);
                    }
                }

                // The total count is shown only for the foreground channel, so an update for a
                // background channel leaves the old number.
                if (channel2.isChannelForeground())
                    mainActivity.totalCountText.setText(String.valueOf(channel2.getTOT()));

                mainActivity.updatePttBadge();

                // Devices whose model starts with this prefix are always forced to landscape (0);
                // elsewhere androidRotationType 4, 1 and 0 map to sensor, portrait and landscape,
                // and any other value leaves the orientation as it was.
                if (Build.MODEL.startsWith("PNC380")) {
                    mainActivity.setRequestedOrientation(0);
                } else {

                    if (RootActivity.appConfig2.androidRotationType == 4) {
                        mainActivity.setRequestedOrientation(4);
                    } else if (RootActivity.appConfig2.androidRotationType == 1) {
                        mainActivity.setRequestedOrientation(1);
                    } else if (RootActivity.appConfig2.androidRotationType == 0) {
                        mainActivity.setRequestedOrientation(0);
                    }
                }
                return;

            case 7:
                MainActivity activity = (MainActivity) payload;


                // Only codes 21000 and 21001 open a dialog. The channel owner sees the share error
                // and everyone else sees the player error. Each OK only closes the dialog (MainActivityClickListener 0).
                if (code == 21000) {
                    if (((VideoChannelController) target).channel.getOwnerID().equals(activity.accountId4)) {
                        activity.showInfoDialog(activity.getString(R.string.VideoChannelShareNetworkError), null, activity.getString(R.string.OK), new MainActivityClickListener(activity, 0));
                    } else {
                        activity.showInfoDialog(activity.getString(R.string.VideoChannelPlayerNetworkError), null, activity.getString(R.string.OK), new MainActivityClickListener(activity, 0));
                    }
                } else if (code == 21001) {
                    activity.showInfoDialog(activity.getString(R.string.CannotConnectVideoChannelServer1), null, activity.getString(R.string.OK), new MainActivityClickListener(activity, 0));
                }
                return;

            case 8:
                PTTHistoryActivity pTTHistoryActivity = (PTTHistoryActivity) payload;

                // Progress moves only while playerState is 3; otherwise the update is dropped.
                if (((PttPlayer) target).playerState == 3) {
                    int firstListItemPosition = pTTHistoryActivity.pttListView.getFirstVisiblePosition();
                    int lastListItemPosition = pTTHistoryActivity.pttListView.getLastVisiblePosition();

                    // Only visible rows have child views, so the selected index is turned into a
                    // child offset: with first visible position 5 and selected index 7,
                    // getChildAt(2) is used. If the selected row is scrolled off, no bar changes.
                    for (int i = firstListItemPosition; i <= lastListItemPosition; i++) {
                        if (i == pTTHistoryActivity.historyAdapter.currentSelectedIndex) {
                            View view = pTTHistoryActivity.pttListView.getChildAt(i - firstListItemPosition);

                            ProgressBar progressBar = (ProgressBar) ViewUtils.findView(view, R.id.progress_bar_ptt_history);

                            progressBar.setProgress(code);
                        }
                    }
                }
                return;

            case 9:

                com.lorletra.proptt.ui.PTTHistoryActivity pTTHistoryActivity2 = (com.lorletra.proptt.ui.PTTHistoryActivity) payload;
                try {


                    // The bar only moves forward: an update whose code is below the current
                    // progress is ignored, as are all updates when playerState is not 3.
                    if (((PttPlayer) target).playerState == 3 &&
                            code >= pTTHistoryActivity2.playbackProgressBar.getProgress()) {
                        pTTHistoryActivity2.playbackProgressBar.setProgress(code);

                        // code is cut to whole seconds and shown as minutes and seconds: 75500
                        // gives 75 seconds, then 1 and 15, printed "01:15". Minutes of 100 or more
                        // print with three digits.
                        int timeInSeconds = code / 1000;
                        int minutes = timeInSeconds / 60;
                        int seconds = timeInSeconds % 60;

                        String totalTime = String.format("%02d:%02d", minutes, seconds);

                        pTTHistoryActivity2.totalTimeText.setText(totalTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 10:

                VideoShareActivity videoShareActivity = (VideoShareActivity) payload;

                // Same choice as type 7 with one more code, 20000, for a preview start failure;
                // each dialog gets a VideoShareClickListener holding this runnable with its own
                // index from 0 to 3.
                if (code == 21000) {
                    if (((VideoChannelController) target).channel.getOwnerID().equals(videoShareActivity.userId)) {
                        videoShareActivity.showInfoDialog(videoShareActivity.getString(R.string.VideoChannelShareNetworkError), null, videoShareActivity.getString(R.string.OK), new VideoShareClickListener(this, 0));
                    } else {
                        videoShareActivity.showInfoDialog(videoShareActivity.getString(R.string.VideoChannelPlayerNetworkError), null, videoShareActivity.getString(R.string.OK), new VideoShareClickListener(this, 1));
                    }
                } else if (code == 21001) {
                    videoShareActivity.showInfoDialog(videoShareActivity.getString(R.string.CannotConnectVideoChannelServer1), null, videoShareActivity.getString(R.string.OK), new VideoShareClickListener(this, 2));

                } else if (code == 20000) {
                    videoShareActivity.showInfoDialog(videoShareActivity.getString(R.string.CannotStartPreview), null, videoShareActivity.getString(R.string.OK), new VideoShareClickListener(this, 3));
                }
                // The preview is reset after any code, including codes that show no dialog.
                videoShareActivity.resetVideoPreview();
                return;

            // Every type not handled above lands here, including 0 to 4 and any above 10, so
            // payload must be the share screen from the other ui package or the cast fails.
            default:
                com.lorletra.proptt.ui.VideoShareActivity videoShareActivity2 = (com.lorletra.proptt.ui.VideoShareActivity) payload;

                if (code == 21000) {
                    // Here the owner is matched against localUserId, and each dialog gets a
                    // FullVideoShareClickListener with index 0 to 3.
                    if (((VideoChannelController) target).channel.getOwnerID().equals(videoShareActivity2.localUserId)) {
                        videoShareActivity2.showInfoDialog(videoShareActivity2.getString(R.string.VideoChannelShareNetworkError), null, videoShareActivity2.getString(R.string.OK), new FullVideoShareClickListener(this, 0));
                    } else {
                        videoShareActivity2.showInfoDialog(videoShareActivity2.getString(R.string.VideoChannelPlayerNetworkError), null, videoShareActivity2.getString(R.string.OK), new FullVideoShareClickListener(this, 1));
                    }
                } else if (code == 21001) {
                    videoShareActivity2.showInfoDialog(videoShareActivity2.getString(R.string.CannotConnectVideoChannelServer1), null, videoShareActivity2.getString(R.string.OK), new FullVideoShareClickListener(this, 2));

                } else if (code == 20000) {
                    videoShareActivity2.showInfoDialog(videoShareActivity2.getString(R.string.CannotStartPreview), null, videoShareActivity2.getString(R.string.OK), new FullVideoShareClickListener(this, 3));
                }
                // onChannelDisconnected runs for every code, after any dialog is shown.
                videoShareActivity2.onChannelDisconnected();
                return;
        }
    }
}

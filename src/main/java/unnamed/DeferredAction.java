/*
 * Runnable that applies one of several UI updates to a VideoShareActivity for a given channel. The
 * integer code passed at construction picks the update. Codes 0 and 1 only show the locker info.
 * Code 2 first sets the locker name text to the Requesting string. Any other code disables
 * playback controls and shows a dialog saying the service stopped. It changes views, so it has to
 * run on the main thread.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;

// 延迟动作
public final class DeferredAction implements Runnable {

    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value takes the
     * default branch.
     */
    public final int action;

    // 监控应用的活动界面
    public final VideoShareActivity activity;

    // 请求的视频共享通道
    public final ProPttChannelController request;

    public DeferredAction(VideoShareActivity videoShareActivity, ProPttChannelController proPttChannelController, int i) {
        super();
        this.action = i;
        this.activity = videoShareActivity;
        this.request = proPttChannelController;
    }

    @Override public final void run() {
        String utf8String;
        int n = this.action;
        ProPttChannelController channelController = this.request;
        VideoShareActivity owner = this.activity;

        switch (n) {
            default:
            {
                // Both controls are disabled before the dialog opens, so the user cannot start
                // playback while the dialog is shown.
                owner.playButton.setEnabled(false);
                owner.wholeScreenLayout.setEnabled(false);
                // The dialog title is the channel id in brackets followed by the display name, so
                // id 5 with name "Ops" gives "[5]Ops".
                utf8String = "[" + channelController.getChannelId() + "]" +
                        channelController.getChannelDisplayName();
                String string = owner.getString(R.string.VideoSharingServiceHasStopped);
                String string2 = owner.getString(R.string.OK);
                // The OK click listener receives this action together with code 21.
                owner.showInfoDialog(utf8String, string, string2, new SettingClickListener(this, 21));
                return;
            }
            case 0:
            {
                owner.showLockerInfo(channelController);
                return;
            }
            case 1:
            {
                owner.showLockerInfo(channelController);
                return;
            }
            case 2:
            {
                // The text is set before showLockerInfo runs, so the Requesting label is already
                // in place when the info is shown.
                utf8String = owner.getString(R.string.Requesting);
                owner.lockerNameView.setText(utf8String);
                owner.showLockerInfo(channelController);
                return;
            }
        }
    }
}

package unnamed;

import com.lorletra.proptt.ui.FullMapActivity;

/**
 * Kind 26: the full map's channel changed state; its title line is written again.
 */
public final class ChannelStateTask implements Runnable {
    public final FullMapActivity activity;
    public final ProPttChannelController channel;
    public final int kind;
    public final boolean enabled;

    public ChannelStateTask(FullMapActivity activity, ProPttChannelController channel, int kind, boolean enabled) {
        this.activity = activity;
        this.channel = channel;
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ProPttChannelController channel = this.channel;
        if (channel == null || channel != this.activity.currentChannel) {
            return;
        }
        this.activity.channelNameText.setText("[" + channel.getChannelNo() + "] " + channel.getChannelDisplayName());
    }
}

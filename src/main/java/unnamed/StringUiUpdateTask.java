package unnamed;

import com.lorletra.proptt.ui.ChannelDetailActivity;

import org.json.JSONObject;

/**
 * A channel's JSON (ChannelID first) delivered to the phone channel detail screen: when it names
 * this screen's channel, the information is shown again from it and the member list is rebuilt.
 * Kind 0 comes from a file-change event, kind 1 from a text update.
 */
public final class StringUiUpdateTask implements Runnable {
    public final ChannelDetailActivity activity;
    public final String text;
    public final int kind;

    public StringUiUpdateTask(ChannelDetailActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(text);
            if (json.getInt("ChannelID") == activity.channelId) {
                activity.infoAdapter.loadChannelFromJson(json);
                activity.refreshMemberList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

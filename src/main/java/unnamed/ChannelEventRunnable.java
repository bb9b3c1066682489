package unnamed;

import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONObject;

/**
 * UI-thread work posted by screens when the server answers. Kind 0 is the own PROFILE answer after
 * the embedded name screen saved a name (it closes with the name); kinds 1, 2 and 5 are the own
 * PROFILE answer after the video PTT (phone, embedded) and voice PTT (embedded) settings sent a profile
 * update: the waiting indicator closes and the rows are redrawn from the settings. Kind 3 is the
 * embedded video share screen's played share stopping.
 */
public final class ChannelEventRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ChannelEventRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (this.kind == 3) {
            // The embedded video share screen: the share it played stopped, so its play button starts the next play.
            new VideoShareUpdater((com.lorletra.proptt.embedded.ui.VideoShareActivity) this.target, 4).run();
            return;
        }
        RootActivity activity = (RootActivity) this.target;
        try {
            JSONObject profile = new JSONObject((String) this.payload);
            if (!profile.optString("UserID").equals(RootActivity.appState.userAccount.title)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        activity.hideProgress();
        switch (this.kind) {
            case 0: {
                // The embedded name screen: the saved name goes back to the profile screen.
                com.lorletra.proptt.embedded.ui.UserNameActivity nameScreen = (com.lorletra.proptt.embedded.ui.UserNameActivity) activity;
                android.content.Intent intent = new android.content.Intent();
                intent.putExtra("UserName", nameScreen.nameInput.getText().toString().trim());
                nameScreen.setResult(android.app.Activity.RESULT_OK, intent);
                nameScreen.finish();
                return;
            }
            case 1:
                ((com.lorletra.proptt.ui.VideoPTTActivity) activity).adapter.notifyDataSetChanged();
                return;
            case 2:
                ((com.lorletra.proptt.embedded.ui.VideoPTTActivity) activity).adapter.notifyDataSetChanged();
                return;
            case 5:
                ((com.lorletra.proptt.embedded.ui.VoicePTTActivity) activity).adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}

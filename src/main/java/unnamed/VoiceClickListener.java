/*
 * Handles two buttons on the voice screen: action 0 closes the activity, and any other action
 * dismisses the voice holder if there is one.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VoicePTTActivity;

public final class VoiceClickListener implements View.OnClickListener {
    public final int action;
    public final VoicePTTActivity activity;

    public VoiceClickListener(final VoicePTTActivity voicePTTActivity, final int action) {
        this.action = action;
        this.activity = voicePTTActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            default: {
                // The null check means a click before the holder exists does nothing.
                if (this.activity.voiceHolder != null) {
                    this.activity.voiceHolder.dismiss();
                    break;
                } else {
                    break;
                }
            }
            case 0: {
                this.activity.finish();
                break;
            }
        }
    }
}

/*
 * Handles seek bar events for four kinds of bar, chosen by mode. Three bars write to a
 * PttSettingAdapter's helper and settings: playback amplification, microphone amplification and
 * unlock delay. The fourth is a volume bar on RootActivity that sets a stream volume. Each
 * progress change tints the thumb, updates a label and stores the value as an int preference, and
 * releasing the bar stores it again. For the volume bar, starting a drag cancels message 0 on the
 * activity's onDownTask handler, and each change or release posts it again 4000 ms out, so it
 * fires four seconds after the last touch.
 */
package unnamed;

import android.media.AudioManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

public final class AmplificationSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Selects the behavior: 0 is playback amplification, 1 is microphone amplification, 2 is
     * unlock delay, and any other value is the RootActivity volume bar.
     */
    public final int mode;
    /**
     * Must be a PttSettingAdapter for modes 0 to 2 and a RootActivity for any other mode, or the
     * first callback fails with ClassCastException.
     */
    public final Object target;

    public AmplificationSeekListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void ignorePlayTracking(SeekBar seekBar) {
    }

    private final void ignoreMicTracking(SeekBar seekBar) {
    }

    private final void ignoreDelayTracking(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2 = this.mode;
        Object obj = this.target;
        switch (i2) {
            case 0:
                PttSettingAdapter pttSettingAdapter = (PttSettingAdapter) obj;
                // The thumb gets one tint while the value is above zero and the other at zero, so
                // a nonzero setting stands out.
                if (i > 0) {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                } else {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                }
                // The value is applied to the helper, cached in settings and persisted in the same
                // call, so it is kept even before the drag ends. For example, progress 35 sets 35
                // and shows "35 %".
                String valueOf = String.valueOf(i);
                pttSettingAdapter.helper.setPlayAmplification(i);
                pttSettingAdapter.pttSettings.playAmp = i;
                pttSettingAdapter.pttSettings.putIntPreference(i, "KEY_PLAY_AMP");
                pttSettingAdapter.playText.setText(valueOf + " %");
                return;
            case 1:
                PttSettingAdapter pttSettingAdapter2 = (PttSettingAdapter) obj;
                if (i > 0) {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                } else {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                }
                ((TextView) ((View) seekBar.getParent()).findViewById(R.id.txt_amp)).setText(String.valueOf(i) + " %");
                // The label above comes from the txt_amp view in this bar's own parent, not from
                // an adapter field. The helper then gets the new microphone amplification before
                // it is saved.
                pttSettingAdapter2.helper.setMicAmplification(i);
                pttSettingAdapter2.pttSettings.micAmp = i;
                pttSettingAdapter2.pttSettings.putIntPreference(i, "KEY_MIC_AMP");
                return;
            case 2:
                PttSettingAdapter pttSettingAdapter3 = (PttSettingAdapter) obj;
                if (i > 0) {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                } else {
                    seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                }
                // Progress counts 10 ms steps. For example, 50 shows "500ms". At 100 or more the
                // label reads "1sec", while the stored delay is still i * 10, so 100 gives 1000.
                // Rows 21 and 23 share ampText, so the label is taken from this bar's own row.
                TextView delayText = (TextView) ((View) seekBar.getParent()).findViewById(R.id.txt_amp);
                if (i > 99) {
                    delayText.setText("1sec");
                } else {
                    delayText.setText(String.valueOf(i * 10) + "ms");
                }
                // If progress goes above 100, say 150, the label still reads "1sec" but 1500 is
                // stored.
                pttSettingAdapter3.pttSettings.unlockDelay = i * 10;
                pttSettingAdapter3.pttSettings.putIntPreference(pttSettingAdapter3.pttSettings.unlockDelay, "KEY_UNLOCK_DELAY");
                return;
            default:
                Handler handler = ((RootActivity) obj).onDownTask;
                // Bluetooth status 20 or 29 selects the Bluetooth SCO stream. Otherwise, play
                // mode 20 with the music stream enabled selects the music stream, and anything
                // else selects the voice call stream.
                // Progress is passed unscaled as the volume index, and flag 0 shows no system
                // volume UI.
                if (RootActivity.buddyStore.getBluetoothStatus() == 20 || RootActivity.buddyStore.getBluetoothStatus() == 29) {
                    RootActivity.audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, i, 0);
                } else if (RootActivity.buddyStore.getPlayMode() == 20 && RootActivity.buddyStore.speakerPhoneOn) {
                    RootActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                } else {
                    RootActivity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, i, 0);
                }
                // Removing before posting keeps at most one message 0 queued, so the 4000 ms
                // countdown restarts from this change.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 4000L);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Only the volume bar reacts when a touch starts. It cancels the pending message 0, and
        // the next progress change posts it again.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                ((RootActivity) this.target).onDownTask.removeMessages(0);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                // On release each settings mode writes the final progress again, so the stored
                // preference matches where the bar stopped.
                PttSettingAdapter pttSettingAdapter = (PttSettingAdapter) obj;
                pttSettingAdapter.pttSettings.playAmp = pttSettingAdapter.playSeekBar.getProgress();
                pttSettingAdapter.pttSettings.putIntPreference(pttSettingAdapter.pttSettings.playAmp, "KEY_PLAY_AMP");
                return;
            case 1:
                PttSettingAdapter pttSettingAdapter2 = (PttSettingAdapter) obj;
                pttSettingAdapter2.pttSettings.micAmp = seekBar.getProgress();
                pttSettingAdapter2.pttSettings.putIntPreference(pttSettingAdapter2.pttSettings.micAmp, "KEY_MIC_AMP");
                return;
            case 2:
                PttSettingAdapter pttSettingAdapter3 = (PttSettingAdapter) obj;
                // The delay is saved in the same 10 ms units used during the drag, so progress 30
                // stores 300.
                pttSettingAdapter3.pttSettings.unlockDelay = seekBar.getProgress() * 10;
                pttSettingAdapter3.pttSettings.putIntPreference(pttSettingAdapter3.pttSettings.unlockDelay, "KEY_UNLOCK_DELAY");
                return;
            default:
                RootActivity rootActivity = (RootActivity) obj;
                Handler handler = rootActivity.onDownTask;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 4000L);
                // Releasing at zero switches to vibrate only when the ringer mode is 2
                // (AudioManager.RINGER_MODE_NORMAL); other ringer modes are left as they are.
                if (seekBar.getProgress() == 0) {
                    if (RootActivity.audioManager.getRingerMode() == 2) {
                        rootActivity.setVibrateOn();
                        // lastRingerMode records the mode read back after the change, not an
                        // assumed value.
                        rootActivity.lastRingerMode = RootActivity.audioManager.getRingerMode();
                        return;
                    }
                    return;
                } else if (RootActivity.audioManager.getRingerMode() != 2) {
                    // A SecurityException from setRingerMode is caught, which skips the toast.
                    // lastRingerMode below then records whatever mode is actually in effect.
                    try {
                        RootActivity.audioManager.setRingerMode(2);
                        Toast.makeText(rootActivity.getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                    rootActivity.lastRingerMode = RootActivity.audioManager.getRingerMode();
                    return;
                } else {
                    return;
                }
        }
    }
}

package unnamed;

import android.view.View;

/**
 * A built-in tone row of the tone settings list (kind 0: ui SoundChoiceAdapter, kind 1: embedded
 * SoundSettingAdapter): the row becomes the selection, the save button is enabled, and the tone is
 * previewed from the same resource the app plays for that tone type (send/receive/end tones through
 * getSendSoundUri, one-to-one tones through getReceiveSoundUri, SOS/alert through getSosSoundUri).
 * texts are the row's [name, description, tone id]. The choice is stored only by the save button.
 */
public final class SoundItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final String[] texts;
    public final int kind;

    public SoundItemClickListener(Object adapter, int position, String[] texts, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.texts = texts;
        this.kind = kind;
    }

    /** The sound type a built-in row stands for, as SoundSettingClickListener stores it. */
    public static int soundTypeOf(int toneType, int position) {
        return toneType == 4 ? position + 24 : position + 1;
    }

    /** The resource the app plays for this tone type and sound type (SoundPlayer's lookups). */
    public static String soundUriOf(PttRepository repository, int toneType, int soundType) {
        switch (toneType) {
            case 2:
            case 3:
                return repository.getReceiveSoundUri(soundType);
            case 5:
            case 6:
            case 7:
                return repository.getSosSoundUri(soundType);
            default:
                return repository.getSendSoundUri(soundType);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (kind == 0) {
                SoundChoiceAdapter choices = (SoundChoiceAdapter) adapter;
                choices.selectedIndex = position;
                if (choices.prefs != null) {
                    choices.prefs.select(position);
                }
                choices.notifyDataSetChanged();
                choices.activity.saveButton.setEnabled(true);
                if (choices.player == null) {
                    choices.player = new android.media.MediaPlayer();
                }
                String uri = soundUriOf(choices.config, choices.toneType, soundTypeOf(choices.toneType, position));
                if (uri != null && !uri.equals("")) {
                    choices.playSample(uri, false);
                }
            } else {
                SoundSettingAdapter choices = (SoundSettingAdapter) adapter;
                choices.selectedPosition = position;
                // The save button (SoundSettingClickListener2) stores these as the chosen sound type:
                // lastPosition for the main tones, pendingPosition for one-to-one, playingPosition for SOS.
                int soundType = soundTypeOf(choices.soundOption, position);
                choices.lastPosition = soundType;
                choices.pendingPosition = soundType;
                choices.playingPosition = soundType;
                if (choices.dialogBuilder != null) {
                    choices.dialogBuilder.select(position);
                }
                choices.notifyDataSetChanged();
                choices.activity.saveButton.setEnabled(true);
                if (choices.mediaPlayer == null) {
                    choices.mediaPlayer = new android.media.MediaPlayer();
                }
                String uri = soundUriOf(choices.resourceProvider, choices.soundOption, soundType);
                if (uri != null && !uri.equals("")) {
                    choices.playSound(uri, false);
                }
            }
        } catch (Exception e) {
            // A preview that cannot play (missing resource, no audio) leaves the selection as made.
            e.printStackTrace();
        }
    }
}

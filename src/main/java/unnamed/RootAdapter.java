/*
 * Builds each row of the phone voice PTT settings list from the items list and the current
 * AppSettings values, picking a layout by position. The VOX and Bluetooth battery rows share one
 * switch layout, and rows 11, 13 and 15 are seek bars. Items without a subtitle become section
 * heads and the rest are radio rows. Every getView call inflates a new row and reads the settings
 * again, so a notifyDataSetChanged after a setting changes redraws the rows from the stored
 * values. Seek bar moves write straight to AppSettings and its preferences, and the play and mic
 * bars also write to the AudioRouter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.VoicePTTActivity;
import com.lorletra.proptt.ui.view.BackPressEditText;

import java.util.ArrayList;

/**
 * Rows of the phone voice PTT settings (the embedded screen's PttSettingAdapter is its twin).
 * Positions follow VoicePTTActivity's list: section heads, the audio quality radios 1-7, the VOX
 * row 9 (on/off by the row click in SettingsClickListener4, auto or typed sensitivity inside it),
 * the play and mic amplification 11 and 13, the unlock delay 15 and the Bluetooth battery saving
 * switch 17.
 */
public final class RootAdapter extends BaseAdapter {
    public VoicePTTActivity activity;
    public ArrayList items;
    public LayoutInflater inflater;
    public AudioRouter client;
    public AppSettings settings;
    public PttRepository repository;
    public ImageView voxButton;
    public boolean editMode;
    /**
     * When set, the VOX sensitivity field keeps what the user typed instead of being reset to the
     * stored value each time row 9 is redrawn.
     */
    public boolean focused;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = (SettingItem) items.get(position);
        View v;
        // Row 17 reuses the VOX row layout only for its title and switch, so it returns before any
        // of the sensitivity views are wired.
        if (position == 9 || position == 17) {
            v = inflater.inflate(R.layout.custom_voice_ptt_vox, parent, false);
            ImageView switchButton = (ImageView) v.findViewById(R.id.vox_switch_button);
            View senseLayout = v.findViewById(R.id.vox_sense_setting_layout);
            if (position == 17) {
                ((TextView) v.findViewById(R.id.vox_title)).setText(item.title);
                switchButton.setActivated(settings.bluetoothBatterySaveMode);
                senseLayout.setVisibility(View.GONE);
                return v;
            }
            // Replaced each time row 9 is drawn, so it refers to the switch now on screen.
            this.voxButton = switchButton;
            ((TextView) v.findViewById(R.id.vox_title)).setText(activity.getString(R.string.VoxSensitivitySetting));
            View autoLayout = v.findViewById(R.id.auto_setting_layout);
            View directLayout = v.findViewById(R.id.direct_setting_layout);
            View detailLayout = v.findViewById(R.id.direct_setting_detail_layout);
            BackPressEditText input = (BackPressEditText) v.findViewById(R.id.vox_sensitivity_input);
            Button saveButton = (Button) v.findViewById(R.id.vox_sensitivity_save);
            VoxMode voxType = settings.voxType;
            // VOX_OFF hides all the sensitivity views; VOX_AUTO and VOX_CUSTOM each mark their own
            // choice, and only VOX_CUSTOM shows the typed value field and its save button.
            switchButton.setActivated(voxType != VoxMode.VOX_OFF);
            senseLayout.setVisibility(voxType == VoxMode.VOX_OFF ? View.GONE : View.VISIBLE);
            autoLayout.setActivated(voxType == VoxMode.VOX_AUTO);
            directLayout.setActivated(voxType == VoxMode.VOX_CUSTOM);
            detailLayout.setVisibility(voxType == VoxMode.VOX_CUSTOM ? View.VISIBLE : View.GONE);
            // Skipped while the focused flag is set, so a redraw in the middle of typing does not
            // overwrite the entry.
            if (voxType == VoxMode.VOX_CUSTOM && !this.focused) {
                input.setText(Integer.toString(settings.voxSensitivity));
            }
            autoLayout.setOnClickListener(new ChatClickListener(this, directLayout, detailLayout, 7));
            directLayout.setOnClickListener(new VoxModeClickListener(this, autoLayout, detailLayout, input, saveButton, 0));
            saveButton.setOnClickListener(new ChatClickListener(this, input, saveButton, 8));
            input.setOnEditorActionListener(new EditorActionListener(this, input, 8));
            input.setOnFocusChangeListener(new FocusChangeListener2(this, 3));
            return v;
        }
        if (position == 11 || position == 13 || position == 15) {
            // Row 11 has its own layout; rows 13 and 15 both use the mic amplification layout and
            // differ only in the value they show and save.
            v = inflater.inflate(position == 11 ? R.layout.custom_voice_ptt_play_amp : R.layout.custom_voice_ptt_mic_amp, parent, false);
            final TextView valueText = (TextView) v.findViewById(position == 11 ? R.id.txt_play : R.id.txt_amp);
            SeekBar seekBar = (SeekBar) v.findViewById(position == 11 ? R.id.seekBar_play : R.id.seekBar_amp);
            ((TextView) v.findViewById(position == 11 ? R.id.play_amp_explain : R.id.mic_amp_explain)).setText(item.subtitle);
            final int row = position;
            // The unlock delay bar counts tens of milliseconds: a stored 250 ms shows as progress
            // 25, and moving the bar to 37 saves 370 ms.
            int value = row == 11 ? settings.playAmp : row == 13 ? settings.micAmp : settings.unlockDelay / 10;
            seekBar.setProgress(value);
            valueText.setText(row == 15 ? settings.unlockDelay + "ms" : value + " %");
            // The listener is attached after setProgress, so setting the first value does not
            // write it back. After that, every change is saved and applied, whether or not the
            // user made it.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (row == 11) {
                        client.setPlayAmplification(progress);
                        settings.playAmp = progress;
                        settings.putIntPreference(progress, "KEY_PLAY_AMP");
                        valueText.setText(progress + " %");
                    } else if (row == 13) {
                        client.setMicAmplification(progress);
                        settings.micAmp = progress;
                        settings.putIntPreference(progress, "KEY_MIC_AMP");
                        valueText.setText(progress + " %");
                    } else {
                        settings.unlockDelay = progress * 10;
                        settings.putIntPreference(settings.unlockDelay, "KEY_UNLOCK_DELAY");
                        // Progress above 99, that is 1000 ms or more, is labelled as one second
                        // instead of in milliseconds.
                        valueText.setText(progress > 99 ? "1sec" : settings.unlockDelay + "ms");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            return v;
        }
        // Any other position is either a section head, when the item has no subtitle, or an audio
        // quality radio row, where state 1 marks the chosen one.
        if (item.subtitle == null) {
            v = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
            ((TextView) v.findViewById(R.id.sub_head_txt)).setText(item.title);
            return v;
        }
        v = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
        TextView title = (TextView) v.findViewById(R.id.ptt_setting_title);
        title.setText(item.title);
        title.setActivated(item.state == 1);
        v.findViewById(R.id.ptt_setting_radio).setActivated(item.state == 1);
        return v;
    }
}

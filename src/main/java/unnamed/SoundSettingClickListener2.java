/*
 * Handles clicks on the sound-settings screen. Kind 0 just closes the activity. Any other kind
 * saves the adapter's current choice to the repository for the sound slot named by the adapter's
 * soundOption (0 to 7), then closes the activity.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity;

public final class SoundSettingClickListener2 implements View.OnClickListener {
    public final int kind;
    public final PTTSoundSettingActivity activity;

    public SoundSettingClickListener2(PTTSoundSettingActivity pTTSoundSettingActivity, int kind) {
        this.kind = kind;
        this.activity = pTTSoundSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is a plain back action, and any other kind means save and close.
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                PTTSoundSettingActivity settingActivity = this.activity;
                SoundSettingAdapter soundSettingAdapter = settingActivity.soundAdapter;
                String filePath = settingActivity.filePath;
                String fileName = settingActivity.fileName;
                PttRepository pttRepository = soundSettingAdapter.resourceProvider;
                int selectedPosition = soundSettingAdapter.selectedPosition;
                // With an empty item list this is -1.
                int lastIndex = soundSettingAdapter.items.size() - 1;
                int soundOption = soundSettingAdapter.soundOption;
                // The last row means the custom file. The picked file's path and name are saved
                // with a fixed code per slot: 34 for send, 35 for receive, 36 for end, and 39, 40
                // and 41 for the SOS send, SOS and alert sounds. For example, soundOption 4 saves
                // setEndSound(36, filePath, fileName).
                if (selectedPosition == lastIndex) {
                    switch (soundOption) {
                        case 0:
                            pttRepository.setSendSound(34, filePath, fileName);
                            break;
                        case 1:
                            pttRepository.setReceiveSound(35, filePath, fileName);
                            break;
                        case 2:
                            pttRepository.setSendOneToOneSound(34, filePath, fileName);
                            break;
                        case 3:
                            pttRepository.setReceiveOneToOneSound(35, filePath, fileName);
                            break;
                        case 4:
                            pttRepository.setEndSound(36, filePath, fileName);
                            break;
                        case 5:
                            pttRepository.setSosSendSound(39, filePath, fileName);
                            break;
                        case 6:
                            pttRepository.setSosSound(40, filePath, fileName);
                            break;
                        case 7:
                            pttRepository.setAlertSound(41, filePath, fileName);
                            break;
                    }
                } else {
                    // For a built-in sound, a stored position is saved with an empty path and
                    // name. Slots 0, 1 and 4 use lastPosition, slots 2 and 3 use pendingPosition,
                    // and slots 5 to 7 use playingPosition.
                    switch (soundOption) {
                        case 0:
                            pttRepository.setSendSound(soundSettingAdapter.lastPosition, "", "");
                            break;
                        case 1:
                            pttRepository.setReceiveSound(soundSettingAdapter.lastPosition, "", "");
                            break;
                        case 2:
                            pttRepository.setSendOneToOneSound(soundSettingAdapter.pendingPosition, "", "");
                            break;
                        case 3:
                            pttRepository.setReceiveOneToOneSound(soundSettingAdapter.pendingPosition, "", "");
                            break;
                        case 4:
                            pttRepository.setEndSound(soundSettingAdapter.lastPosition, "", "");
                            break;
                        case 5:
                            pttRepository.setSosSendSound(soundSettingAdapter.playingPosition, "", "");
                            break;
                        case 6:
                            pttRepository.setSosSound(soundSettingAdapter.playingPosition, "", "");
                            break;
                        case 7:
                            pttRepository.setAlertSound(soundSettingAdapter.playingPosition, "", "");
                            break;
                    }
                }
                // Runs after either branch. A soundOption outside 0 to 7 saves nothing but still
                // closes the screen.
                this.activity.finish();
                return;
        }
    }
}

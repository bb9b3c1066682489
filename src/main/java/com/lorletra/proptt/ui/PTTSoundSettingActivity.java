/*
 * Lets the user choose the sound for one of eight slots, given by the intent's "type" extra (0–7).
 * onCreate titles the screen and builds that slot's list of built-in tones plus a final
 * user-select row. It also picks the preselected row from the stored PttRepository values. When a
 * chosen file comes back through onActivityResult, it is copied into a ProPTT2 folder by
 * getSoundFile and played through the same adapter, and the save button is enabled only if both
 * steps succeed. soundType, soundFilePath, soundFileName, selectionFailed and saveButton carry
 * state between these steps, so onCreate must have run before a result arrives; onDestroy releases
 * the adapter's MediaPlayer.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.TextSizeUtil;
import unnamed.CommonUtils;
import unnamed.PttRepository;
import unnamed.SoundSettingClickListener;
import unnamed.SoundChoiceAdapter;
import unnamed.DialogBuilder;

public class PTTSoundSettingActivity extends RootActivity {
    /**
     * Set to true when copying or playing the picked file fails, and reset at the start of each
     * new result; its final value decides whether saveButton is enabled.
     */
    public boolean selectionFailed = false;
    /**
     * The adapter built in onCreate; onActivityResult uses it to play and refresh, and onDestroy
     * releases its MediaPlayer.
     */
    public SoundChoiceAdapter soundAdapter;
    /**
     * Slot number read from the "type" extra (0 when absent); it selects the title, the list
     * contents, the config field read and the copy's file name prefix.
     */
    public int soundType;
    public TextView saveButton;

    /**
     * First holds the path resolved from the picked Uri, which may be null; after a successful
     * copy it is replaced with the absolute path of the copy.
     */
    public String soundFilePath;
    /**
     * Display name of the picked content as reported by CommonUtils; getSoundFile uses it to build
     * the copy's file name.
     */
    public String soundFileName;

    //  사용자 선택 사운드 파일 저장용 파일 생성
    public final File getSoundFile(int soundType, String soundFileName) {
        // Only the last path segment is kept, so separators in the display name never become
        // subdirectories; for example, type 5 and "a/b.mp3" give "sound-5-b.mp3". A null name
        // stays null and is concatenated as the text "null".
        String baseName = soundFileName == null ? null : new File(soundFileName).getName();
        // The type prefix keeps each slot's copy apart, so the same file picked for two slots
        // gives two copies, while picking a file with the same name again for the same slot reuses
        // and overwrites the earlier copy.
        String saveFileName = "sound-" + soundType + "-" + baseName;
        File file;
        // On Android 11 (API R) and later the folder sits under the app-specific external files
        // directory; on earlier releases it sits under the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(getExternalFilesDir(null) + "/" + "ProPTT2");
            if (!file.exists()) {
                // mkdir creates only the last directory level and its result is not checked; if
                // the folder cannot be made, the failure surfaces when the caller opens a
                // FileOutputStream on the returned path.
                file.mkdir();
            }

            // Only a path is returned; nothing is created or written here, and the caller opens
            // and fills the file.
            return new File(getExternalFilesDir(null) + "/" + "ProPTT2", saveFileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ProPTT2");
            if (!file.exists()) {
                file.mkdir();
            }

            String msg = "=================> Environment.getExternalStorageDirectory().getAbsoluteFile() : " + Environment.getExternalStorageDirectory().getAbsoluteFile();
            DLog.log(logTag, msg);
            return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ProPTT2", saveFileName);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                // Cleared first so that a failure from an earlier pick does not keep the save
                // button disabled after a good one.
                selectionFailed = false;
                Uri file = data.getData();
                soundFilePath = CommonUtils.getPathFromUri(this, file);
                soundFileName = CommonUtils.getDisplayName(this, file);

                InputStream inputStream;

                // When CommonUtils resolves no file path for the Uri, the content is read through
                // the content resolver; otherwise it is read straight from the resolved path.
                if (soundFilePath == null) {
                    inputStream = getApplicationContext().getContentResolver().openInputStream(file);
                } else {
                    File inputfile = new File(soundFilePath);
                    inputStream = new FileInputStream(inputfile);
                }

                File copyFile = getSoundFile(soundType, soundFileName);
                try {
                    OutputStream out = new FileOutputStream(copyFile);
                    try {
                        // Copies in 4096-byte chunks. read returns -1 only at end of stream, so
                        // the >= 0 test also keeps looping past a zero-length read.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = inputStream.read(buf)) >= 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        // The output is closed even when a write throws, before the catch below
                        // runs.
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    selectionFailed = true;
                    saveButton.setEnabled(false);
                    showOkDialog(getString(R.string.UserSelectError2), getString(R.string.OK), null);
                    throw e;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // From here on, the sample and the stored path refer to the private copy rather
                // than the picked source.
                soundFilePath = copyFile.getAbsolutePath();

                DLog.log(logTag, "onActivityResult path : " + soundFilePath + " fileName : " + soundFileName);

                try {
                    // Slots 5, 6 and 7 (the SOS-send, SOS and alert titles) pass false as
                    // playSample's second argument, and every other slot passes true.
                    if (soundType == 5 || soundType == 6 || soundType == 7) {
                        soundAdapter.playSample(soundFilePath, false);
                    } else {
                        soundAdapter.playSample(soundFilePath, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    selectionFailed = true;
                    showOkDialog(getString(R.string.UserSelectError2), getString(R.string.OK), null);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    selectionFailed = true;
                    showOkDialog(getString(R.string.UserSelectError), getString(R.string.OK), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    selectionFailed = true;
                    // Other exceptions are matched by message text. If the message equals
                    // UserSelectDescription or UserSelectDescription2, that same text is shown as
                    // the dialog; any other message falls back to UserSelectError.
                    String errorMessage = e.getMessage();
                    if (getString(R.string.UserSelectDescription).equals(errorMessage)) {
                        showOkDialog(getString(R.string.UserSelectDescription), getString(R.string.OK), null);
                    } else if (getString(R.string.UserSelectDescription2).equals(errorMessage)) {
                        showOkDialog(getString(R.string.UserSelectDescription2), getString(R.string.OK), null);
                    } else {
                        showOkDialog(getString(R.string.UserSelectError), getString(R.string.OK), null);
                    }
                }
                // The save button is enabled only if both the copy and the playback succeeded. A
                // playback failure still leaves the copied file on disk and soundFilePath pointing
                // at it.
                soundAdapter.notifyDataSetChanged();
                saveButton.setEnabled(!selectionFailed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptt_sound_setting);
        RootActivity.setEdgeToEdge(this, false);

        // A missing extra gives 0, the first group slot. A value outside 0–7 leaves the layout's
        // default title and, in the second switch, an empty list.
        soundType = getIntent().getIntExtra("type", 0);
        switch (soundType) {
            case 0:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.PTTSendLockSound));
                break;
            case 1:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.PTTReceiveLockSound));
                break;
            case 2:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.OneToOnePTTSendLockSound));
                break;
            case 3:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.OneToOnePTTReceiveLockSound));
                break;
            case 4:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.PTTEndLockSound));
                break;
            case 5:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.SOSSendSoundSetting));
                break;
            case 6:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.SOSSoundSetting));
                break;

            case 7:
                ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.AlertSoundSetting));
                break;
        }
        // The same listener class serves the back button with code 0 and the save button with code
        // 1 (set further down).
        findViewById(R.id.back_button).setOnClickListener(new SoundSettingClickListener(this, 0));

        saveButton = findViewById(R.id.save_button);

        ListView list = findViewById(R.id.list_ptt_sound);
        // The adapter's fields are assigned directly. items is shared by reference, so the rows
        // added by the switch below fill the adapter's own list.
        SoundChoiceAdapter adapter = new SoundChoiceAdapter();
        // Each item: position -> {label, description, sound id}
        ArrayList<Pair<Integer, String[]>> items = new ArrayList<>();
        adapter.items = items;
        // -1 means no row is selected; it stays -1 when soundType matches no case.
        adapter.selectedIndex = -1;
        // This player lives as long as the activity: playSample uses it and onDestroy stops and
        // releases it.
        adapter.player = new MediaPlayer();
        adapter.activity = this;
        adapter.toneType = soundType;

        int selectedTone = -1;

        PttRepository config = PttRepository.getInstance(this);
        adapter.config = config;
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Four list layouts: group send/receive (0, 1), one-to-one (2, 3), SOS and alert (5, 6, 7)
        // and end tones (4). Each ends with a UserSelect row whose third field holds a sound id
        // and whose description explains picking a file.
        switch (soundType) {
            case 0:
            case 1:
                // In this block each row's position equals its sound id, from 0 to 22.
                items.add(new Pair<>(0, new String[]{getString(R.string.default_send), "", Integer.toString(0)}));
                items.add(new Pair<>(1, new String[]{getString(R.string.default_receive), "", Integer.toString(1)}));
                items.add(new Pair<>(2, new String[]{getString(R.string.break_suddenly), "", Integer.toString(2)}));
                items.add(new Pair<>(3, new String[]{getString(R.string.break_suddenly_high), "", Integer.toString(3)}));
                items.add(new Pair<>(4, new String[]{getString(R.string.break_suddenly_low), "", Integer.toString(4)}));
                items.add(new Pair<>(5, new String[]{getString(R.string.copy_that), "", Integer.toString(5)}));
                items.add(new Pair<>(6, new String[]{getString(R.string.copy_that_high), "", Integer.toString(6)}));
                items.add(new Pair<>(7, new String[]{getString(R.string.copy_that_low), "", Integer.toString(7)}));
                items.add(new Pair<>(8, new String[]{getString(R.string.gentle_signal), "", Integer.toString(8)}));
                items.add(new Pair<>(9, new String[]{getString(R.string.gentle_signal_high), "", Integer.toString(9)}));
                items.add(new Pair<>(10, new String[]{getString(R.string.gentle_signal_low), "", Integer.toString(10)}));
                items.add(new Pair<>(11, new String[]{getString(R.string.off_road_radio), "", Integer.toString(11)}));
                items.add(new Pair<>(12, new String[]{getString(R.string.off_road_radio_high), "", Integer.toString(12)}));
                items.add(new Pair<>(13, new String[]{getString(R.string.off_road_radio_low), "", Integer.toString(13)}));
                items.add(new Pair<>(14, new String[]{getString(R.string.police_on_patrol), "", Integer.toString(14)}));
                items.add(new Pair<>(15, new String[]{getString(R.string.police_on_patrol_high), "", Integer.toString(15)}));
                items.add(new Pair<>(16, new String[]{getString(R.string.police_on_patrol_low), "", Integer.toString(16)}));
                items.add(new Pair<>(17, new String[]{getString(R.string.ring_check), "", Integer.toString(17)}));
                items.add(new Pair<>(18, new String[]{getString(R.string.ring_check_high), "", Integer.toString(18)}));
                items.add(new Pair<>(19, new String[]{getString(R.string.ring_check_low), "", Integer.toString(19)}));
                items.add(new Pair<>(20, new String[]{getString(R.string.roger_that), "", Integer.toString(20)}));
                items.add(new Pair<>(21, new String[]{getString(R.string.roger_that_high), "", Integer.toString(21)}));
                items.add(new Pair<>(22, new String[]{getString(R.string.roger_that_low), "", Integer.toString(22)}));

                if (soundType == 0) {
                    // Whatever TextSizeUtil.ordinalOf returns for the stored value becomes the row
                    // index. If the stored value is 34, the last row is chosen instead: with 24
                    // rows, size() - 1 = 23, the UserSelect row. This must stay after the add so
                    // that size() includes that row.
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription), Integer.toString(33)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.sendSoundType);
                    if (config.sendSoundType == 34) {
                        selectedTone = adapter.items.size() - 1;
                    }
                } else if (soundType == 1) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription), Integer.toString(34)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.receiveSoundType);
                    if (config.receiveSoundType == 35) {
                        selectedTone = adapter.items.size() - 1;
                    }
                }
                break;

            case 6:
            case 7:
            case 5:
                // Two extra defaults come first here, so the same tone names carry ids two higher
                // than in the group list. For example, default_send is id 2 here but id 0 at
                // position 0 for slots 0 and 1.
                items.add(new Pair<>(0, new String[]{getString(R.string.default_sos), "", Integer.toString(0)}));
                items.add(new Pair<>(1, new String[]{getString(R.string.default_alert), "", Integer.toString(1)}));
                items.add(new Pair<>(2, new String[]{getString(R.string.default_send), "", Integer.toString(2)}));
                items.add(new Pair<>(3, new String[]{getString(R.string.default_receive), "", Integer.toString(3)}));
                items.add(new Pair<>(4, new String[]{getString(R.string.break_suddenly), "", Integer.toString(4)}));
                items.add(new Pair<>(5, new String[]{getString(R.string.break_suddenly_high), "", Integer.toString(5)}));
                items.add(new Pair<>(6, new String[]{getString(R.string.break_suddenly_low), "", Integer.toString(6)}));
                items.add(new Pair<>(7, new String[]{getString(R.string.copy_that), "", Integer.toString(7)}));
                items.add(new Pair<>(8, new String[]{getString(R.string.copy_that_high), "", Integer.toString(8)}));
                items.add(new Pair<>(9, new String[]{getString(R.string.copy_that_low), "", Integer.toString(9)}));
                items.add(new Pair<>(10, new String[]{getString(R.string.gentle_signal), "", Integer.toString(10)}));
                items.add(new Pair<>(11, new String[]{getString(R.string.gentle_signal_high), "", Integer.toString(11)}));
                items.add(new Pair<>(12, new String[]{getString(R.string.gentle_signal_low), "", Integer.toString(12)}));
                items.add(new Pair<>(13, new String[]{getString(R.string.off_road_radio), "", Integer.toString(13)}));
                items.add(new Pair<>(14, new String[]{getString(R.string.off_road_radio_high), "", Integer.toString(14)}));
                items.add(new Pair<>(15, new String[]{getString(R.string.off_road_radio_low), "", Integer.toString(15)}));
                items.add(new Pair<>(16, new String[]{getString(R.string.police_on_patrol), "", Integer.toString(16)}));
                items.add(new Pair<>(17, new String[]{getString(R.string.police_on_patrol_high), "", Integer.toString(17)}));
                items.add(new Pair<>(18, new String[]{getString(R.string.police_on_patrol_low), "", Integer.toString(18)}));
                items.add(new Pair<>(19, new String[]{getString(R.string.ring_check), "", Integer.toString(19)}));
                items.add(new Pair<>(20, new String[]{getString(R.string.ring_check_high), "", Integer.toString(20)}));
                items.add(new Pair<>(21, new String[]{getString(R.string.ring_check_low), "", Integer.toString(21)}));
                items.add(new Pair<>(22, new String[]{getString(R.string.roger_that), "", Integer.toString(22)}));
                items.add(new Pair<>(23, new String[]{getString(R.string.roger_that_high), "", Integer.toString(23)}));
                items.add(new Pair<>(24, new String[]{getString(R.string.roger_that_low), "", Integer.toString(24)}));


                if (soundType == 5) {
                    // With 26 rows, size() - 1 = 25 selects this UserSelect row when the stored
                    // sosSendSoundType is 39.
                    items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription2), Integer.toString(38)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.sosSendSoundType);
                    if (config.sosSendSoundType == 39) {
                        selectedTone = adapter.items.size() - 1;
                    }
                } else if (soundType == 6) {
                    items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription2), Integer.toString(39)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.sosSoundType);
                    if (config.sosSoundType == 40) {
                        selectedTone = adapter.items.size() - 1;
                    }
                } else {
                    items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription2), Integer.toString(40)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.alertSoundType);
                    if (config.alertSoundType == 41) {
                        selectedTone = adapter.items.size() - 1;
                    }
                }
                break;

            case 2:
            case 3:
                // The ids here are 0–22, the same as the group list; only the first two labels
                // differ.
                items.add(new Pair<>(0, new String[]{getString(R.string.default_send_one_to_one), "", Integer.toString(0)}));
                items.add(new Pair<>(1, new String[]{getString(R.string.default_receive_one_to_one), "", Integer.toString(1)}));
                items.add(new Pair<>(2, new String[]{getString(R.string.break_suddenly), "", Integer.toString(2)}));
                items.add(new Pair<>(3, new String[]{getString(R.string.break_suddenly_high), "", Integer.toString(3)}));
                items.add(new Pair<>(4, new String[]{getString(R.string.break_suddenly_low), "", Integer.toString(4)}));
                items.add(new Pair<>(5, new String[]{getString(R.string.copy_that), "", Integer.toString(5)}));
                items.add(new Pair<>(6, new String[]{getString(R.string.copy_that_high), "", Integer.toString(6)}));
                items.add(new Pair<>(7, new String[]{getString(R.string.copy_that_low), "", Integer.toString(7)}));
                items.add(new Pair<>(8, new String[]{getString(R.string.gentle_signal), "", Integer.toString(8)}));
                items.add(new Pair<>(9, new String[]{getString(R.string.gentle_signal_high), "", Integer.toString(9)}));
                items.add(new Pair<>(10, new String[]{getString(R.string.gentle_signal_low), "", Integer.toString(10)}));
                items.add(new Pair<>(11, new String[]{getString(R.string.off_road_radio), "", Integer.toString(11)}));
                items.add(new Pair<>(12, new String[]{getString(R.string.off_road_radio_high), "", Integer.toString(12)}));
                items.add(new Pair<>(13, new String[]{getString(R.string.off_road_radio_low), "", Integer.toString(13)}));
                items.add(new Pair<>(14, new String[]{getString(R.string.police_on_patrol), "", Integer.toString(14)}));
                items.add(new Pair<>(15, new String[]{getString(R.string.police_on_patrol_high), "", Integer.toString(15)}));
                items.add(new Pair<>(16, new String[]{getString(R.string.police_on_patrol_low), "", Integer.toString(16)}));
                items.add(new Pair<>(17, new String[]{getString(R.string.ring_check), "", Integer.toString(17)}));
                items.add(new Pair<>(18, new String[]{getString(R.string.ring_check_high), "", Integer.toString(18)}));
                items.add(new Pair<>(19, new String[]{getString(R.string.ring_check_low), "", Integer.toString(19)}));
                items.add(new Pair<>(20, new String[]{getString(R.string.roger_that), "", Integer.toString(20)}));
                items.add(new Pair<>(21, new String[]{getString(R.string.roger_that_high), "", Integer.toString(21)}));
                items.add(new Pair<>(22, new String[]{getString(R.string.roger_that_low), "", Integer.toString(22)}));

                if (soundType == 2) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription), Integer.toString(33)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.sendOneToOneSoundType);
                    if (config.sendOneToOneSoundType == 34) {
                        selectedTone = adapter.items.size() - 1;
                    }
                } else if (soundType == 3) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription), Integer.toString(34)}));
                    selectedTone = TextSizeUtil.ordinalOf(config.receiveOneToOneSoundType);
                    if (config.receiveOneToOneSoundType == 35) {
                        selectedTone = adapter.items.size() - 1;
                    }
                }
                break;

            case 4:
                // End tones use ids 23–32 at positions 0–9, so a row's position is its id minus
                // 23.
                items.add(new Pair<>(0, new String[]{getString(R.string.default_end), "", Integer.toString(23)}));
                items.add(new Pair<>(1, new String[]{getString(R.string.end_signal), "", Integer.toString(24)}));
                items.add(new Pair<>(2, new String[]{getString(R.string.end_signal_high), "", Integer.toString(25)}));
                items.add(new Pair<>(3, new String[]{getString(R.string.end_signal_low), "", Integer.toString(26)}));
                items.add(new Pair<>(4, new String[]{getString(R.string.high_beep), "", Integer.toString(27)}));
                items.add(new Pair<>(5, new String[]{getString(R.string.high_beep_high), "", Integer.toString(28)}));
                items.add(new Pair<>(6, new String[]{getString(R.string.high_beep_low), "", Integer.toString(29)}));
                items.add(new Pair<>(7, new String[]{getString(R.string.mid_beep), "", Integer.toString(30)}));
                items.add(new Pair<>(8, new String[]{getString(R.string.mid_beep_high), "", Integer.toString(31)}));
                items.add(new Pair<>(9, new String[]{getString(R.string.mid_beep_low), "", Integer.toString(32)}));

                items.add(new Pair<>(10, new String[]{getString(R.string.UserSelect), getString(R.string.UserSelectDescription), Integer.toString(35)}));
                // The -23 turns the ordinal into a row position. For example, an ordinal of 27
                // (high_beep) gives row 4; the user-select value 36 overrides this with the last
                // row, 10 of 11.
                selectedTone = TextSizeUtil.ordinalOf(config.endSoundType) - 23;
                if (config.endSoundType == 36) {
                    selectedTone = adapter.items.size() - 1;
                }
                break;
        }

        // The adapter receives the preselected row only now, after the list has been filled.
        adapter.selectedIndex = selectedTone;
        soundAdapter = adapter;

        list.setAdapter(adapter);
        saveButton.setOnClickListener(new SoundSettingClickListener(this, 1));

        // Built after selectedIndex is final, so the DialogBuilder receives the preselected row
        // together with the values 4 and this.
        adapter.prefs = new DialogBuilder(adapter.selectedIndex, 4, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The player is set to null after release, so a later cleanup that checks for null skips
        // it instead of touching a released MediaPlayer.
        SoundChoiceAdapter adapter = soundAdapter;
        if (adapter.player != null) {
            adapter.player.stop();
            adapter.player.release();
            adapter.player = null;
        }
    }


}

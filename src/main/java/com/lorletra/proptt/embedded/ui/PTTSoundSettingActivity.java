/*
 * Lets the user pick the sound for one of eight kinds (PTT send and receive, one-to-one send and
 * receive, PTT end, SOS send, SOS receive, alert), chosen by the integer "type" intent extra.
 * onCreate fills a SoundSettingAdapter with that kind's list of built-in sounds, ending with a
 * user-select row, and preselects a row from the matching PttRepository field. When an activity
 * result arrives with RESULT_OK, onActivityResult copies the returned content into a per-kind file
 * from getSoundFile, previews it through the adapter, and enables the save button only if nothing
 * failed. The adapter's MediaPlayer is created in onCreate and must outlive every preview until
 * onDestroy releases it.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.DialogBuilder;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.PttRepository;
import unnamed.TextSizeUtil;
import unnamed.SoundSettingAdapter;
import unnamed.SoundSettingClickListener2;
import unnamed.TouchDispatcher;

public class PTTSoundSettingActivity extends EmBaseActivity {

    /**
     * After a successful pick this holds the absolute path of the copy written by getSoundFile,
     * not the picked source's path.
     */
    public String filePath;
    public ListView listView;
    public ScrollView scrollView;
    /**
     * The "type" intent extra, 0 when absent; it picks the title, the list contents, the
     * user-select row's tag and the preview flag.
     */
    public int soundType;
    public TextView saveButton;
    public SoundSettingAdapter soundAdapter;
    /**
     * Display name of the picked content; only its last path segment reaches the copy's file name.
     */
    public String fileName;
    /**
     * Reset to false at the start of each RESULT_OK result and set true when the copy or the
     * preview fails; the save button's enabled state follows it.
     */
    public boolean hasError = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                hasError = false;
                // A null data Intent throws a NullPointerException here, which the outer catch
                // turns into the generic error dialog with save disabled.
                Uri uri = data.getData();
                filePath = CommonUtils.getPathFromUri(this, uri);
                fileName = CommonUtils.getDisplayName(this, uri);

                InputStream inputStream = null;
                // When no filesystem path can be resolved for the URI, the bytes are read through
                // the ContentResolver instead, so both paths feed the same copy loop.
                if (filePath == null) {
                    inputStream = getApplicationContext().getContentResolver().openInputStream(uri);
                } else {
                    inputStream = new FileInputStream(new File(filePath));
                }

                // The destination depends on the sound kind and the display name. For example,
                // type 5 with "alarm.mp3" gives "sound-5-alarm.mp3" under ProPTT2. Picking a file
                // with the same name again overwrites the earlier copy, because FileOutputStream
                // truncates.
                File file = getSoundFile(soundType, fileName);
                // An IOException while copying is passed on to the outer handler, which marks the
                // pick as failed and disables save.
                try {
                    OutputStream output = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4 * 1024]; // or other buffer size
                        int read;

                        // read returns -1 only at end of stream, so the loop copies every byte in
                        // chunks of up to 4096.
                        while ((read = inputStream.read(buffer)) >= 0) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        // Closing in a finally block releases the output file handle even when a
                        // write throws midway.
                        output.close();
                    }
                } catch (IOException e) {
                    throw e;
                } finally {
                    try {
                        // The input is closed whether or not the copy succeeded. A close failure
                        // is swallowed so it cannot replace the copy's own exception.
                        inputStream.close();
                    } catch (IOException e) {
                        //ignoring
                    }
                }

                // From here on, filePath names the private copy, so later steps work on that copy
                // and not on the picker's source.
                filePath = file.getAbsolutePath();
                DLog.log(logTag, "onActivityResult path : " + filePath + " fileName : " + fileName);
                try {
                    // types 5, 6 and 7 are the SOS send, SOS receive and alert sounds
                    if(soundType != 5 && soundType != 6 && soundType != 7) {
                        // Sound kinds other than the SOS and alert kinds pass true as the second
                        // argument; the other three pass false.
                        soundAdapter.playSound(filePath, true);
                    }
                    else {
                        soundAdapter.playSound(filePath, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    hasError = true;
                    showOkDialog(getString(R.string.UserSelectError2), getString(R.string.OK), null);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    hasError = true;
                    showOkDialog(getString(R.string.UserSelectError), getString(R.string.OK), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasError = true;
                    // Any other exception whose message equals one of the two user-select
                    // description strings shows that same string as the dialog text. Any other
                    // message falls back to the generic UserSelectError.
                    if(getString(R.string.UserSelectDescription).equals(e.getMessage()))
                        showOkDialog(getString(R.string.UserSelectDescription), getString(R.string.OK), null);
                    else if(getString(R.string.UserSelectDescription2).equals(e.getMessage()))
                        showOkDialog(getString(R.string.UserSelectDescription2), getString(R.string.OK), null);
                    else
                        showOkDialog(getString(R.string.UserSelectError), getString(R.string.OK), null);
                }

                // The list is refreshed whether or not the preview failed, so row state drawn by
                // the adapter matches the outcome.
                soundAdapter.notifyDataSetChanged();
                /**
                 * 사용자 지정 선택 시 audio가 정상적이지 않은 경우 실패 메세지를 띄우고
                 * 이 때 저장버튼을 비활성화 시켜줌
                 */
                saveButton.setEnabled(!hasError);
            }
        }catch (Exception e){
            e.printStackTrace();
            hasError = true;
            showOkDialog(getString(R.string.UserSelectError), getString(R.string.OK), null);
            saveButton.setEnabled(false);
        }
        // The base class still gets every result, including non-OK and failed ones, because this
        // call sits outside the try.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_ptt_sound_setting);
        RootActivity.setEdgeToEdge(this, false);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        soundType = getIntent().getIntExtra("type", 0);
        // A type outside 0 to 7 matches no case here and keeps the layout's own title.
        switch(soundType) {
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
        // The back button and the save button share SoundSettingClickListener2 with this activity
        // and differ only by the second argument, 0 here and 1 for save.
        findViewById(R.id.back_button).setOnClickListener(new SoundSettingClickListener2(this, 0));
        saveButton = (TextView) findViewById(R.id.save_button);
        listView = (ListView) findViewById(R.id.list_ptt_sound);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        SoundSettingAdapter adapter = new SoundSettingAdapter();
        // each entry maps a list position to {title, description, sound tag}
        ArrayList<Pair<Integer, String[]>> items = new ArrayList<>();
        adapter.items = items;
        // A value of -1 stays in place for unknown types, because the default branch of the list
        // switch sets nothing.
        adapter.selectedPosition = -1;
        // This player is the one released in onDestroy. Previews in onActivityResult go through
        // the adapter, which holds it.
        adapter.mediaPlayer = new MediaPlayer();
        adapter.activity = this;
        adapter.soundOption = soundType;
        adapter.scrollView = scrollView;
        // A single repository instance serves both as the adapter's resource provider and as the
        // source of the stored selections read below.
        PttRepository repository = PttRepository.getInstance(this);
        adapter.resourceProvider = repository;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Every known type gets its built-in rows first and the user-select row last. The "last
        // row" overrides below therefore always point at the user-select row.
        switch (soundType) {
            case 0:
            case 1:
                // For the PTT kinds the row position and the tag are equal for all 23 built-in
                // rows (0 to 22).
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
                // Only one of the two branches runs for types 0 and 1. The user-select row gets
                // tag 33 for send and 34 for receive.
                if (soundType == 0) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription), Integer.toString(33)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.sendSoundType);
                    // A stored value of 34 overrides the derived index and selects position 23,
                    // the user-select row.
                    if (repository.sendSoundType == 34) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                    break;
                }
                if (soundType == 1) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription), Integer.toString(34)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.receiveSoundType);
                    // For receive, the user-select row is selected when the stored value is 35.
                    if (repository.receiveSoundType == 35) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                }
                break;

            case 2:
            case 3:
                // One-to-one lists differ from the PTT lists only in the first two titles.
                // Positions and tags 0 to 22 are the same.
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
                // Unlike types 0 and 1, an else-if is used here, with the same effect. Type 2
                // checks 34 and type 3 checks 35 before selecting the last row.
                if (soundType == 2) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription), Integer.toString(33)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.sendOneToOneSoundType);
                    if (repository.sendOneToOneSoundType == 34) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                } else if (soundType == 3) {
                    items.add(new Pair<>(23, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription), Integer.toString(34)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.receiveOneToOneSoundType);
                    if (repository.receiveOneToOneSoundType == 35) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                }
                break;

            case 4: {
                // End sounds have their own list, in which the tag is the position plus 23, from
                // 23 to 32; the user-select row at position 10 carries 35.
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
                items.add(new Pair<>(10, new String[]{getString(R.string.UserSelect),
                        getString(R.string.UserSelectDescription), Integer.toString(35)}));
                int endSound = repository.endSoundType;
                // end sound tags start at 23
                adapter.selectedPosition = TextSizeUtil.ordinalOf(endSound) - 23;
                // A stored value of 36 selects position 10, the user-select row, instead of the
                // subtracted index.
                if (endSound == 36) {
                    adapter.selectedPosition = items.size() - 1;
                }
                break;
            }

            case 5:
            case 6:
            case 7:
                // The SOS and alert lists start with two rows of their own, so the shared sounds
                // shift by two. Positions and tags still match from 0 to 24.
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
                    // These user-select rows carry UserSelectDescription2. That string is also one
                    // of the exception messages that onActivityResult shows verbatim.
                    items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription2), Integer.toString(38)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.sosSendSoundType);
                    if (repository.sosSendSoundType == 39) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                    break;
                }
                if (soundType == 6) {
                    items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect),
                            getString(R.string.UserSelectDescription2), Integer.toString(39)}));
                    adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.sosSoundType);
                    if (repository.sosSoundType == 40) {
                        adapter.selectedPosition = items.size() - 1;
                    }
                    break;
                }
                // Type 7 reaches this point only because both type checks above fall through. Its
                // user-select row has tag 40 and is selected when the stored value is 41.
                items.add(new Pair<>(25, new String[]{getString(R.string.UserSelect),
                        getString(R.string.UserSelectDescription2), Integer.toString(40)}));
                adapter.selectedPosition = TextSizeUtil.ordinalOf(repository.alertSoundType);
                if (repository.alertSoundType == 41) {
                    adapter.selectedPosition = items.size() - 1;
                }
                break;

            default:
                break;
        }
        soundAdapter = adapter;
        // The adapter is attached only after its items and selection are final, so the first
        // layout pass shows the preselected row.
        listView.setAdapter(soundAdapter);

        listView.setOnTouchListener(new TouchDispatcher(this, 28));
        listView.setOnKeyListener(new KeyEventHandler(this, 7));

        saveButton.setOnClickListener(new SoundSettingClickListener2(this, 1));

        // Created after the switch so the dialog builder receives the final preselected position
        // and not the initial -1.
        soundAdapter.dialogBuilder = new DialogBuilder(soundAdapter.selectedPosition, 5, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MediaPlayer player = soundAdapter.mediaPlayer;
        if (player != null) {
            // Playback is stopped before release. Nulling the field then makes the null check skip
            // this block if the player is already gone.
            player.stop();
            soundAdapter.mediaPlayer.release();
            soundAdapter.mediaPlayer = null;
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
                // Checking isEnabled keeps key presses from saving while hasError has disabled the
                // button after a failed pick.
                if(saveButton.isEnabled()) saveButton.callOnClick();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Because this runs on key-up, after the list has moved its selection, stepping up
                // or down also clicks the newly selected row.
                if(listView.getSelectedView() != null) listView.getSelectedView().callOnClick();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(listView.getSelectedView() != null) listView.getSelectedView().callOnClick();
                break;
            default:
                break;
        }

        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Despite its name, the second parameter receives the display name; only its last segment is
     * kept. For example, (6, "a/tone.ogg") gives "sound-6-tone.ogg". A null name yields
     * "sound-6-null" through string concatenation.
     */
    public final File getSoundFile(int soundType, String filePath) {
        String baseDirName = "ProPTT2";
        String fileName = "sound-" +soundType + "-" + (filePath == null ? null : new File(filePath).getName());
        // On API 30 and later the copy goes to this app's external files directory. On earlier
        // versions it goes to the root of shared external storage. Both use the same ProPTT2
        // subfolder and file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File baseDir = new File(getExternalFilesDir(null) + "/" + baseDirName);
            // mkdir creates only the last directory level and its result is ignored. If it fails,
            // the later FileOutputStream open fails and the caller reports the copy error.
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
            File file = new File(getExternalFilesDir(null) + "/" + baseDirName, fileName);
            return file;
        } else {
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + baseDirName);
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
            // Logs the shared-storage root so the copy location can be traced on older devices.
            DLog.log(logTag, "=================> Environment.getExternalStorageDirectory().getAbsoluteFile() : " + Environment.getExternalStorageDirectory().getAbsoluteFile());
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + baseDirName, fileName);

            return file;
        }
    }
}

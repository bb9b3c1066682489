/*
 * Builds a settings screen for voice and video push-to-talk. It reads the current values from
 * RootActivity.appConfig2 and turns them into a flat list of SettingItem rows, where a leading 1
 * marks the current choice in each group. It passes that list, the VAS switch array and several
 * service singletons to a PttSettingAdapter shown in a ListView. Clicks, touches and the back
 * button go to listener objects built with this activity and a numeric code. The switch array is
 * shared by reference with the adapter, so loadVasFlags updates it in place where the length
 * allows, and onKeyUp moves D-pad focus between the list and its rows.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.VideoQuality;
import unnamed.ChannelEventRunnable;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.AudioRouter;
import unnamed.LogUtil;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.PttSettingAdapter;
import unnamed.SettingItem;
import unnamed.SettingsClickListener4;
import unnamed.TextSizeUtil;
import unnamed.VideoQuality;
import unnamed.VoiceClickListener;
import androidx.appcompat.app.AlertDialog;

public class VoicePTTActivity extends EmBaseActivity {

    /**
     * Cached in onCreate from getResources() and used for the action bar title and for the
     * receive-video and speaker rows.
     */
    public Resources resources;

    public ScrollView scrollView;
    public ListView listView;
    public PttSettingAdapter adapter;
    public AlertDialog.Builder settingsHolder;
    public String cameraName;
    /**
     * Filled once in onCreate and handed to the adapter as the same list object, so the positions
     * of rows here are the positions onKeyUp checks.
     */
    public ArrayList items;
    public AlertDialog voiceHolder;
    // The audio quality rows FullHD, HD and Highest (hdAudioAvailable) and MicroNB (microNbAvailable) are
    // drawn only while the server allows them; no answer of the stand-in server carries that, so both stay on.
    public boolean hdAudioAvailable = true;
    public boolean microNbAvailable = true;
    /**
     * This six-slot array is replaced in onCreate by the characters of the stored VAS string, so
     * its length follows that string and is six only when the string is blank or six characters
     * long. The adapter holds this same array as switchFlags.
     */
    public char[] pttFlags = new char[6];
    public static final int INITIAL_INDEX = 0;
    public View actionBarView;

    @Override
    public final void showMessage(String message) {
        // Posting through runOnUiThread lets callers on a background thread use this; the runnable
        // is built with code 5, this activity and the message.
        runOnUiThread(new ChannelEventRunnable(5, this, message));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_voice_ptt);
        RootActivity.setEdgeToEdge(this, false);
        this.resources = getResources();

        // The title and back button are looked up inside this action bar view rather than from the
        // activity root.
        this.actionBarView = findViewById(R.id.voice_ptt_action_bar);

        ((TextView) this.actionBarView.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.VoiceVideoPTT));
        // The back button is handled by VoiceClickListener with code 0.
        this.actionBarView.findViewById(R.id.back_button).setOnClickListener(new VoiceClickListener(this, 0));
       
        // A blank or whitespace-only VAS string turns on all six switches. Otherwise each
        // character of the untrimmed string becomes one flag, so "101101" gives six flags and "10"
        // gives only two.
        if (RootActivity.appConfig2.getVas().trim().equals("")) {
            this.pttFlags = new char[]{'1', '1', '1', '1', '1', '1'};
        } else {
            this.pttFlags = RootActivity.appConfig2.getVas().toCharArray();
        }
        // Any camera type other than ordinal 0 shows the back camera name, so only ordinal 0 shows
        // the front camera.
        if (RootActivity.appConfig2.videoPttCameraType.ordinal() != 0) {
            this.cameraName = getString(R.string.BacksideCamera);
        } else {
            this.cameraName = getString(R.string.FrontCamera);
        }
        // 1 marks a row as selected and 0 as unselected. With a PTT mode ordinal other than 0 or
        // 1, neither the voice row nor the video row is selected.
        int voicePtt = 0;
        int videoPtt = 0;
        // Mark the entry that matches the current PTT mode as selected
        switch (RootActivity.appConfig2.pttMode.ordinal()) {
            case 0:
                voicePtt = 1;
                break;
            case 1:
                videoPtt = 1;
                break;
            default:
                break;
        }
        // Row order matters because onKeyUp tests fixed positions. Counting one row per add call
        // with every quality group full, this gives 0 to 4 for the mode and camera rows, 5 to 11
        // for audio, 12 to 15 for video, and 16 for the empty-text row.
        this.items = new ArrayList();
        this.items.add(new SettingItem(getString(R.string.PTTMode)));
        this.items.add(new SettingItem(voicePtt, getString(R.string.VoicePTTNot), ""));
        this.items.add(new SettingItem(videoPtt, getString(R.string.VideoPTTNot), ""));
        this.items.add(new SettingItem(getString(R.string.Camera), this.cameraName));
        this.items.add(new SettingItem(getString(R.string.VoicePTTQuality)));
        // Exactly one of the seven audio rows gets 1, the one that matches audioQuality, and the
        // order is always FullHD, HD, Highest, High, Medium, Low, MicroNB. For example,
        // QUALITY_MEDIUM selects the fifth row, Medium (8Kbps). A value outside these seven adds
        // no audio rows, which moves every later row up by seven.
        VideoQuality audioQuality = RootActivity.appConfig2.audioQuality;
        if (audioQuality == VideoQuality.QUALITY_MICRO_NB) {
            // The FullHD and HD labels are fixed strings rather than resources, and they are added
            // through TextSizeUtil instead of the SettingItem constructor.
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            // Each label is built by LogUtil.appendSuffix from a string resource plus a bitrate
            // suffix such as "(32Kbps)".
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_LOW) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_MEDIUM) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_HIGH) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_HIGHEST) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_HD) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 0, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 1, this.items);
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        } else if (audioQuality == VideoQuality.QUALITY_FULL_HD) {
            TextSizeUtil.addSettingItem("FullHD(48KHz,96kbps)", "", 1, this.items);
            TextSizeUtil.addSettingItem("HD(24KHz,48kbps)", "", 0, this.items);
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(32Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(VBR ~ 8Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(2.4Kbps)"), ""));
        }
        this.items.add(new SettingItem(getString(R.string.VideoPTTQuality)));
        // Only LOW, MEDIUM and HIGH produce video rows, always in the order High, Medium, Low; any
        // other video quality adds none of the three.
        VideoQuality videoQuality = RootActivity.appConfig2.videoQuality;
        if (videoQuality == VideoQuality.QUALITY_LOW) {
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.HighQuality, new StringBuilder(), "(272Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MediumQuality, new StringBuilder(), "(136Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.LowQuality, new StringBuilder(), "(72Kbps)"), ""));
        } else if (videoQuality == VideoQuality.QUALITY_MEDIUM) {
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.HighQuality, new StringBuilder(), "(272Kbps)"), ""));
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.MediumQuality, new StringBuilder(), "(136Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.LowQuality, new StringBuilder(), "(72Kbps)"), ""));
        } else if (videoQuality == VideoQuality.QUALITY_HIGH) {
            this.items.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.HighQuality, new StringBuilder(), "(272Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MediumQuality, new StringBuilder(), "(136Kbps)"), ""));
            this.items.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.LowQuality, new StringBuilder(), "(72Kbps)"), ""));
        }
        // A single row with empty text, at position 16 when every group above is full.
        this.items.add(new SettingItem(""));
        this.items.add(new SettingItem(this.resources.getString(R.string.ReceiveVideoPTT), this.resources.getString(R.string.ReceiveVideoPTTDescription)));
        this.items.add(new SettingItem(getString(R.string.PlayAmp)));
        // Here the first argument is the stored play amplification value, not a 0/1 selection
        // flag. The description joins the play text with the shared amplification text.
        this.items.add(new SettingItem(RootActivity.appConfig2.playAmp, "", getString(R.string.PlayAmpDescription) + getString(R.string.AmplificationDescription)));
        this.items.add(new SettingItem(getString(R.string.MicAmp)));
        // Same shape as the play row, but it carries the stored mic amplification value.
        this.items.add(new SettingItem(RootActivity.appConfig2.micAmp, "", getString(R.string.MicAmpDescription) + getString(R.string.AmplificationDescription)));
        this.items.add(new SettingItem(getString(R.string.UnlockDelay)));
        // Carries the stored unlock delay, and its description labels the value as milliseconds.
        this.items.add(new SettingItem(RootActivity.appConfig2.unlockDelay, "", LogUtil.appendSuffix(this, R.string.UnlockDelayDescription, new StringBuilder(), " (millisecond)")));
        this.items.add(new SettingItem(getString(R.string.Speaker)));
        this.items.add(new SettingItem(this.resources.getString(R.string.UseSpeaker), this.resources.getString(R.string.UseSpeakerDescription)));
        // The adapter is set up by assigning its public fields directly. All of them are set
        // before setAdapter below, since the list can ask for row views once it has an adapter.
        this.adapter = new PttSettingAdapter();
        this.adapter.activity = this;
        this.adapter.items = this.items;
        this.adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // This shares the array rather than copying it, which is why loadVasFlags writes into it
        // in place.
        this.adapter.switchFlags = this.pttFlags;
        this.adapter.helper = AudioRouter.getInstance3(this);
        this.adapter.pttSettings = AppSettings.getInstance(this);
        this.adapter.preferences = PttRepository.getInstance(this);
        this.listView = (ListView) findViewById(R.id.voice_ptt_list_view);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.listView.setAdapter(this.adapter);
        // Lets focusable views inside rows take focus; onKeyUp turns this back on for the two rows
        // that need it.
        this.listView.setItemsCanFocus(true);
        // Item clicks go to SettingsClickListener4 with code 9 and raw touches to
        // DispatchTouchListener with code 19, both holding this activity.
        this.listView.setOnItemClickListener(new SettingsClickListener4(this, 9));
        this.listView.setOnTouchListener(new DispatchTouchListener(this, 19));
        // RESULT_OK is set up front, so the caller gets OK however the screen
        // is closed.
        setResult(RESULT_OK);
    }

    // D-pad up/down: keep focus handling on the list
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys other than D-pad up and down go straight to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With the full row layout, position 17 is the ReceiveVideoPTT row and 19 is the play
            // amplification value row. On those rows focus may pass into the row's own views, and
            // on any other row the list itself takes focus back.
            if (this.listView.getSelectedItemPosition() == 17 || this.listView.getSelectedItemPosition() == 19) {
                this.listView.setItemsCanFocus(true);
            } else {
                this.listView.requestFocus();
            }
        }
        // The superclass result is always returned, so this method never consumes the key itself.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads the VAS flags from the stored string ("111111" when none is stored), in place, so the
     * adapter that shares the array sees the new values.
     */
    public final void loadVasFlags() {
        // This reads the same appConfig2 VAS string as onCreate and applies the same blank rule.
        String vas = RootActivity.appConfig2.getVas();
        char[] flags = vas.trim().equals("") ? new char[]{'1', '1', '1', '1', '1', '1'} : vas.toCharArray();
        // With equal lengths the new characters are copied into the existing array, so the
        // adapter, which holds that array, sees them without being touched.
        if (this.pttFlags != null && this.pttFlags.length == flags.length) {
            System.arraycopy(flags, 0, this.pttFlags, 0, flags.length);
        } else {
            // If the length changed (for example a stored "101" against the current six flags), a
            // new array is installed and the adapter is pointed at it; the null check covers calls
            // made before onCreate has built the adapter.
            this.pttFlags = flags;
            if (this.adapter != null) {
                this.adapter.switchFlags = this.pttFlags;
            }
        }
    }
}

/*
 * Builds the video-sharing settings screen and handles hardware keys while it is open. onCreate
 * works out a save directory, creates it if it is missing and measures free space in bytes and
 * megabytes. It then fills one flat list of SettingItem rows, which SettingsListAdapter2 draws
 * using the app, PTT and USB camera collaborators, and routes row clicks to
 * SettingsClickListener4. Back always finishes the screen. While appConfig2.videoShareButtonValue
 * is not -1, other keys are consumed: a key release either becomes the new video share button or
 * brings up a dialog saying that key is already assigned.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.io.File;
import java.util.ArrayList;

import unnamed.PttRepository;
import unnamed.SettingsListAdapter2;
import unnamed.TextSizeUtil;
import unnamed.SettingsClickListener4;
import unnamed.LogUtil;
import unnamed.UsbCameraController;
import unnamed.BackClickListener2;
import unnamed.AppSettings;
import unnamed.SettingItem;
import androidx.appcompat.app.AlertDialog;

public class VideoShareSettingActivity extends RootActivity {

    public View actionBarView;
    public AlertDialog.Builder videoHelper;
    public AlertDialog storageHelper;
    /**
     * Kept as a field so onKeyUp can refresh the list after the video share button changes.
     */
    public SettingsListAdapter2 settingAdapter;
    /**
     * Row order here is the on-screen position order, so inserting or removing a row moves every
     * row after it.
     */
    public ArrayList settingItems;
    public ListView listView;
    // The H.265 row is usable only while the device and server allow H.265 sending; nothing in this build
    // reports that, so it stays usable.
    public boolean h265Available = true;
    /**
     * Absolute path shown in the SaveDirectory row and created in onCreate if it does not exist.
     */
    public  String saveDirectory;
    /**
     * megAvailable is whole mebibytes, using integer division of availableBytes twice by 1024.
     */
    public  long megAvailable, availableBytes;

    public  static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share_setting);
        RootActivity.setEdgeToEdge(this, false);

        // On Android R and later the path sits under the app-specific external files directory;
        // older versions put it under the shared external storage root. Both end in the
        // app_simple_name string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
            saveDirectory = getExternalFilesDir(null).getAbsolutePath() + "/" + getString(R.string.app_simple_name);
        else {
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_simple_name);
        }

        // mkdirs also creates any missing parent directories, so the full path exists before it is
        // displayed.
        final File directory = new File(saveDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Free space is measured on the volume holding the base of the save path. The same Android
        // R check is used so the measured volume matches the directory chosen above.
        StatFs stat = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            File targetFile = new File(getExternalFilesDir(null).getAbsolutePath());
            stat = new StatFs(targetFile.getAbsolutePath());
        } else {
            stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        }
        // Free blocks times block size gives bytes, computed in long to avoid overflow. For
        // example, 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, which becomes
        // 3906 MB after both divisions truncate.
        availableBytes = stat.getFreeBlocksLong() * stat.getBlockSizeLong();
        megAvailable = (availableBytes / 1024L) / 1024L;

        Log.d("########", ">>>> Available bytes: " + availableBytes);
        Log.d("########", ">>>> Available MB: " + megAvailable);

        actionBarView = findViewById(R.id.video_share_action_bar);
        TextView tv = actionBarView.findViewById(R.id.action_bar_title);
        tv.setText(getString(R.string.VideoShareSettings));

        // BackClickListener2 handles the on-screen back arrow; onKeyDown and onKeyUp handle the
        // hardware back key.
        View back = actionBarView.findViewById(R.id.back_button);
        back.setOnClickListener(new BackClickListener2(this,0));

        if (!appConfig2.getVas().trim().equals(""))
            appConfig2.getVas().toCharArray();

        settingItems = new ArrayList();

        settingItems.add(new SettingItem(getString(R.string.VideoSending)));
        settingItems.add(new SettingItem(getString(R.string.UseH265), getString(R.string.UseH265Description)));

        // Same leading-int form as the quality rows, set to 0 here. The description joins three
        // strings with line breaks, so it displays as three lines.
        settingItems.add(new SettingItem(0, getString(R.string.VideoShareUseWhenScreenOff),
                getString(R.string.VideoShareUseWhenScreenOffDescription) + "\n" + getString(R.string.ButtonUseWhenScreenOffDescription2) + "\n" + getString(R.string.MaybeNotWork)));

        settingItems.add(new SettingItem(getString(R.string.VideoTransmissionQuality), getString(R.string.CanSelectTransmitQuality) + "\n" + getString(R.string.WarnningSendData)));

        // The entry of the current transmission quality is marked with 1
        switch (appConfig2.videoShareQuality.ordinal())
        {
            // Every case appends the same six quality rows in the same order: FullHD (through
            // addQualityItems), Highest, High, Medium, Low, Custom. Only the position of the 1
            // changes. For example, ordinal 3 marks the Medium (512Kbps) row. An ordinal outside 0
            // to 5 adds none of these rows, which moves every later row up by six.
            case 0: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 1, settingItems); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(0, getString(R.string.Custom),"")); break;
            case 1: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 0, settingItems); settingItems.add(new SettingItem(1, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(0, getString(R.string.Custom),"")); break;
            case 2: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 0, settingItems); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(1, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(0, getString(R.string.Custom),"")); break;
            case 3: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 0, settingItems); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(1, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(0, getString(R.string.Custom),"")); break;
            case 4: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 0, settingItems); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(1, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(0, getString(R.string.Custom),"")); break;
            // Ordinal 5 marks the Custom row, which has no bitrate label.
            case 5: TextSizeUtil.addQualityItems("FullHD(2Mbps, Beta)", "", 0, settingItems); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighestQuality, (new StringBuilder()), "(2Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.HighQuality, (new StringBuilder()), "(1Mbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.MediumQuality, (new StringBuilder()), "(512Kbps)"),"")); settingItems.add(new SettingItem(0, LogUtil.buildLabel(this, R.string.LowQuality, (new StringBuilder()), "(256Kbps)"),"")); settingItems.add(new SettingItem(1, getString(R.string.Custom),"")); break;
        }

        settingItems.add(new SettingItem(getString(R.string.VideoShareButton), getString(R.string.VideoShareButtonDescription)));
        settingItems.add(new SettingItem(getString(R.string.VideoPlay)));
        settingItems.add(new SettingItem(getString(R.string.HardwareAccelerationPriority), getString(R.string.UnexpectedProblemsMayOccur)));
        settingItems.add(new SettingItem(getString(R.string.VideoRecording)));
        settingItems.add(new SettingItem(getString(R.string.AutoRecording), getString(R.string.AutoRecordingWhenPlayVideo)));
        // The current capacity limit is shown as plain integer text in the row description.
        settingItems.add(new SettingItem(getString(R.string.StorageCapacityLimit), Integer.toString(appConfig2.capacityLimitSize)));
        settingItems.add(new SettingItem(getString(R.string.SaveDirectory), saveDirectory));

        // The rows from here to the end complete the fixed layout that the click listener receives
        // by position.
        settingItems.add(new SettingItem(getString(R.string.DeleteVideos), getString(R.string.RemoveVideoFiles)));
        settingItems.add(new SettingItem(getString(R.string.VideoCamera)));
        settingItems.add(new SettingItem(getString(R.string.UseUSBCamera), getString(R.string.USBCameraDescription)));
        settingItems.add(new SettingItem(getString(R.string.DetailOptionSettings),""));

        listView = (ListView)findViewById(R.id.video_share_list_view);
        // The adapter's fields are set directly after construction. Its items is the same list
        // object as settingItems, so later edits to that list show up after notifyDataSetChanged.
        SettingsListAdapter2 adp = new SettingsListAdapter2();
        adp.activity = this;
        adp.items = settingItems;
        adp.inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        adp.appSettings = AppSettings.getInstance(this);
        // Called only for its effect; the returned client is not kept.
        PTTClient.getInstance(this);
        adp.pttSettings = PttRepository.getInstance(this);
        // UsbCameraController is created at most once through this path and stored in its static
        // instance. Later screens can reuse it instead of building a second controller.
        UsbCameraController cameraController = UsbCameraController.instance;
        if (cameraController == null) {
            cameraController = new UsbCameraController(this);
            UsbCameraController.instance = cameraController;
        }
        adp.deviceProvider = cameraController;
        settingAdapter = adp;
        listView.setAdapter(adp);
        listView.setOnItemClickListener(new SettingsClickListener4(this, 6));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true stops the default back handling on the key press itself. The release is
        // also caught in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }

        // Whenever videoShareButtonValue is not -1, every non-back key press is consumed. The
        // system therefore takes no default action, and onKeyUp decides what happens to the key.
        if (appConfig2.videoShareButtonValue != -1)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // finish is reached on release as well as on press, so back closes the screen even if
            // the press was delivered elsewhere.
            finish();
        }
        else if (appConfig2.videoShareButtonValue != -1)
        {
            // Results 0 and 3 store the key code as the video share button and redraw the rows so
            // the new value appears. Results 1, 2, 4, 5 and 6 leave the setting unchanged and show
            // a dialog naming the function that already owns the key: PTT, last PTT play, previous
            // channel, next channel or SOS.
            switch (classifyKey(keyCode))
            {
                case 0: appConfig2.setVideoShareButtonValue(keyCode); settingAdapter.notifyDataSetChanged(); break;
                case 1: showOkDialog(getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null); break;
                case 2: showOkDialog(getString(R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton),getString(R.string.OK), null); break;
                case 3: appConfig2.setVideoShareButtonValue(keyCode); settingAdapter.notifyDataSetChanged(); break;
                case 4: showOkDialog(getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null); break;
                case 5: showOkDialog(getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null); break;
                case 6: showOkDialog(getString(R.string.SOSButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null); break;
            }
            // Any other classification result does nothing, but the release is still consumed.
            return true;
        }

        // Only reached when videoShareButtonValue is -1, so key releases then get the default
        // handling.
        return super.onKeyUp(keyCode, event);
    }

}

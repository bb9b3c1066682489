/*
 * Builds the video-sharing settings screen. In onCreate it picks a save directory, creates it if
 * it is absent, measures the free space on that volume, and then fills settingItems with rows in a
 * fixed order. It flags one quality row from the stored quality ordinal and hands the list to a
 * VideoShareSettingAdapter wired to the settings, repository and USB camera singletons. Taps on
 * rows go to a SettingsClickListener4. Whenever videoShareButtonValue is not -1, the key overrides
 * capture a hardware key for the video share button.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;

import java.io.File;
import java.util.ArrayList;

import unnamed.DispatchTouchListener;
import unnamed.LogUtil;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TextSizeUtil;
import unnamed.SettingsClickListener4;
import unnamed.UsbCameraController;
import unnamed.VideoShareSettingAdapter;
import unnamed.EmBaseActivity;
import androidx.appcompat.app.AlertDialog;

public class VideoShareSettingActivity extends EmBaseActivity {


    public AlertDialog settingsHolder;
    public AlertDialog.Builder settingsHelper;

    public ScrollView scrollView;
    public View actionBarView;
    public ListView listView;
    // The H.265 row is usable only while the device and server allow H.265 sending; nothing in this build
    // reports that, so it stays usable.
    public boolean h265Available = true;
    /**
     * Assigned once at the end of onCreate. onKeyUp calls notifyDataSetChanged on it after storing
     * a new button key, so the button row redraws.
     */
    public VideoShareSettingAdapter adapter;



    /**
     * Shown as the description of the SaveDirectory row, so that row displays exactly the folder
     * created in onCreate.
     */
    public String saveDirectory;
    /**
     * Both values are filled once in onCreate from StatFs and are only logged in this class.
     */
    public long availableBytes = 0;
    public long availableMegabytes = 0;


    /**
     * All rows are built once here from appConfig2 as it reads at creation. The position of every
     * row in settingItems depends only on the order of the add calls below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_activity_video_share_setting);
        RootActivity.setEdgeToEdge(this, false);


        // From Android 11 on, the folder sits under the app-specific external files directory;
        // earlier versions use the shared external storage root. Either way the app_simple_name
        // string is appended as a subfolder.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            saveDirectory = getExternalFilesDir(null).getAbsolutePath() + "/" + getString( R.string.app_simple_name);
        }else{
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString( R.string.app_simple_name);
        }
        File file = new File( saveDirectory );
        // mkdirs also creates missing parent folders; nothing happens when the folder already
        // exists.
        if( !file.exists() ) {
            file.mkdirs();
        }

        // StatFs is opened on the volume root chosen by the same version check, not on
        // saveDirectory, so the figure is the free space of that whole volume.
        StatFs partition = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            String absolutePath = getExternalFilesDir(null).getAbsolutePath();
            partition = new StatFs(absolutePath);
        }else{
            String absolutePath = Environment.getExternalStorageDirectory().getPath();
            partition =  new StatFs(absolutePath);
        }

        long blocks = partition.getFreeBlocksLong();
        // Free blocks times block size gives bytes, in long arithmetic. For example, 1,000,000
        // blocks of 4096 bytes gives 4,096,000,000 bytes, which is beyond the range of int.
        availableBytes = partition.getBlockSizeLong() * blocks;

        // Two integer divisions truncate: 4,096,000,000 / 1024 = 4,000,000, and / 1024 again =
        // 3906 MB, with the .25 dropped.
        availableMegabytes =  (availableBytes / 1024) / 1024;

        Log.d("########", ">>>> Available bytes: " + availableBytes);
        Log.d("########", ">>>> Available MB: " + availableMegabytes);


        // The back arrow in the custom action bar only finishes the activity and writes no
        // settings.
        actionBarView = findViewById(R.id.video_share_action_bar);
        ((TextView)actionBarView.findViewById(R.id.action_bar_title))
                .setText(getString(R.string.VideoShareSettings));
        actionBarView.findViewById(R.id.back_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );



        if ( !RootActivity.appConfig2.getVas().trim().equals("")) {
            RootActivity.appConfig2.getVas().toCharArray();
        }

        int cameraType = RootActivity.appConfig2.videoShareCameraType.ordinal();
        if( cameraType == 0 ){
            getString(R.string.FrontCamera);
        }
        else if( cameraType == 1 ){
            getString(R.string.BacksideCamera);
        }

        // With a quality ordinal from 0 to 5 the list holds 20 rows: H.265, screen-off use, the
        // quality header, six quality choices, share button, playback header, hardware
        // acceleration, recording header, auto recording, capacity limit, save directory, delete
        // videos, camera header, USB camera and detail options. Any other ordinal adds no choice
        // rows, which moves every later row up by six.
        this.settingItems = new ArrayList<>();
        String title = this.getString(R.string.UseH265);
        String desc = this.getString(R.string.UseH265Description );
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.VideoShareUseWhenScreenOff);
        desc = this.getString(R.string.VideoShareUseWhenScreenOffDescription)+"\n"
                +getString(R.string.ButtonUseWhenScreenOffDescription2)+"\n"
                +getString(R.string.MaybeNotWork);
        // This uses the three-argument constructor with 0, like an unmarked quality row. Its
        // description joins three strings with newlines.
        this.settingItems.add(new SettingItem(0,title, desc));

        title = this.getString(R.string.VideoTransmissionQuality);
        // The one-argument form is used here and for the playback, recording and camera rows
        // below, each of which precedes its related option rows.
        this.settingItems.add(new SettingItem(title));

        // The entry of the current quality is marked with 1
        switch (RootActivity.appConfig2.videoShareQuality.ordinal()) {
            // Ordinal 0 marks the FullHD row, whose flag goes in as the third argument of
            // TextSizeUtil.addItem rather than through a constructor. Ordinals 1 to 5 mark
            // Highest, High, Medium, Low and Custom in that order; for example, ordinal 3 puts 1
            // on the Medium (512Kbps) row and 0 on all the others.
            case 0:
                // The FullHD label is a fixed literal, not a string resource, so it is the same in
                // every locale.
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 1, this.settingItems);
                // The other bitrate labels come from LogUtil.buildLabel, which receives the string
                // resource id and the bitrate suffix.
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(0,title, ""));
                break;
            case 1:
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 0, this.settingItems);
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(1,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(0,title, ""));
                break;
            case 2:
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 0, this.settingItems);
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(1,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(0,title, ""));
                break;
            case 3:
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 0, this.settingItems);
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(1,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(0,title, ""));
                break;
            case 4:
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 0, this.settingItems);
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(1,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(0,title, ""));
                break;
            case 5:
                title = "FullHD(2Mbps, Beta)";
                TextSizeUtil.addItem(title, "", 0, this.settingItems);
                title = LogUtil.buildLabel(this,R.string.HighestQuality, new StringBuilder(), "(2Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.HighQuality, new StringBuilder(), "(1Mbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.MediumQuality, new StringBuilder(), "(512Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = LogUtil.buildLabel(this,R.string.LowQuality, new StringBuilder(), "(256Kbps)");
                this.settingItems.add(new SettingItem(0,title, ""));
                title = getString(R.string.Custom);
                this.settingItems.add(new SettingItem(1,title, ""));
                break;
        }

        title = this.getString(R.string.VideoShareButton);
        desc = this.getString(R.string.VideoShareButtonDescription );
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.VideoPlay);
        this.settingItems.add(new SettingItem(title));

        title = this.getString(R.string.HardwareAccelerationPriority);
        desc = this.getString(R.string.UnexpectedProblemsMayOccur );
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.VideoRecording);
        this.settingItems.add(new SettingItem(title));
        title = this.getString(R.string.AutoRecording);
        desc = this.getString(R.string.AutoRecordingWhenPlayVideo );
        this.settingItems.add(new SettingItem(title, desc));



        title = this.getString(R.string.StorageCapacityLimit);
        // The stored limit is written as a plain decimal integer, with no unit appended.
        desc = Integer.toString(RootActivity.appConfig2.capacityLimitSize);
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.SaveDirectory);
        desc = saveDirectory;
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.DeleteVideos );
        desc = this.getString(R.string.RemoveVideoFiles );
        this.settingItems.add(new SettingItem(title, desc));

        title = this.getString(R.string.VideoCamera);
        this.settingItems.add(new SettingItem(title));


        title = this.getString(R.string.UseUSBCamera );
        desc = this.getString(R.string.USBCameraDescription );
        this.settingItems.add(new SettingItem(title, desc));


        title = getString( R.string.DetailOptionSettings );

        // The detail options row carries an empty description.
        this.settingItems.add(new SettingItem(title,"" ));


        this.listView = findViewById(R.id.video_share_list_view);
        this.scrollView = findViewById( R.id.scrollView );

        VideoShareSettingAdapter adapter = new VideoShareSettingAdapter();
        adapter.activity = this;
        // The adapter gets the same list object, not a copy, so later changes to settingItems show
        // up in the adapter once it is notified.
        adapter.items = this.settingItems;
        adapter.inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        adapter.appSettings = AppSettings.getInstance(this);
        // Called before the repository lookup; its return value is not kept.
        PTTClient.getInstance(this);
        adapter.sharedState = PttRepository.getInstance(this);
        // An existing static UsbCameraController.instance is reused. Otherwise one is created with
        // this activity and stored back, and RootActivity and the adapter receive that same
        // reference.
        UsbCameraController usbCameraController = UsbCameraController.instance;
        if (usbCameraController == null) {
            usbCameraController = new UsbCameraController(this);
            UsbCameraController.instance = usbCameraController;
        }
        RootActivity.usbCameraController = usbCameraController;
        adapter.deviceManager = usbCameraController;
        this.adapter = adapter;

        listView.setAdapter(adapter);
        // Touch handling on the list goes to DispatchTouchListener and item taps to
        // SettingsClickListener4; both are constructed with this activity.
        listView.setOnTouchListener(new DispatchTouchListener(this, 16));

        listView.setOnItemClickListener(new SettingsClickListener4(this, 7));


    }

    /**
     * Raw ArrayList of SettingItem rows, rebuilt in every onCreate and shared by reference with
     * the adapter.
     */
    public ArrayList settingItems;
    public final static int defaultIndex = 0;


    /**
     * Back is consumed and closes the screen. When videoShareButtonValue is -1, every other key
     * falls through to the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }

        // While a video share button is being registered, keys are consumed here
        if( RootActivity.appConfig2.videoShareButtonValue != -1 ) return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back calls finish again on key up and then returns the base class result.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        else if( RootActivity.appConfig2.videoShareButtonValue != -1 ) {
            // The classifyKey result decides the outcome. Results 0 and 3 accept the key, store it
            // as the video share button and refresh the list. Results 1, 2, 4, 5 and 6 show an OK
            // dialog naming the push-to-talk, last-PTT-play, previous-channel, next-channel or SOS
            // button that already uses the key. Any other result changes nothing, and every key
            // reaching this branch is consumed.
            int result = RootActivity.classifyKey( keyCode );

            switch ( result ) {
                case 0 :
                    RootActivity.appConfig2.setVideoShareButtonValue( keyCode );
                    adapter.notifyDataSetChanged();
                    break;
                case 1 :
                    showOkDialog(getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case 2 :
                    showOkDialog(getString(R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case 3 :
                    RootActivity.appConfig2.setVideoShareButtonValue( keyCode );
                    adapter.notifyDataSetChanged();
                    break;
                case 4 :
                    showOkDialog(getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case 5 :
                    showOkDialog(getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case 6 :
                    showOkDialog(getString(R.string.SOSButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

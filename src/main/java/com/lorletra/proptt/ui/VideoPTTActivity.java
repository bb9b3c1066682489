/*
 * Builds the video PTT settings screen. Its list has a video quality header, three quality choices
 * labelled with bitrates, a blank row and a receive-video row. The stored VAS string becomes a
 * char array of flags that the activity and its SettingsAdapter4 share through adapter.extra, so
 * loadVasFlags can refresh it in place and the adapter sees the change. Row clicks go to a
 * SettingsClickListener4 built with 2, and the back button goes to a SettingClickListener built
 * with 18. showMessage posts its work to the UI thread.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.ChannelEventRunnable;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsAdapter4;
import unnamed.SettingsClickListener4;
import unnamed.VideoQuality;
import unnamed.AppSettings;

public class VideoPTTActivity extends RootActivity {
    // [Field Information]
    public View             actionBar = null;
    public Resources        resources = null;
    public SettingsAdapter4 adapter   = null;
    public ListView         listView  = null;
    public ArrayList            items     = null;
    /**
     * Shared with the adapter as its extra; it holds one char flag per character of the VAS
     * string.
     */
    public char[]           codeChars = new char[6];

    @Override
    public final void showMessage(String message) {
        runOnUiThread(new ChannelEventRunnable(1,this,message));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ptt);
        RootActivity.setEdgeToEdge(this,false);
        resources = this.getResources();

        // [Tasks Information]
        /* 1. Set up action bar. */
        // init view objects
        actionBar = findViewById(R.id.video_ptt_action_bar);
        // set title
        TextView userNameText = (TextView)actionBar.findViewById(R.id.action_bar_title);
        userNameText.setText(resources.getString(R.string.VideoPTT));
        // set click listen for back button
        actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingClickListener(this,18));

        // A blank or whitespace-only stored string falls back to six '1' flags. Otherwise the
        // untrimmed string is used, so its length sets the array length.
        if (RootActivity.appConfig2.getVas().trim().equals("")) {
            codeChars = new char[]{'1','1','1','1','1','1'};
        } else {
            codeChars = RootActivity.appConfig2.getVas().toCharArray();
        }

        /* 2. Initialize UI elements. */
        items = new ArrayList();

        items.add(new SettingItem(getString(R.string.VideoQuality)));

        // The checked choice follows the stored quality. If the quality is none of the three
        // constants, no choice rows are added and the later rows move up by three.
        VideoQuality videoQuality = RootActivity.appConfig2.videoQuality;
        if (videoQuality == VideoQuality.QUALITY_LOW) {
            items.add(new SettingItem(0,getString(R.string.HighQuality) + "(272Kbps)", ""));
            items.add(new SettingItem(0,getString(R.string.MediumQuality) + "(136Kbps)", ""));
            items.add(new SettingItem(1,getString(R.string.LowQuality) + "(72Kbps)", ""));
        } else if (videoQuality == VideoQuality.QUALITY_MEDIUM) {
            items.add(new SettingItem(0,getString(R.string.HighQuality) + "(272Kbps)", ""));
            items.add(new SettingItem(1,getString(R.string.MediumQuality) + "(136Kbps)", ""));
            items.add(new SettingItem(0,getString(R.string.LowQuality) + "(72Kbps)", ""));
        } else if (videoQuality == VideoQuality.QUALITY_HIGH) {
            items.add(new SettingItem(1,getString(R.string.HighQuality) + "(272Kbps)", ""));
            items.add(new SettingItem(0,getString(R.string.MediumQuality) + "(136Kbps)", ""));
            items.add(new SettingItem(0,getString(R.string.LowQuality) + "(72Kbps)", ""));
        }

        // A row with an empty title sits between the quality choices and the receive toggle.
        items.add(new SettingItem(""));
        items.add(new SettingItem(resources.getString(R.string.ReceiveVideoPTT), resources.getString(R.string.ReceiveVideoPTTDescription)));

        listView = (ListView) findViewById(R.id.video_ptt_list_view);
        // With all rows present, positions are 0 header, 1 to 3 quality choices, 4 blank row, 5
        // receive toggle.
        adapter = new SettingsAdapter4(4);
        adapter.items = items;
        adapter.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.extra = codeChars;
        AppSettings.getInstance(this);
        PTTClient.getInstance(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SettingsClickListener4(this,2));

    }


    /**
     * Reloads the VAS flags from the stored string ("111111" when none is stored), in place, so the
     * adapter that shares the array sees the new values.
     */
    public final void loadVasFlags() {
        String vas = RootActivity.appConfig2.getVas();
        char[] flags = vas.trim().equals("") ? new char[]{'1', '1', '1', '1', '1', '1'} : vas.toCharArray();
        // Copying keeps the same array object the adapter already holds; for example, a stored
        // "101101" over six current flags is copied element by element. A length change needs a
        // new array, so the adapter's reference is replaced as well.
        if (this.codeChars != null && this.codeChars.length == flags.length) {
            System.arraycopy(flags, 0, this.codeChars, 0, flags.length);
        } else {
            this.codeChars = flags;
            if (this.adapter != null) {
                this.adapter.extra = flags;
            }
        }
    }
}

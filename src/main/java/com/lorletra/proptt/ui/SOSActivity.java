/*
 * Shows an SOS dialog screen for one channel, picked by the channelID intent extra from the shared
 * repository's oneToOneChannels. It fills a header with the channel's display name and the
 * senderName extra. When the channel's recordingPath holds a "lat|lng" pair, it adds a rough
 * coordinate line built by formatLocation. The close and look buttons are given
 * SosDialogClickListener handlers.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.PttRepository;
import unnamed.ProPttChannelController;
import unnamed.SosDialogClickListener;

public class SOSActivity extends Activity {

    public TextView closeButton;
    public TextView lookButton;
    public TextView content;
    public TextView content3;
    /**
     * Static, and reassigned on every onCreate to the repository instance for this activity.
     */
    public static PttRepository appState;

    public int channelID;
    public String senderName;

    public ProPttChannelController ch;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_sos_dialog);
        appState = PttRepository.getInstance(this);

        closeButton = (TextView) findViewById(R.id.txt_close_button);
        lookButton = (TextView) findViewById(R.id.txt_look_button);

        content = (TextView) findViewById(R.id.dialog_content);
        content3 = (TextView) findViewById(R.id.dialog_content3);


        // A missing extra gives 0. An id with no channel leaves ch null and the content views
        // untouched.
        channelID = getIntent().getIntExtra("channelID", 0);
        ProPttChannelController channel = null;
        channel = (ProPttChannelController) appState.oneToOneChannels.get(channelID);

        senderName = getIntent().getStringExtra("senderName");
        ch = channel;
        if (channel != null) {
            try {
                content.setText("[" + channel.getChannelDisplayName() + " - " + senderName + "]");
                // An empty recordingPath skips the location line. A null one makes formatLocation
                // catch the error and return null, so the line ends up cleared.
                if (!"".equals(channel.recordingPath)) {
                    content3.setText(formatLocation(channel));
                    // formatLocation is called a second time to detect failure, and on null the
                    // text is set to an empty string.
                    if (formatLocation(channel) == null)
                        content3.setText("");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        closeButton.setOnClickListener(new SosDialogClickListener(this, 0));

        lookButton.setOnClickListener(new SosDialogClickListener(this, 1));

    }

    /**
     * Example: "37.56|-122.4" yields "(37N 122W)". Values are truncated toward zero to whole
     * degrees, and 0 counts as N or E. Returns null for blank input, anything other than exactly
     * two '|' parts, or a part that is not a number.
     */
    public static Spanned formatLocation(ProPttChannelController ch) {
        try {
            String originLocation = ch.recordingPath.trim();
            if (originLocation.length() <= 0)
                return null;

            String[] latlng = originLocation.split("\\|");
            if(latlng == null || latlng.length != 2)return null;

            String lat = latlng[0];
            String lng = latlng[1];

            String latStr = "";
            String lngStr = "";

            latStr = (Double.parseDouble(lat) < 0) ? ((int)Math.abs(Double.parseDouble(lat))+"S ") : ((int)(Double.parseDouble(lat))+"N ");
            lngStr = (Double.parseDouble(lng) < 0) ? ((int)Math.abs(Double.parseDouble(lng))+"W") : ((int)(Double.parseDouble(lng))+"E");


            return Html.fromHtml("("+latStr+lngStr+")");
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}

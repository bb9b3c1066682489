/*
 * Shows an SOS alert for a one-to-one channel. It reads the channel ID and sender name from the
 * launching intent, looks the channel up in PttRepository's oneToOneChannels, and fills the dialog
 * with "[channel name - sender]" plus coordinates parsed from the channel's recordingPath. Two
 * text buttons get click listeners, and the up and down D-pad keys move focus between them.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.PttRepository;
import unnamed.ProPttChannelController;
import unnamed.ViewClickListener;

public class SOSActivity extends Activity {
    public TextView lookButton;
    public TextView closeButton;
    public TextView contentView;
    public TextView coordinatesView;

    public int channelId;
    public String senderName;

    public ProPttChannelController channel;

    /**
     * Static, and replaced by PttRepository.getInstance on every onCreate.
     */
    public static PttRepository configStore;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_sos_dialog);
        configStore = PttRepository.getInstance(this);

        closeButton = (TextView) findViewById(R.id.txt_close_button);
        lookButton = (TextView) findViewById(R.id.txt_look_button);
        contentView = (TextView) findViewById(R.id.dialog_content);
        coordinatesView = (TextView) findViewById(R.id.dialog_content3);
        // A missing "channelID" extra gives 0.
        channelId = getIntent().getIntExtra("channelID", 0);
        senderName = getIntent().getStringExtra("senderName");
        channel = (ProPttChannelController) configStore.oneToOneChannels.get(channelId);

        // If the ID is not in the map, both content views keep the text from the layout.
        if (channel != null) {
            final String name = channel.getChannelDisplayName();
            contentView.setText("[" + name + " - " + senderName + "]");
            // An empty recordingPath skips the coordinates; a value that cannot be parsed ends as
            // an empty string.
            if (!"".equals(channel.recordingPath)) {
                coordinatesView.setText(formatCoordinates(channel));
                if (formatCoordinates(channel) == null) {
                    coordinatesView.setText("");
                }
            }
        }
        closeButton.setOnClickListener(new ViewClickListener(this, 0));
        lookButton.setOnClickListener(new ViewClickListener(this, 1));
    }

    /**
     * Expects "latitude|longitude". Any other shape, or a part that does not parse as a number,
     * gives null. Each part is cut toward zero and shown without its sign, which the letter
     * gives. For example, "37.56|-122.3" gives "(37N 122W)", and "-0.5|10" gives "(0S 10E)".
     */
    public static Spanned formatCoordinates(final ProPttChannelController channelSender) {
        // Any exception, including one from a null recordingPath, is caught here, so the method
        // returns null rather than throwing.
        try {
            final String latitude = channelSender.recordingPath.trim();

            if (latitude.length() > 0) {
                final String[] ch = latitude.split("\\|");

                // A trailing empty part is dropped by split, so "12|" yields one part and returns
                // null; "1|2|3" yields three and also returns null.
                if (ch != null && ch.length == 2) {
                    //0은 위도, 1은 경도
                    String fLatitude = ch[0];
                    String fLongitude = ch[1];

                    // 위도가 -면 남부 , +면 북부
                    if (Double.parseDouble(fLatitude) < 0) {
                        // The int cast truncates after abs, so -33.9 becomes "33S ".
                        fLatitude = (int) Math.abs(Double.parseDouble(fLatitude)) + "S ";
                    } else {
                        fLatitude = (int) Double.parseDouble(fLatitude) + "N ";
                    }

                    // 경도가 +면 동부 , -면 서부
                    if (Double.parseDouble(fLongitude) < 0) {
                        fLongitude = (int) Math.abs(Double.parseDouble(fLongitude)) + "W";
                    } else {
                        fLongitude = (int) Double.parseDouble(fLongitude) + "E";
                    }
                    return Html.fromHtml("(" + fLatitude + fLongitude + ")");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Both directions swap focus the same way, which with only two buttons reaches the other
        // one; if neither has focus, nothing moves.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (closeButton.isFocused()) lookButton.requestFocus();
                else if (lookButton.isFocused()) closeButton.requestFocus();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (closeButton.isFocused()) lookButton.requestFocus();
                else if (lookButton.isFocused()) closeButton.requestFocus();
                break;
            }
        }
        // The key still goes to the superclass after the focus change.
        return super.onKeyUp(keyCode, event);
    }
}

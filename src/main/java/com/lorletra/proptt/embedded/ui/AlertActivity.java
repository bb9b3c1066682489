/*
 * A dialog-style activity that shows a notification for a one-to-one channel. It takes the channel
 * ID and message from the launching intent and looks the channel up in the PttRepository's
 * oneToOneChannels. It puts the channel's display name into the title and the message into the
 * body. Its two buttons get AlertClickListener2 handlers with selectors 0 and 1, and D-pad up/down
 * moves focus between them.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.AlertClickListener2;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;

public class AlertActivity extends Activity {

    public TextView closeButton;
    public TextView lookButton;
    public TextView titleText;
    public TextView contentText;
    /**
     * The field is static, so every onCreate replaces the value seen by all instances.
     */
    public static PttRepository appConfig;
    public int channelId;
    public String message;

    public ProPttChannelController channel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_custom_alert_dialog);
        appConfig = PttRepository.getInstance(this);

        closeButton = findViewById(R.id.txt_close_button);
        lookButton = findViewById(R.id.txt_look_button);
        titleText = findViewById(R.id.dialog_title);
        contentText = findViewById(R.id.dialog_content);

        // A missing channelID extra falls back to 0, and a missing message extra yields null.
        channelId = getIntent().getIntExtra("channelID", 0);
        message = getIntent().getStringExtra("message");

        channel = (ProPttChannelController) appConfig.oneToOneChannels.get(channelId);
        // When no channel is found, the title and body keep whatever the layout defines, but both
        // buttons are still wired.
        if (channel != null){
            // For a channel named "Team", the title becomes "[Team] " followed by the localized
            // Notification string.
            titleText.setText("[" + channel.getChannelDisplayName() + "] " + getString(R.string.Notification));
            contentText.setText(message);
        }

        closeButton.setOnClickListener(new AlertClickListener2(this, 0));
        lookButton.setOnClickListener(new AlertClickListener2(this, 1));
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Up and down simply swap focus between the two buttons. If neither has focus, nothing
        // changes, and the event is always passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            if(closeButton.isFocused())
                lookButton.requestFocus();
            else if(lookButton.isFocused())
                closeButton.requestFocus();

        }
        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Lets the user pick presence status 1 (online button) or 2 (busy button), starting from the
 * "ConnectionStatus" extra, using D-pad keys or the touch listeners. The save button sends the
 * choice as a JSON string to buddyStore.updatePresence and keeps the request code it returns. When
 * onStatusChanged later reports that same code, the chosen status goes back to the caller with
 * RESULT_OK and the activity closes. Label sizes are adjusted once in onCreate from the list font
 * setting.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.PttRepository;
import unnamed.ConnectionTouchListener;
import unnamed.LocaleSettings;
import unnamed.EmBaseActivity;

public class ConnectionStatusActivity extends EmBaseActivity {
    public View actionBarView;
    public View onlineButton;
    public View busyButton;
    public TextView onlineText;
    public TextView offlineText;
    public TextView saveButton;

    /**
     * The D-pad handlers set 1 for online and 2 for busy. The default 0, used when the extra is
     * missing, activates neither button.
     */
    public int connectionStatus;
    public final LocaleSettings presence = PttRepository.getInstance(this).userAccount;
    /**
     * Holds the code returned by updatePresence, so onStatusChanged can tell which callback
     * belongs to this save.
     */
    public int requestCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_connection_status);
        RootActivity.setEdgeToEdge(this, false);

        actionBarView = findViewById(R.id.connection_status_action_bar);
        saveButton = actionBarView.findViewById(R.id.save_button);
        onlineButton = findViewById(R.id.online_button);
        busyButton = findViewById(R.id.busy_button);
        onlineText = findViewById(R.id.online_txt);
        offlineText = findViewById(R.id.offline_txt);

        float onlineTextSize = onlineText.getTextSize();
        float busyTextSize = offlineText.getTextSize();

        // The offset is 5px for text under 20px and 10px otherwise. Font type 2 shrinks the text,
        // type 0 enlarges it, and any other type keeps the size. For example, 18px becomes 13px
        // with type 2 or 23px with type 0; 30px becomes 20px or 40px.
        float onlineOffsetTextSize = onlineTextSize < 20 ? 5 : 10;

        float busyOffsetTextSize = busyTextSize < 20 ? 5 : 10;

        if (RootActivity.appConfig2.listFontType == 2) {
            // Sizes of 5px or less are left unchanged under type 2, so subtracting the 5px offset
            // can never reach zero or below.
            float onlineDeltaTextSize = onlineTextSize <= 5 ? 0 : onlineOffsetTextSize;
            float busyDeltaTextSize = busyTextSize <= 5 ? 0 : busyOffsetTextSize;
            onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, onlineTextSize - onlineDeltaTextSize);
            offlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, busyTextSize - busyDeltaTextSize);
        } else if (RootActivity.appConfig2.listFontType == 0) {
            onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, onlineTextSize + onlineOffsetTextSize);
            offlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, busyTextSize + busyOffsetTextSize);
        } else {
            onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, onlineTextSize);
            offlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, busyTextSize);
        }

        Intent intent = getIntent();
        connectionStatus = intent.getIntExtra("ConnectionStatus", 0);
        if (connectionStatus == 1) {
            onlineButton.setActivated(true);
        } else if (connectionStatus == 2) {
            busyButton.setActivated(true);
        }

        TextView titleTextView = actionBarView.findViewById(R.id.action_bar_title);
        titleTextView.setText(getResources().getString(R.string.Presence));

        // back
        actionBarView.findViewById(R.id.back_button)
                .setOnClickListener(view -> {
                    finish();
                });

        saveButton.setOnClickListener(view -> {
            // The status number goes straight into the JSON text; for example, 2 gives
            // {"Status":2}.
            requestCode = RootActivity.buddyStore.updatePresence("{\"Status\":" + connectionStatus + "}");
        });

        onlineButton.setOnTouchListener(new ConnectionTouchListener(this, 0));
        busyButton.setOnTouchListener(new ConnectionTouchListener(this, 1));
    }

    @Override
    public final void onStatusChanged(int resultCode, int statusCode, String rootID) {
        // Only the callback carrying the code from the last save finishes the activity. It passes
        // connectionStatus back under the same "ConnectionStatus" key it arrived with.
        if (resultCode == this.requestCode) {
            Intent intent = new Intent();
            intent.putExtra("ConnectionStatus", connectionStatus);
            setResult(Activity.RESULT_OK, intent);
            finish();
            dismissAllDialogs();
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_ENTER:
                // Soft-left and Enter act as the save button only while that button is enabled.
                if (saveButton.isEnabled()) {
                    saveButton.callOnClick();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                onlineButton.setActivated(true);
                busyButton.setActivated(false);
                // Save becomes enabled only when the selection moves from the other status (2 to 1
                // here, 1 to 2 below). Pressing the key for the current or unset status leaves the
                // save button as it was.
                if (connectionStatus == 2) {
                    saveButton.setEnabled(true);
                }
                connectionStatus = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onlineButton.setActivated(false);
                busyButton.setActivated(true);
                if (connectionStatus == 1) {
                    saveButton.setEnabled(true);
                }
                connectionStatus = 2;
                break;
        }

        // Every key, handled here or not, is still passed to the base class.
        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Lets the user edit a status message passed in through the "StatusMessage" extra. onCreate scales
 * two labels' pixel text sizes by listFontType and fills the input field. It shows the length
 * against 60 and reveals the delete button for a non-empty message. Back, save and delete clicks
 * go to StatusMessageClickListener2 with indices 0, 1 and 2, and edits go to a
 * TextWatcherDispatcher. Soft-left and Enter reuse the save button's click handler.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.EmBaseActivity;
import unnamed.StatusMessageClickListener2;
import unnamed.TaskRunnable;
import unnamed.TextWatcherDispatcher;

public class StatusMessageActivity extends EmBaseActivity {
    public TextView saveButton;
    public EditText inputEdit;
    public TextView lengthText;
    public TextView statusMessageText;
    public Button deleteButton;
    public View actionBar;
    public String statusMessage;

    @Override
    public final void showMessage(String str) {
        // runOnUiThread runs the task at once on the UI thread or posts it there, so callers on
        // other threads can use this.
        runOnUiThread(new TaskRunnable(28, this, str));
    }

    @Override
    public final void onStatusChanged(int event, int code, String message) {
        // Only event 0 closes open dialogs; other events, and the code and message, are ignored.
        if (event == 0) {
            dismissAllDialogs();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_activity_status_message);
        RootActivity.setEdgeToEdge(this, false);
        View actionBarView = findViewById(R.id.status_message_action_bar);
        this.actionBar = actionBarView;
        this.saveButton = (TextView) actionBarView.findViewById(R.id.save_button);
        this.inputEdit = (EditText) findViewById(R.id.status_message_input_edit);
        this.lengthText = (TextView) findViewById(R.id.status_message_length);
        this.deleteButton = (Button) findViewById(R.id.status_message_delete_button);
        this.statusMessageText = (TextView) findViewById(R.id.statusMessage_txt);
        float textSize = this.lengthText.getTextSize();
        float textSize2 = this.statusMessageText.getTextSize();
        // The step is 5 px for text under 20 px and 10 px otherwise. Font type 2 subtracts the
        // step unless the size is 5 px or less, type 0 adds it, and any other type keeps the size,
        // so an 18 px label becomes 13 px or 23 px.
        float lengthStep = textSize < 20.0f ? 5.0f : 10.0f;
        float messageStep = textSize2 < 20.0f ? 5.0f : 10.0f;
        int fontType = RootActivity.appConfig2.listFontType;
        if (fontType == 2) {
            float lengthShrink = textSize <= 5.0f ? 0.0f : lengthStep;
            float messageShrink = textSize2 <= 5.0f ? 0.0f : messageStep;
            this.lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - lengthShrink);
            this.statusMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 - messageShrink);
        } else if (fontType == 0) {
            this.lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + lengthStep);
            this.statusMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + messageStep);
        } else {
            this.lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.statusMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }
        // The extra must be present, since a null value fails at the unguarded length() call
        // below.
        this.statusMessage = getIntent().getStringExtra("StatusMessage");
        this.inputEdit.append(this.statusMessage);
        if (this.statusMessage.length() > 0) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        // For example, "Busy" shows 4/60; this sets the count for the initial text.
        this.lengthText.setText(this.statusMessage.length() + "/60");
        ((TextView) this.actionBar.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.StatusMessage));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new StatusMessageClickListener2(this, 0));
        this.saveButton.setOnClickListener(new StatusMessageClickListener2(this, 1));
        this.deleteButton.setOnClickListener(new StatusMessageClickListener2(this, 2));
        this.inputEdit.addTextChangedListener(new TextWatcherDispatcher(this, 18));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dismissAllDialogs();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Soft-left and Enter act as Save, but only while the save button is enabled. The
        // key is still passed to the base class.
        if ((keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) && this.saveButton.isEnabled()) {
            this.saveButton.callOnClick();
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}

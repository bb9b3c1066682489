/*
 * Edits the user's status message, which arrives in the "StatusMessage" extra and is placed in the
 * input. A counter against a 60-character limit and a delete button reflect its length. Back, save
 * and delete clicks go to StatusMessageClickListener by mode, and text changes go to
 * TextWatcherDispatcher in mode 17.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.StatusMessageClickListener;
import unnamed.TaskRunnable;
import unnamed.TextWatcherDispatcher;

public class StatusMessageActivity extends RootActivity {

    public View actionBar;

    public TextView saveButton, lengthText;

    public Button deleteButton;

    public EditText messageInput;

    public String statusMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_status_message);
        setEdgeToEdge(this, false);

        actionBar = findViewById(R.id.status_message_action_bar);

        saveButton = (TextView) actionBar.findViewById(R.id.save_button);
        messageInput = (EditText) findViewById(R.id.status_message_input_edit);
        lengthText = (TextView) findViewById(R.id.status_message_length);
        deleteButton = (Button) findViewById(R.id.status_message_delete_button);

        // Read without a default, so the caller has to supply this extra.
        statusMessage = getIntent().getStringExtra("StatusMessage");

        // Appending leaves the cursor after the existing text.
        messageInput.append(statusMessage);

        // The delete button is revealed only when there is text to delete; otherwise it keeps its
        // layout visibility.
        if(statusMessage.length()>0)
        {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // For example, a 12-character message shows "12/60".
        lengthText.setText(statusMessage.length()+"/60");

        TextView actionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.StatusMessage));

        actionBar.findViewById(R.id.back_button).setOnClickListener(new StatusMessageClickListener(this, 0));

        saveButton.setOnClickListener(new StatusMessageClickListener(this, 1));

        deleteButton.setOnClickListener(new StatusMessageClickListener(this, 2));

        messageInput.addTextChangedListener(new TextWatcherDispatcher(this, 17));
    }

    @Override
    public final void showMessage(String string) {
        // Posts to the UI thread so that callers on other threads can use it.
        runOnUiThread(new TaskRunnable(27, StatusMessageActivity.this, string));
    }
}

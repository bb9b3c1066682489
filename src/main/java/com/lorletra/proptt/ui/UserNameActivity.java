/*
 * Lets the user edit their name. The current name arrives in the "UserName" intent extra, fills
 * the input field and sets a length counter shown out of 40. Back, save and delete clicks go to
 * UserNameClickListener instances built with 0, 1 and 2. Text edits go to a TextWatcherDispatcher
 * built with 19. showMessage may be called from any thread, because it posts its work to the UI
 * thread.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.TaskRunnable;
import unnamed.UserNameClickListener;
import unnamed.TextWatcherDispatcher;

public class UserNameActivity extends RootActivity {

    public View        actionBar = null;
    public TextView    saveButton = null;
    public EditText    nameInput     = null;
    public String      userName;
    public Button      deleteButton = null;
    public TextView    lengthCounter = null;

    @Override
    public final void showMessage(String showText) {
        runOnUiThread(new TaskRunnable(29,this,showText));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        RootActivity.setEdgeToEdge(this,false);
        // [Tasks Information]
        /* 1. Set up action bar. */
        // init view objects
        actionBar = findViewById(R.id.user_name_action_bar);
        nameInput = (EditText)findViewById(R.id.user_name_input_edit);
        deleteButton = (Button)findViewById(R.id.user_name_delete_button);
        saveButton = (TextView)actionBar.findViewById(R.id.save_button);
        // get user name from setting activity
        Intent intentIn = getIntent();
        // The extra must be present: a null name makes the length() calls below throw
        // NullPointerException.
        userName = intentIn.getStringExtra("UserName");

        // set user name length counter
        lengthCounter = (TextView)findViewById(R.id.user_name_length);
        // Shows the current length over 40; for example, "Alice" gives "5/40".
        lengthCounter.setText(""+userName.length()+"/40");

        // set user name to edit text for set default value
        nameInput.append(userName);

        // The delete button is only ever made visible here; an empty name leaves it as the layout
        // defines it.
        if (userName.length() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // set title
        TextView userNameText = (TextView)actionBar.findViewById(R.id.action_bar_title);
        userNameText.setText(getResources().getString(R.string.UserName));
        // set click listen for back button
        actionBar.findViewById(R.id.back_button).setOnClickListener(new UserNameClickListener(this,0));
        saveButton.setOnClickListener(new UserNameClickListener(this,1));
        deleteButton.setOnClickListener(new UserNameClickListener(this,2));
        // a text watcher for the name input
        TextWatcher textWatcher = new TextWatcherDispatcher(this,19);
        nameInput.addTextChangedListener(textWatcher);

    }

}

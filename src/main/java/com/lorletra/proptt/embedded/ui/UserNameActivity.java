/*
 * Lets the user edit a user name passed in through the "UserName" intent extra, showing its length
 * as a count out of 40 and showing the delete button when the name is non-empty. onCreate fills
 * the input, resizes the counter and label text by the configured font type, and wires the back,
 * save and delete buttons and a text watcher to this activity. onKeyUp lets the soft-left and
 * Enter keys trigger save while the save button is enabled.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.ChannelEventRunnable;
import unnamed.EmBaseActivity;
import unnamed.TextWatcherDispatcher;
import unnamed.UserNameClickListener2;

public class UserNameActivity extends EmBaseActivity {
	public TextView saveButton;
	public EditText nameInput;
	public Button deleteButton;
	public TextView lengthView;
	public TextView nameTextView;
	public View actionBar;
	public String userName;

	@Override
	public final void showMessage(final String message) {
		// Posts the message to the UI thread, so it may be called from any thread.
		runOnUiThread(new ChannelEventRunnable(0, this, message));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_user_name);

		RootActivity.setEdgeToEdge(this, false);

		actionBar = findViewById(R.id.user_name_action_bar);
		nameInput = (EditText) findViewById(R.id.user_name_input_edit);
		deleteButton = (Button) findViewById(R.id.user_name_delete_button);
		saveButton = (TextView) actionBar.findViewById(R.id.save_button);

		Intent intent = getIntent();
		// Callers must supply this extra, since its length is read below with no null check.
		userName = intent.getStringExtra("UserName");
		
		lengthView = (TextView) findViewById(R.id.user_name_length);
		nameTextView = (TextView) findViewById(R.id.name_txt);
		float lengthSize = lengthView.getTextSize();
		float nameSize = nameTextView.getTextSize();
		// Font size step: smaller for already small text
		float lengthStep = 10.0f, nameStep = 10.0f;
		
		// getTextSize returns pixels, hence COMPLEX_UNIT_PX below; a 24 px text gets a 10 px step,
		// an 18 px one a 5 px step.
		if(lengthSize < 20.0f)lengthStep = 5.0f;
		if(nameSize < 20.0f)nameStep = 5.0f;
		
		if(RootActivity.appConfig2.listFontType == 2) {
			// Font type 2 shrinks both texts, but a size of 5 px or less gets no step so it does
			// not go to zero or below; 18 px becomes 13 px. Font type 0 enlarges by the step, and
			// any other type keeps the size.
			if(lengthSize <= 5.0f)lengthStep = 0.0f;
			if(nameSize <= 5.0f)nameStep = 0.0f;
			
			lengthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthSize - lengthStep);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize - nameStep);
		}
		else if(RootActivity.appConfig2.listFontType == 0) {
			lengthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthSize + lengthStep);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize + nameStep);
		}
		else {
			lengthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthSize);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
		}
		
		lengthView.setText(userName.length() + "/40");

		nameInput.append(userName);

		if(userName.length() > 0) {
			deleteButton.setVisibility(View.VISIBLE);
		}

		TextView title = (TextView) actionBar.findViewById(R.id.action_bar_title);
		title.setText(getResources().getString(R.string.UserName));

		actionBar.findViewById(R.id.back_button).setOnClickListener(new UserNameClickListener2(this, 0));
		saveButton.setOnClickListener(new UserNameClickListener2(this, 1));
		deleteButton.setOnClickListener(new UserNameClickListener2(this, 2));
		
		nameInput.addTextChangedListener(new TextWatcherDispatcher(this, 20));
	}
	
	@Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch(keyCode) {
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_ENTER:
			// Both keys share this check, and the event still goes to super.onKeyUp whether or not
			// save ran.
			if (saveButton.isEnabled()) {
				saveButton.callOnClick();
			}
        }

        return super.onKeyUp(keyCode, event);
    }
}

/*
 * A second-authentication screen: the user enters a password, and starting PTTService shows a
 * blocking progress dialog while it waits. dismissDialogs closes that progress dialog and cancels
 * its 60-second timeout task. Both error alerts call it after they are shown, and onStop and
 * onDestroy call it too, along with closing the alert. Button, text-change, touch and disconnect
 * events are routed to helper listener and runnable classes that are built with this activity.
 */
package com.lorletra.proptt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.LegacySecondAuthClickListener;
import unnamed.CompatUtils;
import unnamed.DispatchTouchListener;
import unnamed.EventDispatchTask;
import unnamed.PlaybackRunnable;
import unnamed.TaskRunnable;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

public class SecondAuthActivity extends RootActivity {

	public EditText passwordInput;
	public Button loginButton;
	public TextView logoText;
	
	public View actionBar;
	public Dialog progressDialog;
	public static final int defaultCode = 0;
	/**
	 * startPttService posts timeoutTask on this handler after 60 seconds, and dismissDialogs
	 * removes it, so a timeout is cancelled together with its progress dialog.
	 */
	public final Handler timeoutHandler = new Handler();
	public final PlaybackRunnable timeoutTask = new PlaybackRunnable(this, 23);
	
	public LinearLayout authLayout;

	public AlertDialog dialog;
	public AlertDialog.Builder dialogBuilder;

	/**
	 * Can be called with no dialog open; it still clears the field and cancels any pending
	 * timeout.
	 */
	public final void dismissDialogs() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		timeoutHandler.removeCallbacks(timeoutTask);
	}

	public final void startPttService() {
		Intent startService = new Intent(this, PTTService.class);
		// On Android O and later, the service is started through CompatUtils as a foreground
		// start, and appState.started is set only on this path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CompatUtils.startUiSecondAuthForeground(this, startService);
			appState.started = true;
		} else startService(startService);
		// The progress dialog and timer are created only when no dialog exists, so a repeat call
		// starts the service again but does not restart the timer.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.MyDialog);
			progressDialog.setCancelable(false);
			ProgressBar view = new ProgressBar(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			progressDialog.addContentView(view, layoutParam);
			progressDialog.show();
			// Removing before posting keeps at most one timeout queued.
			timeoutHandler.removeCallbacks(timeoutTask);
			timeoutHandler.postDelayed(timeoutTask, 60000L);
		}
	}

	public final void showPasswordError() {
		dialogBuilder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
		final TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(getString(R.string.CheckIDorPassword));

		final View btnOk = view.findViewById(R.id.txt_ok);
		btnOk.setOnClickListener(new LegacySecondAuthClickListener(this, 2));


		dialogBuilder.setView(view);


		// Any earlier alert is dismissed first, so only one alert is on screen at a time.
		if (dialog != null)	dialog.dismiss();
		dialog = dialogBuilder.show();

		// Closing the progress dialog after the alert appears also cancels the timeout.
		dismissDialogs();
	}
	
	/**
	 * Uses the same layout as the password error, with a network message and a different listener
	 * tag.
	 */
	public final void showNetworkError() {
		dialogBuilder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
		final TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(getString(R.string.NetworkConnectError));

		final View btnOk = view.findViewById(R.id.txt_ok);
		btnOk.setOnClickListener(new LegacySecondAuthClickListener(this, 4));


		dialogBuilder.setView(view);


		if (dialog != null)	dialog.dismiss();
		dialog = dialogBuilder.show();

		dismissDialogs();
	}

	@Override
	public final void showMessage(String id) {
		// Can be called from any thread; the work runs on the UI thread.
		this.runOnUiThread(new TaskRunnable(23, this, id));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DLog.log(logTag, new StringBuilder()
				.append("Activity Result : requestCode =>")
				.append(requestCode).append(", resultCode =>").append(resultCode).append(", data => ").append(data).toString());
	}
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DLog.log(logTag, "onCreate");

		logger.writeDebugLog("APP", "SecondAuthActivity,onCreate,,");
		setContentView(R.layout.activity_second_auth);
		setEdgeToEdge(this, false);

		actionBar = findViewById(R.id.login_action_bar);
		TextView actionBarTitle = (TextView) actionBar.findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getText(R.string.Secondauth_logintoken));
		
		View close = actionBar.findViewById(R.id.close_button);

		close.setOnClickListener(new LegacySecondAuthClickListener(this, 0));

		authLayout = (LinearLayout) findViewById(R.id.secondauth_layout);

		logoText = (TextView) findViewById(R.id.login_logo_text);
		passwordInput = (EditText) findViewById(R.id.pw_input);
		loginButton = (Button) findViewById(R.id.login_button);

		logoText.setText(getText(R.string.Secondauth_description));

		// The password field's text changes and the login button's clicks are handled by helper
		// classes that receive this activity.
		passwordInput.addTextChangedListener(new TextWatcherDispatcher(this, 15));
		loginButton.setOnClickListener(new LegacySecondAuthClickListener(this, 3));
		authLayout.setOnTouchListener(new DispatchTouchListener(this, 5));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		dismissDialogs();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public final void onError(int msgType, String errMsg) {
		
	}
	@Override
	public final void onDisconnected(int subType, boolean onError) {
		
		super.onDisconnected(subType, onError);
		// The base class handles the disconnect first, then the screen's own reaction is posted to
		// the UI thread with the disconnect subtype.
		this.runOnUiThread(new EventDispatchTask(subType, 16, this));
	}
	@Override
	public final void onStop() {
		// Dialogs and the timeout are cleared on stop as well as destroy, so none of them outlives
		// the visible screen.
		super.onStop();
		dismissDialogs();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

}

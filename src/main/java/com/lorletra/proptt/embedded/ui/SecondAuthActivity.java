package com.lorletra.proptt.embedded.ui;

import android.app.Dialog;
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
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.CompatUtils;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.EventDispatchTask;
import unnamed.PlaybackRunnable;
import unnamed.SecondAuthClickListener;
import unnamed.TaskRunnable;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

/**
 * Second-factor login: the user types the login token the server asked for, and the PTT service
 * logs in again with it (SecondAuthClickListener 1). The own profile answer then opens
 * OrganizeActivity or ChannelList (TaskRunnable 24); a refused token shows the password error
 * (EventDispatchTask 15).
 */
public class SecondAuthActivity extends EmBaseActivity {
    public static final int DEFAULT_STATUS = 0;
    public EditText passwordInput;
    public Button loginButton;
    public View actionBarView;
    public LinearLayout secondAuthLayout;
    public Dialog progressDialog;
    public AlertDialog alertDialog2;
    public AlertDialog.Builder alertBuilder;
    public final Handler timeoutHandler = new Handler();
    /**
     * Posted 60 s after the progress dialog appears: it gives up the login (PlaybackRunnable 24).
     */
    public final PlaybackRunnable timeoutTask = new PlaybackRunnable(this, 24);

    /**
     * Drops the progress dialog and cancels the pending timeout; safe to call repeatedly.
     */
    public final void clearPendingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    public final void startPttService() {
        Intent intent = new Intent(this, PTTService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.startSecondAuthForeground(this, intent);
        } else {
            startService(intent);
        }
        // One progress dialog and one timeout at a time.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            progressDialog.setCancelable(false);
            progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
            progressDialog.show();
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler.postDelayed(timeoutTask, 60000L);
        }
    }

    public final void showPasswordError() {
        showErrorDialog(getString(R.string.CheckIDorPassword), 3);
    }

    public final void showNetworkError() {
        showErrorDialog(getString(R.string.NetworkConnectError), 4);
    }

    /**
     * One error dialog at a time; its OK button is SecondAuthClickListener with the given code.
     */
    private void showErrorDialog(String title, int okCode) {
        alertBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        view.findViewById(R.id.txt_ok).setOnClickListener(new SecondAuthClickListener(this, okCode));
        alertBuilder.setView(view);
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        alertDialog2 = alertBuilder.show();
        clearPendingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_auth);
        RootActivity.setEdgeToEdge(this, false);
        actionBarView = findViewById(R.id.login_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(getText(R.string.Secondauth_logintoken));
        actionBarView.findViewById(R.id.close_button).setOnClickListener(new SecondAuthClickListener(this, 0));
        secondAuthLayout = (LinearLayout) findViewById(R.id.secondauth_layout);
        ((TextView) findViewById(R.id.login_logo_text)).setText(getText(R.string.Secondauth_description));
        passwordInput = (EditText) findViewById(R.id.pw_input);
        loginButton = (Button) findViewById(R.id.login_button);
        // The login button is enabled only while a token is typed (TextWatcherDispatcher 14).
        passwordInput.addTextChangedListener(new TextWatcherDispatcher(this, 14));
        loginButton.setOnClickListener(new SecondAuthClickListener(this, 1));
        secondAuthLayout.setOnTouchListener(new DispatchTouchListener(this, 4));
    }

    @Override
    public void showMessage(String profile) {
        runOnUiThread(new TaskRunnable(24, this, profile));
    }

    @Override
    public void onDisconnected(int reason, boolean isError) {
        super.onDisconnected(reason, isError);
        runOnUiThread(new EventDispatchTask(reason, 15, this));
    }

    @Override
    public void onStop() {
        super.onStop();
        clearPendingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPendingDialog();
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
            alertDialog2 = null;
        }
    }
}

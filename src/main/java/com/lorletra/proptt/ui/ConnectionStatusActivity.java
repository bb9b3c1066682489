/*
 * Lets the user pick a presence status, online or busy, starting from the value in the launching
 * intent, and returns the chosen status to the caller. onCreate highlights the button for status 1
 * or 2 and wires the back, save, online and busy views to listener objects told apart by the
 * numbers 0 to 3. When onStatusChanged reports the request code held in requestCode, the current
 * status goes into a result intent under "ConnectionStatus". The activity then finishes and
 * dismisses open dialogs.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.ConnectionStatusClickListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;

public class ConnectionStatusActivity extends RootActivity {
    public ConnectionStatusActivity() {
        this.statusSender = PttRepository.getInstance(this).userAccount;
        // Starts at 0; onStatusChanged compares incoming request codes against it.
        this.requestCode = 0;
    }

    public final LocaleSettings statusSender;
    public android.view.View actionBarView;
    public android.widget.TextView saveButton;
    public android.view.View onlineButton;
    public android.view.View busyButton;
    /**
     * Holds the value that onStatusChanged returns to the caller.
     */
    public int status;
    public int requestCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_status);
        setEdgeToEdge(this, false);

        this.actionBarView = findViewById(R.id.connection_status_action_bar);
        this.saveButton = this.actionBarView.findViewById(R.id.save_button);
        this.onlineButton = findViewById(R.id.online_button);
        this.busyButton = findViewById(R.id.busy_button);

        // Status 1 activates online and 2 activates busy; the default 0 or any other value leaves
        // both inactive.
        this.status = getIntent().getIntExtra("ConnectionStatus", 0);

        if (this.status == 1) {
            this.onlineButton.setActivated(true);
        } else if (this.status == 2) {
            this.busyButton.setActivated(true);
        }

        TextView actionBarTitle = this.actionBarView.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.Presence));
        this.actionBarView.findViewById(R.id.back_button).setOnClickListener(new ConnectionStatusClickListener(this, 0));
        this.saveButton.setOnClickListener(new ConnectionStatusClickListener(this, 1));
        this.onlineButton.setOnClickListener(new ConnectionStatusClickListener(this, 2));
        this.busyButton.setOnClickListener(new ConnectionStatusClickListener(this, 3));
    }

    @Override
    public final void onStatusChanged(int requestCode, int resultCode, String resultString) {
        // Callbacks with any other request code are ignored, and the activity stays open.
        if (requestCode == this.requestCode) {
            Intent intent = new Intent();
            intent.putExtra("ConnectionStatus", this.status);
            setResult(RESULT_OK, intent);
            finish();
            dismissAllDialogs();
        }
    }
}

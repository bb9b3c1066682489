/*
 * Shows the emergency dialog layout unless the "isOpenEmergencyPopup" extra is false, in which
 * case the activity finishes at once. Any touch the views do not consume sends
 * ACTION_INIT_MAN_DOWN to PTTService. The repository and settings singletons are kept in static
 * fields.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;

import unnamed.ActivityActionListener;
import unnamed.AppSettings;
import unnamed.ServiceLauncher;
import unnamed.PttRepository;

public class EmergencyDetectionActivity extends Activity {
    public boolean openEmergencyPopup;

    /**
     * Static and refreshed by each onCreate; null until the first instance is created.
     */
    public static AppSettings helper = null;
    public static PttRepository rootManager = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_emergency_dialog);

        rootManager = PttRepository.getInstance(this);
        helper = AppSettings.getInstance(this);

        // Defaults to true, so the popup is shown when the extra is missing.
        openEmergencyPopup = getIntent().getBooleanExtra("isOpenEmergencyPopup", true);

        TextView txt_close_button = findViewById(R.id.txt_close_button);
        txt_close_button.setOnClickListener(new ActivityActionListener(this, 28));

        if (!openEmergencyPopup) finish();
    }


    /**
     * Called for every unconsumed MotionEvent, so one gesture of down, move and up events can send
     * the intent several times.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intent intent = new Intent(getApplicationContext(), PTTService.class);
        intent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
        // From API 26 the launch goes through ServiceLauncher and the repository's talking flag is
        // set; older versions call startService and leave the flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundLegacyEmergencyDetection(this, intent);
            rootManager.talking = true;
        } else {
            startService(intent);
        }
        // Returning true marks each event as handled.
        return true;
    }
}

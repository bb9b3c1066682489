/*
 * Shows a man-down alert with keep and off buttons, and refreshes three shared singletons each
 * time it is created.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.ManDownStopClickListener;
import unnamed.ProVisionSettings;
import unnamed.AppSettings;
import unnamed.PttRepository;

public class ManDownPopupActivity extends Activity {
    /**
     * Static fields, reassigned in every onCreate from each class's getInstance.
     */
    public static PttRepository manDownManager;
    public static AppSettings notificationHelper;
    public static ProVisionSettings soundPlayer;
    public TextView keepButton;
    public TextView offButton;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events that reach the activity itself unconsumed.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_mandown_dialog);

        manDownManager = PttRepository.getInstance(this);
        notificationHelper = AppSettings.getInstance(this);
        soundPlayer = ProVisionSettings.getInstance(this);

        keepButton = (TextView) findViewById(R.id.txt_keep_button);
        offButton = (TextView) findViewById(R.id.txt_off_button);

        // Codes 0 and 1 tell the shared listener class which button was pressed.
        keepButton.setOnClickListener(new ManDownStopClickListener(this, 0));
        offButton.setOnClickListener(new ManDownStopClickListener(this, 1));

    }

}

/*
 * Popup activity that shows the man-down dialog layout with keep and off buttons, each handled by
 * its own ManDownClickListener code. onCreate also refreshes three shared singletons held in
 * static fields.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.ManDownClickListener;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.ProVisionSettings;

public class ManDownPopupActivity
        extends Activity {
    /**
     * Static, so they are shared by all instances and reassigned on every onCreate.
     */
    public static PttRepository manDownController;
    public static AppSettings manDownHelper;
    public static ProVisionSettings manDownMonitor;
    public TextView keepButton;
    public TextView offButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_mandown_dialog);
        manDownController = PttRepository.getInstance(this);
        manDownHelper = AppSettings.getInstance(this);
        manDownMonitor = ProVisionSettings.getInstance(this);
        this.keepButton = (TextView) this.findViewById(R.id.txt_keep_button);
        this.offButton = (TextView) this.findViewById(R.id.txt_off_button);
        this.keepButton.setOnClickListener(new ManDownClickListener(this, 0));
        this.offButton.setOnClickListener(new ManDownClickListener(this, 1));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Reports every touch as unhandled.
        return false;
    }
}

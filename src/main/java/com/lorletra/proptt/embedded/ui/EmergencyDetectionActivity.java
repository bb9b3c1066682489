/*
 * Shows an emergency popup and, on each finger press, asks PTTService to start man-down handling
 * with the ACTION_INIT_MAN_DOWN action. onCreate stores the repository and AppSettings singletons
 * in static fields. It finishes at once when the isOpenEmergencyPopup extra is false; the extra
 * defaults to true, so a plain launch keeps the popup open.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;

import unnamed.ActivityActionListener;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.ServiceLauncher;

public class EmergencyDetectionActivity extends Activity {
   public static AppSettings emergencyManager;
   public static PttRepository appSettings;
   public boolean openEmergencyPopup;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.custom_emergency_dialog);
      appSettings = PttRepository.getInstance(this);
      emergencyManager = AppSettings.getInstance(this);
      this.openEmergencyPopup = this.getIntent().getBooleanExtra("isOpenEmergencyPopup", true);
      ((TextView)this.findViewById(R.id.txt_close_button)).setOnClickListener(new ActivityActionListener(this, 29));
      if(!this.openEmergencyPopup) {
         this.finish();
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Only ACTION_DOWN starts the service. Moves and releases are still consumed by returning
      // true, so one tap sends one intent.
      if(event.getActionMasked() != MotionEvent.ACTION_DOWN) {
         return true;
      }
      Intent emergencyIntent = new Intent(this.getApplicationContext(), PTTService.class);
      emergencyIntent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
      // From Android 8 a background startService call can be refused, so the foreground launcher
      // is used there, and only that branch sets appSettings.talking.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ServiceLauncher.startForegroundEmergencyDetection(this, emergencyIntent);
         appSettings.talking = true;
      } else {
         this.startService(emergencyIntent);
      }

      return true;
   }
}

/*
 * Handles clicks for many buttons of an EmBaseActivity through one class, with the mode integer
 * passed at construction choosing the branch of onClick. Most branches close one of the activity's
 * dialog fields (activeDialog, confirmDialog, alertDialog or progressDialog), sometimes after
 * opening a system settings screen. The other branches reconnect, log out, upgrade, exit or start
 * video sharing. Several branches read or change static state on RootActivity, so a click can
 * affect the whole app and not just this screen. The mode field is final, so a button needs a new
 * instance to change what it does.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class ActionClickListener2 implements View.OnClickListener {
   /**
    * Activity whose dialog fields the branches below read, dismiss and clear; it is held for the
    * listener's whole lifetime.
    */
   public final EmBaseActivity activity;
   /**
    * Chooses the branch of onClick. Values 0 to 26 each have their own case, and any other value
    * takes the default video-share branch.
    */
   public final int mode;
   public ActionClickListener2(EmBaseActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode){
         case 0:
            // Modes 0, 1, 12 and 13 share this body. It dismisses the active dialog and nulls the
            // field, so a second click finds null and does nothing.
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 1:
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 2:
            // Mode 2 retries the connection. Logging is turned off, the link is dropped with
            // disconnect(false) and retry is disabled on the dialog fragment. TaskRunnable2 with
            // mode 22 is then queued to run about one second later on this thread's looper, before
            // retryConnect starts the new attempt.
            RootActivity.buddyStore.logEnabled = false;
            RootActivity.buddyStore.disconnect(false);
            this.activity.dialogFragment.setRetryEnabled(false);
            (new Handler()).postDelayed(new TaskRunnable2(this, 22), 1000L);
            this.activity.retryConnect();
            break;
         case 3:
            // Mode 3 logs out. dismissAllowingStateLoss is used because a plain dismiss throws if
            // the activity's state has already been saved. The login screen starts only after the
            // activity stack is finished and app state is cleared, and the PTT service is stopped
            // last.
            this.activity.dialogFragment.dismissAllowingStateLoss();
            this.activity.dialogFragment = null;
            RootActivity.buddyStore.disconnect(true);
            ActivityStack.getInstance().finishAll();
            RootActivity.appState.clearAll();
            this.activity.stopRetryConnect();
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            this.activity.stopPttService();
            break;
         case 4:
            // Modes 4 to 11 all open the system App info page for this package, using a package:
            // URI with no fragment, and then dismiss the active dialog. The settings activity is
            // started before the dialog closes.
            Intent settings4 = new Intent();
            settings4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings4.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings4);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 5:
            Intent settings5 = new Intent();
            settings5.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings5.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings5);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 6:
            Intent settings6 = new Intent();
            settings6.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings6.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings6);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 7:
            Intent settings7 = new Intent();
            settings7.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings7.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings7);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 8:
            Intent settings8 = new Intent();
            settings8.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings8.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings8);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 9:
            Intent settings9 = new Intent();
            settings9.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings9.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings9);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 10:
            Intent settings10 = new Intent();
            settings10.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings10.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings10);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 11:
            Intent settings11 = new Intent();
            settings11.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings11.setData(Uri.fromParts("package", this.activity.getPackageName(), (String)null));
            this.activity.startActivity(settings11);
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 12:
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 13:
            if(this.activity.activeDialog != null) {
               this.activity.activeDialog.dismiss();
               this.activity.activeDialog = null;
            }
            break;
         case 14:
            // Mode 14 is the only confirmDialog branch that also nulls the field; modes 15, 16,
            // 19, 20 and 22 dismiss the dialog but keep the reference.
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
               this.activity.confirmDialog = null;
            }
            break;
         case 15:
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
            }
            break;
         case 16:
            // Request code 4000 lets the activity recognise the return from the location settings
            // screen in onActivityResult.
            this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 4000);
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
            }
            break;
         case 17:
            // Mode 17 starts the upgrade with no dialog handling; mode 24 does the same after
            // closing the progress dialog.
            this.activity.startUpgrade();
            break;
         case 18:
            // Mode 18 stops the PTT service before finishing every activity on the stack.
            this.activity.stopPttService();
            ActivityStack.getInstance().finishAll();
            break;
         case 19:
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
            }
            break;
         case 20:
            // Opens the system screen where the user grants this package the draw-over-other-apps
            // permission, addressed with a package: URI.
            this.activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.activity.getPackageName())));
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
            }
            break;
         case 21:
            // Modes 21 and 25 dismiss the alert dialog but leave the field set.
            if(this.activity.alertDialog != null) {
               this.activity.alertDialog.dismiss();
            }
            break;
         case 22:
            if(this.activity.confirmDialog != null) {
               this.activity.confirmDialog.dismiss();
            }
            break;
         case 23:
            // The cancelled flag is set unconditionally, even when the progress dialog is missing
            // or not showing.
            this.activity.cancelled = true;
            // The isShowing check skips dismiss on a dialog that was created but never shown, or
            // that is already closed.
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }
            break;
         case 24:
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            this.activity.startUpgrade();
            break;
         case 25:
            if(this.activity.alertDialog != null) {
               this.activity.alertDialog.dismiss();
            }
            break;
         case 26:
            // Mode 26 does nothing at all, not even closing the alert dialog, when a headset is
            // connected and the video profile is in use. Otherwise it tries to request a video
            // upload.
            if(!RootActivity.appState.headsetConnected || !RootActivity.appState.useVideoProfile) {
               // Without the camera permission, this branch only asks for it with request code
               // 5005, whose answer arrives in the activity's onRequestPermissionsResult. The
               // upload is not retried here.
               if(ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                  ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 5005);
               } else if(RootActivity.appState.muted) {
                  // The upload goes ahead when muted, or when a USB camera is enabled, at least
                  // one device is found and one is selected. In every other case a short toast
                  // reports the error.
                  this.activity.requestVideoUpload();
               } else if(RootActivity.appConfig2.useUsbCamera && EmBaseActivity.usbManager.findDevices().size() > 0 && EmBaseActivity.usbManager.device != null) {
                  this.activity.requestVideoUpload();
               } else {
                  Toast.makeText(this.activity.hostActivity, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
               }

               // The alert dialog is closed and its field nulled after any of the three outcomes
               // above.
               if(this.activity.alertDialog != null) {
                  this.activity.alertDialog.dismiss();
                  this.activity.alertDialog = null;
               }
            }
            break;
         default:
            // The default branch works like mode 26 but opens video share instead of requesting an
            // upload, and it first requires a media session. Without one, it shows an info dialog
            // with an OK button whose listener is built with mode 27.
            if(RootActivity.appState.mediaSessionHolder != null) {
               if(RootActivity.appState.headsetConnected && RootActivity.appState.useVideoProfile) {
                  // Returning here skips the alert dialog dismissal below, so the dialog stays
                  // open while a headset uses the video profile.
                  return;
               }

               // Uses the same permission request and request code 5005 as mode 26.
               if(ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                  ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 5005);
               } else if(RootActivity.appState.muted) {
                  this.activity.openVideoShare();
               } else if(RootActivity.appConfig2.useUsbCamera && EmBaseActivity.usbManager.findDevices().size() > 0 && EmBaseActivity.usbManager.device != null) {
                  this.activity.openVideoShare();
               } else {
                  Toast.makeText(this.activity.hostActivity, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
               }
            } else {
               this.activity.showInfoDialog(this.activity.getString(R.string.ErrorCreateAnnouncerChannel), null, this.activity.getString(R.string.OK), new ActivityActionListener(this, 27));
            }

            // Reached after the info dialog or after any video-share outcome, so the alert dialog
            // is closed in both cases. The info dialog is shown before this dismissal runs.
            if(this.activity.alertDialog != null) {
               this.activity.alertDialog.dismiss();
               this.activity.alertDialog = null;
            }
      }

   }
}

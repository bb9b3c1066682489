/*
 * Builds an email verification screen from the account held by the PttRepository singleton. Both
 * email labels show the account email, five labels are resized by the list font setting, and the
 * status text comes from the server config's CheckedEmail flag. Every click goes to a listener
 * object built with this activity and an integer code, so each button's behaviour lives in those
 * listeners. showMessage parses a JSON reply and posts the CheckedEmail result to the UI thread
 * through ActivityCallbackTask. onDestroy dismisses any dialog still held in progressDialog, which
 * no method here assigns.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCallbackTask;
import unnamed.EmBaseActivity;
import unnamed.EmbeddedEmailVerificationClickListener;
import unnamed.LocaleSettings;
import unnamed.PasswordVisibilityListener;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

/**
 * Account email verification screen. It shows either the layout for starting verification or the
 * layout for waiting on it, and reports the server's answer through showMessage.
 */
public class EmailVerificationActivity extends EmBaseActivity {
   public static final int DEFAULT_VALUE;
   public View tryVerificationLayout;
   public EditText confirmPasswordField;
   public Button verificationButton;
   public Button cancelVerificationButton;
   public Button refreshButton;
   public TextView currentEmailText;
   public TextView currentEmailText2;
   public TextView checkEmailText;
   public TextView verificationStatusText;
   public TextView enterPasswordLabel;
   public View belowLayout;
   public View waitingForVerificationLayout;
   public LocaleSettings userInfo;
   public View actionBar;
   public View backButton;
   public View closeButton;
   public AlertDialog progressDialog;
   /**
    * Filled in onCreate from the account's displayName, not from its email, which the labels use.
    */
   public String currentEmail;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.em_activity_email_verification);
      RootActivity.setEdgeToEdge(this, false);
      Intent intent = new Intent();
      // If the repository later replaces userAccount with another object, this field keeps the old
      // one.
      this.userInfo = PttRepository.getInstance(this).userAccount;
      this.currentEmail = this.userInfo.displayName;
      this.tryVerificationLayout = this.findViewById(R.id.layout_try_verification);
      this.waitingForVerificationLayout = this.findViewById(R.id.layout_wating_for_verification);
      this.currentEmailText = (TextView)this.findViewById(R.id.txt_current_email);
      this.currentEmailText2 = (TextView)this.findViewById(R.id.txt_current_email2);
      this.checkEmailText = (TextView)this.findViewById(R.id.txt_check_your_email);
      this.verificationStatusText = (TextView)this.findViewById(R.id.txt_verification_status);
      this.verificationButton = (Button)this.findViewById(R.id.btn_verification);
      this.cancelVerificationButton = (Button)this.findViewById(R.id.btn_verification_cancel);
      this.refreshButton = (Button)this.findViewById(R.id.btn_refresh);
      this.confirmPasswordField = (EditText)this.findViewById(R.id.confirm_pass_word);
      this.enterPasswordLabel = (TextView)this.findViewById(R.id.txt_enter_your_pw);
      // Both labels get the same address.
      this.currentEmailText.setText(this.userInfo.email);
      this.currentEmailText2.setText(this.userInfo.email);
      this.actionBar = this.findViewById(R.id.email_verification_action_bar);
      this.backButton = this.actionBar.findViewById(R.id.back_button2);
      this.closeButton = this.actionBar.findViewById(R.id.close_button2);
      this.belowLayout = this.findViewById(R.id.layout_below);
      // getTextSize returns pixels, which is why every setTextSize below passes COMPLEX_UNIT_PX.
      // The names are crossed: currentEmailTextSize2 holds currentEmailText's size and
      // currentEmailTextSize holds currentEmailText2's, but each is written back to its own view.
      float currentEmailTextSize2 = this.currentEmailText.getTextSize();
      float currentEmailTextSize = this.currentEmailText2.getTextSize();
      float checkEmailTextSize = this.checkEmailText.getTextSize();
      float verificationStatusTextSize = this.verificationStatusText.getTextSize();
      float enterPasswordTextSize = this.enterPasswordLabel.getTextSize();
      float currentEmailText2TextSize = 0.0F;
      float currentEmailText2TextSize2 = 0.0F;
      // Each label's step is 5 px below 20 px and 10 px from 20 px up. Example: 18 px gives step
      // 5, so shrinking yields 13 px and enlarging 23 px; 30 px gives step 10, yielding 20 px or
      // 40 px.
      if(currentEmailTextSize2 < 20.0F) {
         currentEmailText2TextSize = 5.0F;
      } else {
         currentEmailText2TextSize = 10.0F;
      }

      if(currentEmailTextSize < 20.0F) {
         currentEmailText2TextSize2 = 5.0F;
      } else {
         currentEmailText2TextSize2 = 10.0F;
      }

      float checkEmailTextSize3 = 0.0F;
      if(checkEmailTextSize < 20.0F) {
         checkEmailTextSize3 = 5.0F;
      } else {
         checkEmailTextSize3 = 10.0F;
      }

      float verificationStatusTextSize3 = 0.0F;
      if(verificationStatusTextSize < 20.0F) {
         verificationStatusTextSize3 = 5.0F;
      } else {
         verificationStatusTextSize3 = 10.0F;
      }

      float enterPasswordTextSize3 = 0.0F;
      if(enterPasswordTextSize < 20.0F) {
         enterPasswordTextSize3 = 5.0F;
      } else {
         enterPasswordTextSize3 = 10.0F;
      }

      // Shrink (2) or enlarge (0) the texts according to the list font setting
      int listFontType = RootActivity.appConfig2.listFontType;
      TextView firstEmailText;
      if(listFontType == 2) {
         // A label already at 5 px or less gets a zero step, so shrinking cannot drive its size to
         // zero or below. A 4 px label stays 4 px, while a 6 px label drops to 1 px.
         if(currentEmailTextSize2 <= 5.0F) {
            currentEmailText2TextSize = 0.0F;
         }

         if(currentEmailTextSize <= 5.0F) {
            currentEmailText2TextSize2 = 0.0F;
         }

         if(checkEmailTextSize <= 5.0F) {
            checkEmailTextSize3 = 0.0F;
         }

         if(verificationStatusTextSize <= 5.0F) {
            verificationStatusTextSize3 = 0.0F;
         }

         if(enterPasswordTextSize <= 5.0F) {
            enterPasswordTextSize3 = 0.0F;
         }

         this.currentEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize2 - currentEmailText2TextSize);
         this.currentEmailText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize - currentEmailText2TextSize2);
         this.checkEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkEmailTextSize - checkEmailTextSize3);
         this.verificationStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, verificationStatusTextSize - verificationStatusTextSize3);
         this.enterPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, enterPasswordTextSize - enterPasswordTextSize3);
      } else {
         firstEmailText = this.currentEmailText;
         if(listFontType == 0) {
            firstEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize2 + currentEmailText2TextSize);
            this.currentEmailText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize + currentEmailText2TextSize2);
            this.checkEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkEmailTextSize + checkEmailTextSize3);
            this.verificationStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, verificationStatusTextSize + verificationStatusTextSize3);
            this.enterPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, enterPasswordTextSize + enterPasswordTextSize3);
         } else {
            firstEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize2);
            this.currentEmailText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentEmailTextSize);
            this.checkEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkEmailTextSize);
            this.verificationStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, verificationStatusTextSize);
            this.enterPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, enterPasswordTextSize);
         }
      }

      // With passwordless set, no password is needed. The button is enabled at once and the password
      // field and its label are hidden.
      if(this.userInfo.passwordless) {
         this.verificationButton.setEnabled(true);
         this.confirmPasswordField.setVisibility(View.GONE);
         this.enterPasswordLabel.setVisibility(View.GONE);
      }

      TextView title = (TextView)this.actionBar.findViewById(R.id.action_bar_title);
      title.setText(this.getResources().getString(R.string.EmailVerification));
      Intent launchedFromIntent = this.getIntent();
      // The fromAccount extra, default false, decides which one action-bar button is shown. When
      // it is true, back is shown with code 1; otherwise close is shown with code 2. The other
      // button is hidden.
      if(launchedFromIntent.getBooleanExtra("fromAccount", false)) {
         this.backButton.setOnClickListener(new EmbeddedEmailVerificationClickListener(this, 1));
         this.closeButton.setVisibility(View.GONE);
      } else {
         this.closeButton.setOnClickListener(new EmbeddedEmailVerificationClickListener(this, 2));
         this.backButton.setVisibility(View.GONE);
      }

      JSONObject config = PttRepository.getInstance(this).serverConfig;

      try {
         // getBoolean throws JSONException when CheckedEmail is missing or not a boolean; that is
         // caught and logged, and the status label keeps the text from the layout file.
         boolean checkedEmail = config.getBoolean("CheckedEmail");
         if(checkedEmail) {
            this.verificationStatusText.setText(this.getString(R.string.AlertEmailVerify));
         } else {
            this.verificationStatusText.setText(this.getString(R.string.WaitingForVerification));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // The watcher is attached after the passwordless check, so it is registered even when the
      // field is hidden.
      this.confirmPasswordField.addTextChangedListener(new TextWatcherDispatcher(this, 10));
      // When the stored waiting flag is true, the try layout is swapped for the waiting layout.
      // When it is false, the visibilities from the layout file stay.
      if(RootActivity.appConfig2.getBooleanPreference("KEY_WAITING_FOR_EMAIL_VERIFICATION", false)) {
         this.tryVerificationLayout.setVisibility(View.GONE);
         this.waitingForVerificationLayout.setVisibility(View.VISIBLE);
      }

      // Codes 3, 4 and 5 tell the verify, cancel and refresh buttons apart inside the one listener
      // class.
      this.verificationButton.setOnClickListener(new EmbeddedEmailVerificationClickListener(this, 3));
      this.cancelVerificationButton.setOnClickListener(new EmbeddedEmailVerificationClickListener(this, 4));
      this.refreshButton.setOnClickListener(new EmbeddedEmailVerificationClickListener(this, 5));
      View showPassword = this.findViewById(R.id.layout_show_password);
      Button save = (Button)this.findViewById(R.id.save_show_password);
      // Both listeners get the same show-password view and differ only by code: 0 for the save
      // button and 1 for the view itself.
      save.setOnClickListener(new PasswordVisibilityListener(this, showPassword, 0));
      showPassword.setOnClickListener(new PasswordVisibilityListener(this, showPassword, 1));
      // RESULT_OK is set before any user action, so every way of finishing reports OK.
      this.setResult(RESULT_OK);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Dismissing here keeps the dialog's window from outliving the activity. Nulling the field
      // makes a repeated call do nothing.
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

   }

   @Override
   public final void showMessage(String message) {
      // Defaults to false, so a reply that is not valid JSON, or has no boolean CheckedEmail, is
      // reported as false. Example: {"CheckedEmail":true} yields true.
      boolean success = false;
      try {
         JSONObject json = new JSONObject(message);
         success = json.getBoolean("CheckedEmail");
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // runOnUiThread runs the task at once when already on the main thread and queues it
      // otherwise, so this method can be called from any thread.
      this.runOnUiThread(new ActivityCallbackTask(this, success, 1));
   }
}

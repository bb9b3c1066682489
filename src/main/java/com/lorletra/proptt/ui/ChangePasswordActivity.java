/*
 * Lets the user change their password and shows the password rules that apply. onCreate finds the
 * three password fields, the change button and the rule text views. It then reads the password
 * policy from fixed character positions of the token held by AudioRouter and shows one line for
 * each rule whose value is above zero. Listener objects built with this activity and a small
 * number handle typing, focus and clicks. The public Boolean flags are the shared state that
 * showPasswordErrorDialog reads to pick its message, and at most one AlertDialog is kept in the
 * dialog field until onDestroy closes it.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import androidx.appcompat.app.AlertDialog;

import unnamed.AudioRouter;
import unnamed.BundleUtils;
import unnamed.ChangePasswordClickHandler;
import unnamed.ChangePasswordFocusHandler;
import unnamed.ChangePasswordTextWatcher;
import unnamed.LayoutTouchListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.ShowPasswordClickHandler;
import unnamed.TaskRunner;

public class ChangePasswordActivity extends RootActivity {
   public View actionBarView;
   public LinearLayout changeLayout;
   public LocaleSettings userInfo;
   public AlertDialog dialog;
   public Button changeButton;


   /**
    * passwordToken holds the token read once in onCreate.
    */
   public String pendingMessage, passwordToken;
   public EditText currentPasswordText, newPasswordText, confirmPasswordText;
   public TextView minimumLengthText, minimumUpperText, minimumLowerText, minimumEnglishText, minimumNumberText, minimumSymbolText, maximumLengthText;


   /**
    * The validation flags start false, except the combination flag, which is final and fixed at
    * true. showPasswordErrorDialog reads them in a fixed order.
    */
   public Boolean currentPasswordValid = false;
   public final Boolean passwordCombinationValid = true;
   public Boolean isPasswordMatched = false;
   public Boolean passwordLengthValid = false;


   @Override
   public final void showMessage(String message) {
      // The work is posted to the UI thread, so callers on any thread can use this. The TaskRunner
      // gets the activity, the text, a fixed number and a false flag.
      runOnUiThread(new TaskRunner(this, message, 13, false));
   }


   /**
    * Inflates a fresh custom_ok_dialog on each call and clears the second detail line. The first
    * detail line gets the message for the first failing check, in the order current password,
    * combination, match. If every flag passes, that line keeps whatever text the layout gives it.
    */
   public final void showPasswordErrorDialog() {
      View dialogLayout = getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
      dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new ChangePasswordClickHandler(this, 0));
      ((TextView)dialogLayout.findViewById(R.id.dialog_title)).setText(this.getString(R.string.PasswordWrong));
      ((TextView)dialogLayout.findViewById(R.id.fail_to_check_id2)).setText(null);
      if (!this.currentPasswordValid) {
         ((TextView)dialogLayout.findViewById(R.id.fail_to_check_id)).setText(this.getString(R.string.CurrentPasswordWrong));
      }
      else if (!this.passwordCombinationValid) {
         ((TextView)dialogLayout.findViewById(R.id.fail_to_check_id)).setText(this.getString(R.string.PasswordWrongComibnation));
      }
      else if (!this.isPasswordMatched) {
         ((TextView)dialogLayout.findViewById(R.id.fail_to_check_id)).setText(this.getString(R.string.PasswordNotMatched));
      }
      // Dismissing the old dialog before building a new one keeps a single dialog on screen and in
      // the field, so onDestroy can always reach it.
      if (this.dialog != null) this.dialog.dismiss();
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(dialogLayout);
      this.dialog = builder.show();
   }


   @Override
   public final void onCreate(Bundle savedInstance) {
      super.onCreate(savedInstance);
      this.setContentView(R.layout.activity_change_password);
      RootActivity.setEdgeToEdge(this, false);
      // userInfo is the account held by the shared PttRepository instance.
      this.userInfo = PttRepository.getInstance(this).userAccount;
      this.passwordToken = AudioRouter.getInstance3(getApplicationContext()).getPasswordToken();
      this.changeButton = this.findViewById(R.id.btn_pw_change);
      this.currentPasswordText = this.findViewById(R.id.current_pw);
      this.newPasswordText = this.findViewById(R.id.new_pw);
      this.confirmPasswordText = this.findViewById(R.id.confirm_pw);
      this.actionBarView = this.findViewById(R.id.change_password_action_bar);
      this.changeLayout = this.findViewById(R.id.activity_change_layout);

      this.minimumLengthText = findViewById(R.id.minimum_length_txt);
      this.minimumUpperText = findViewById(R.id.minimum_upper_txt);
      this.minimumLowerText = findViewById(R.id.minimum_lower_txt);
      this.minimumEnglishText = findViewById(R.id.minimum_english_txt);
      this.minimumNumberText = findViewById(R.id.minimum_number_txt);
      this.minimumSymbolText = findViewById(R.id.minimum_symbol_txt);
      this.maximumLengthText = findViewById(R.id.maximum_length_txt);

      // the password policy is read from fixed positions of the password token
      AudioRouter auth = AudioRouter.getInstance3(getApplicationContext());
      // The policy comes from the token held by the client, not from the passwordToken field
      // copied from the session above.
      String s = auth.getPasswordToken();
      // Characters 1 and 2 give the minimum length, and a leading zero is dropped for display, so
      // "08" shows as 8. The token must be at least 24 characters long, or the substring calls
      // here throw before any listener is attached.
      String lenMin = s.substring(1, 3);
      if(lenMin.startsWith("0")){
         lenMin = s.substring(2, 3);
      }
      // Characters 11 to 15 are one-character minimums for upper-case letters, lower-case letters,
      // English letters, digits and symbols, in that order.
      String upMin = s.substring(11, 12);
      String lowMin = s.substring(12, 13);
      String enMin = s.substring(13, 14);
      String numMin = s.substring(14, 15);
      String symMin = s.substring(15, 16);
      // Characters 22 and 23 give the maximum length with the same leading-zero trimming. For
      // example, "00" becomes "0", which parses to zero and hides the line.
      String lenMax = s.substring(22, 24);
      if(lenMax.startsWith("0")){
         lenMax = s.substring(23, 24);
      }
      // Each rule line follows one pattern. A value that parses above zero makes the line visible
      // with the label and value, for example "12" gives the MinimumPasswordLetters text, " : "
      // and 12. A zero hides the line. A non-digit value makes parseInt throw
      // NumberFormatException, which is caught and leaves that view's visibility as it was.
      if(!lenMin.equals("")) {
         try {
            if (Integer.parseInt(lenMin) > 0) {
               minimumLengthText.setVisibility(View.VISIBLE);
               minimumLengthText.setText(getString(R.string.MinimumPasswordLetters) + " : " + lenMin);
            }else{
               minimumLengthText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumLengthText.setVisibility(View.GONE);
      }

      // The maximum length uses the same show-if-above-zero rule as the minimum.
      if(!lenMax.equals("")) {
         try {
            if (Integer.parseInt(lenMax) > 0) {
               maximumLengthText.setVisibility(View.VISIBLE);
               maximumLengthText.setText(getString(R.string.MaximumPasswordLetters) + " : " + lenMax);
            }else{
               maximumLengthText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         maximumLengthText.setVisibility(View.GONE);
      }
      // The five single-character minimums below each repeat the same pattern with their own
      // label.
      if(!upMin.equals("")) {
         try {
            if (Integer.parseInt(upMin) > 0) {
               minimumUpperText.setVisibility(View.VISIBLE);
               minimumUpperText.setText(getString(R.string.MinimumUppercaseLetters) + " : " + upMin);
            }else{
               minimumUpperText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumUpperText.setVisibility(View.GONE);
      }
      if(!lowMin.equals("")) {
         try {
            if (Integer.parseInt(lowMin) > 0) {
               minimumLowerText.setVisibility(View.VISIBLE);
               minimumLowerText.setText(getString(R.string.MinimumLowercaseLetters) + " : " + lowMin);
            }else{
               minimumLowerText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumLowerText.setVisibility(View.GONE);
      }
      if(!enMin.equals("")) {
         try {
            if (Integer.parseInt(enMin) > 0) {
               minimumEnglishText.setVisibility(View.VISIBLE);
               minimumEnglishText.setText(getString(R.string.MinimumEnglishLetters) + " : " + enMin);
            }else{
               minimumEnglishText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumEnglishText.setVisibility(View.GONE);
      }
      if(!numMin.equals("")) {
         try {
            if (Integer.parseInt(numMin) > 0) {
               minimumNumberText.setVisibility(View.VISIBLE);
               minimumNumberText.setText(getString(R.string.MinimumNumericCharacters) + " : " + numMin);
            }else{
               minimumNumberText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumNumberText.setVisibility(View.GONE);
      }
      if(!symMin.equals("")) {
         try {
            if (Integer.parseInt(symMin) > 0) {
               minimumSymbolText.setVisibility(View.VISIBLE);
               minimumSymbolText.setText(getString(R.string.MinimumSpecialCharacters) + " : " + symMin);
            }else{
               minimumSymbolText.setVisibility(View.GONE);
            }
         }catch (Exception e) {
            e.getStackTrace();
         }
      }else{
         minimumSymbolText.setVisibility(View.GONE);
      }



      ((TextView)this.actionBarView.findViewById(R.id.action_bar_title)).setText(this.getResources().getString(R.string.ChangePassword));
      // The back button and the change button each get a ChangePasswordClickHandler with a
      // different number alongside the activity.
      this.actionBarView.findViewById(R.id.back_button).setOnClickListener(new ChangePasswordClickHandler(this, 3));
      // Touches on the whole layout go to a LayoutTouchListener built with this activity and the
      // number 5.
      this.changeLayout.setOnTouchListener(new LayoutTouchListener(this,5));
      // Only the new and confirm fields get the password input filters. The current password field
      // is left unfiltered.
      this.newPasswordText.setFilters(BundleUtils.getPasswordFilters(this));
      this.confirmPasswordText.setFilters(BundleUtils.getPasswordFilters(this));
      this.changeButton.setOnClickListener(new ChangePasswordClickHandler(this, 4));
      // The current and new fields each get both a text watcher and a focus listener, while the
      // confirm field gets only a text watcher. Each listener receives its own number.
      this.currentPasswordText.addTextChangedListener(new ChangePasswordTextWatcher(this, 0));
      this.currentPasswordText.setOnFocusChangeListener(new ChangePasswordFocusHandler(this, 0));
      this.newPasswordText.setOnFocusChangeListener(new ChangePasswordFocusHandler(this, 1));
      this.newPasswordText.addTextChangedListener(new ChangePasswordTextWatcher(this, 1));
      this.confirmPasswordText.addTextChangedListener(new ChangePasswordTextWatcher(this, 2));


      // The save button and the layout itself share ShowPasswordClickHandler. Both are passed the
      // same layout and told apart by 0 and 1.
      View showPasswordLayout = findViewById(R.id.layout_show_password);
      Button saveShowPassword = findViewById(R.id.save_show_password);
      saveShowPassword.setOnClickListener(new ShowPasswordClickHandler(this, showPasswordLayout, 0));
      showPasswordLayout.setOnClickListener(new ShowPasswordClickHandler(this, showPasswordLayout, 1));
   }


   @Override
   public final void onDestroy() {
      // Dismissing the kept dialog here keeps its window from outliving the destroyed activity,
      // and clearing the field drops the reference.
      super.onDestroy();
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }
   }
}

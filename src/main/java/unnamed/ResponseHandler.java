/*
 * Routes the status code and body of a finished request to one of nineteen numbered screen flows,
 * or to the ID-check flow for any other kind. The kind set at construction picks both the branch
 * and the type that owner is cast to, so whoever builds the handler must pair the two; a mismatch
 * fails with ClassCastException. The branches cover password change, account deletion, email
 * verification, country lists, ID and password lookup, payment history, purchases and sign-up.
 * Success is always tested as status 200 exactly, and kinds 5 and 18 parse the body whatever the
 * status. JSON errors are printed, and updates made before the error stay in place.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.ChangeBlockedPasswordActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.FindMyAccountActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.MyPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SignupActivity;
import com.lorletra.propttsdk.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class ResponseHandler extends CapacityChecks {
   public final int kind;
   public final Object owner;

   public ResponseHandler(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Each branch reads its activity either directly from owner or from a field of the listener or
    * task passed as owner.
    */
   @Override
   public final void onResult(int statusCode, String result) {
      switch (this.kind) {
      case 0: {
         // Kinds 0 and 1 treat only 200 as a successful password change; any other status shows an
         // OK dialog with the update-failed text.
         final ChangeBlockedPasswordActivity activity = ((ChangeBlockedPasswordClickListener) this.owner).activity;
         if (statusCode == 200) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PasswordReset", true);
            activity.startActivity(intent);
         } else {
            String title = activity.getString(R.string.ChangePassword);
            String message = activity.getString(R.string.UpdateFailed);
            int code = ChangeBlockedPasswordActivity.defaultCode;
            activity.showOkDialog(title, message);
         }
         break;
      }
      case 1: {
         // Same flow as kind 0, for the embedded package's password and login screens.
         final com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity activity = ((BlockedPasswordClickListener) this.owner).activity;
         if (statusCode == 200) {
            Intent intent = new Intent(activity, com.lorletra.proptt.embedded.ui.LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PasswordReset", true);
            activity.startActivity(intent);
         } else {
            String title = activity.getString(R.string.ChangePassword);
            String message = activity.getString(R.string.UpdateFailed);
            int state = com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity.INITIAL_STATE;
            activity.showOkDialog(title, message);
         }
         break;
      }
      case 2: {
         // Kind 2 completes account deletion; on failure it only logs, and nothing is shown to the
         // user.
         final RootActivity activity = ((DeleteAccountClickListener) this.owner).activity;
         if (statusCode == 200) {
             DLog.log(activity.logTag, "Deleting account : Success");
             RootActivity.appState.clearAll();
             RootActivity.appState.reset();
             RootActivity.buddyStore.disconnect(true);
             RootActivity.appState.putStringPref("KEY_USERID", "");
             // The preference file is cleared with commit, which writes synchronously, so the file
             // is empty before the stack is finished and the next activity starts.
             SharedPreferences.Editor editor = RootActivity.appState.context.getSharedPreferences("ProPTTPref", Context.MODE_PRIVATE).edit();
             editor.clear();
             editor.commit();
             AppSettings.getInstance(activity).setAutoLogin(false);
             AppSettings.getInstance(activity).setSaveId(false);
             ActivityStack.getInstance().finishAll();
             Intent intent = new Intent(activity, PushActivity.class);
             activity.startActivity(intent);
             return;
         } else {
             DLog.log(activity.logTag, "Deleting account : Fail");
             return;
         }
      }
      case 3: {
         // On 200 the form is swapped for the waiting view and the waiting flag is saved. Any
         // other status changes nothing, so the progress indicator stays up.
         final EmailVerificationActivity activity = ((EmailVerificationClickListener) this.owner).activity;
         if (statusCode == 200) {
            activity.tryVerificationLayout.setVisibility(View.GONE);
            activity.waitingLayout.setVisibility(View.VISIBLE);
            RootActivity.appConfig2.setWaitingForEmailVerification(true);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(activity.verifyButton.getWindowToken(), 0);
            activity.hideProgress();
         }
         break;
      }
      case 4: {
         // Embedded counterpart of kind 3; it closes dialogs instead of hiding progress.
         final com.lorletra.proptt.embedded.ui.EmailVerificationActivity activity = ((EmbeddedEmailVerificationClickListener) this.owner).activity;
         if (statusCode == 200) {
            activity.tryVerificationLayout.setVisibility(View.GONE);
            activity.waitingForVerificationLayout.setVisibility(View.VISIBLE);
            RootActivity.appConfig2.setWaitingForEmailVerification(true);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(activity.verificationButton.getWindowToken(), 0);
            activity.dismissAllDialogs();
         }
         break;
      }
      case 5: {
         // Kind 5 gets the activity itself as owner and parses the body without checking the
         // status. A body that is not a JSON object ends in the logged JSONException.
         final FindMyAccountActivity activity = (FindMyAccountActivity) this.owner;

         try {
            // Example: DetectedNation "US" with Nations [{Code "CA", Name "Canada"}, {Code "US",
            // Name "United States"}] sets the button to "United States". The full array is kept as
            // a string in accountId.
            JSONObject json = new JSONObject(result);
            activity.str_countryCode = json.getString("DetectedNation");
            JSONArray nations = json.getJSONArray("Nations");
            activity.accountId = nations.toString();

            // str_countryCode is reassigned only to the code it already matched. If no nation
            // matches, the button text stays unchanged.
            for (int i = 0; i < nations.length(); ++i) {
               if (nations.getJSONObject(i).getString("Code").equals(activity.str_countryCode)) {
                  activity.countryButton.setText(nations.getJSONObject(i).getString("Name"));
                  activity.str_countryCode = nations.getJSONObject(i).getString("Code");
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
            DLog.log(activity.logTag, "국가데이터 받아오기 실패");
         }

         // Dialogs are dismissed after both success and parse failure.
         activity.dismissAllDialogs();
         break;
      }
      case 6: {
         // Kind 6 acts only on 200 while the find-ID button is enabled; otherwise the result is
         // dropped and the keyboard stays as it is.
         final FindMyAccountActivity activity = ((FindMyAccountEditorActionListener) this.owner).activity;
         if (statusCode == 200 && activity.findIdButton.isEnabled()) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(activity.editEmailInput.getWindowToken(), 0);

            try {
               // allUserList is replaced only if the Users array parses; on a JSONException the
               // previous list and texts remain.
               activity.allUserList = new JSONObject(result).getJSONArray("Users");
               if (activity.allUserList.length() != 0) {
                  activity.myIdText.setText((CharSequence)null);

                  for (int i = 0; i < activity.allUserList.length(); ++i) {
                     activity.myIdText.append(activity.allUserList.getJSONObject(i).getString("UserID") + "\n");
                  }

                  // The count is prefixed to the SearchID text, so two users give "2" followed by
                  // that string.
                  activity.informationComment.setText(activity.allUserList.length() + activity.getString(R.string.SearchID));
                  activity.cautionComment.setText((CharSequence)null);
               } else {
                  activity.myIdText.setText((CharSequence)null);
                  activity.informationComment.setText((CharSequence)null);
                  activity.cautionComment.setText(activity.getString(R.string.CannotFindID));
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         break;
      }
      case 7: {
         // Kind 7 repeats kind 6's listing without the button check or the keyboard hiding, and it
         // logs the whole array.
         final FindMyAccountActivity activity = ((AccountClickListener) this.owner).activity;
         if (statusCode == 200) {
            try {
               activity.allUserList = new JSONObject(result).getJSONArray("Users");
               if (activity.allUserList.length() != 0) {
                  DLog.log(activity.logTag, "mJsonArray.getJSONObject : " + activity.allUserList.toString());
                  activity.myIdText.setText((CharSequence)null);

                  for (int i = 0; i < activity.allUserList.length(); ++i) {
                     activity.myIdText.append(activity.allUserList.getJSONObject(i).getString("UserID") + "\n");
                  }

                  activity.informationComment.setText(activity.allUserList.length() + activity.getString(R.string.SearchID));
                  activity.cautionComment.setText((CharSequence)null);
               } else {
                  activity.myIdText.setText((CharSequence)null);
                  activity.informationComment.setText((CharSequence)null);
                  activity.cautionComment.setText(activity.getString(R.string.CannotFindID));
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         break;
      }
      case 8: {
         // Kinds 8 and 9 report the password-reset email. On failure the caution text is set from
         // a resource ID rather than from a string.
         final FindMyAccountActivity activity = ((AccountClickListener) this.owner).activity;
         if (statusCode == 200) {
            activity.resultComment.setText(activity.getString(R.string.SentEmail));
            activity.cautionComment2.setText((CharSequence)null);
         } else {
            activity.resultComment.setText((CharSequence)null);
            activity.cautionComment2.setText(R.string.CannotFindPassword);
         }
         break;
      }
      case 9: {
         final FindMyAccountActivity activity = ((FindMyAccountEditorActionListener) this.owner).activity;
         // The keyboard is hidden before the status test, so it also closes on failure.
         if (activity.findPwButton.isEnabled()) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(activity.editEmailForPw.getWindowToken(), 0);
            if (statusCode == 200) {
               activity.resultComment.setText(activity.getString(R.string.SentEmail));
               activity.cautionComment2.setText((CharSequence)null);
            } else {
               activity.resultComment.setText((CharSequence)null);
               activity.cautionComment2.setText(R.string.CannotFindPassword);
            }
         }
         break;
      }
      case 10: {
         // Kind 10 appends to monthlyHistory without clearing it, so each successful response adds
         // its payments to those already held.
         final MyPassActivity activity = ((MyPassClickListener) this.owner).activity;
         if (statusCode == 200) {
            LogUtil.logConcat("payment() result : ", result, activity.logTag);

            try {
               JSONObject json = new JSONObject(result);
               // An empty object {} means there are no payments. A non-empty object must carry a
               // Payments array, or a JSONException is printed.
               if (json.length() == 0) {
                  activity.noHistoryText.setVisibility(View.VISIBLE);
               } else {
                  activity.noHistoryText.setVisibility(View.GONE);
                  JSONArray payments = json.getJSONArray("Payments");

                  for (int i = 0; i < payments.length(); ++i) {
                     activity.monthlyHistory.add(payments.getJSONObject(i));
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // The adapter is reattached even after a parse failure, and progress is hidden for
            // every status.
            activity.historyListView.setAdapter(activity.passAdapter);
         } else {
            DLog.log(activity.logTag, "payment() result : Fail");
         }

         activity.hideProgress();
         break;
      }
      case 11: {
         // Kind 11 clears historyList first, so after a 200 the list holds only entries from this
         // response.
         final MyPassActivity activity = (MyPassActivity) this.owner;
         String logTag = activity.logTag;
         if (statusCode == 200) {
            LogUtil.logConcat("payment() result : ", result, logTag);

            try {
               activity.historyList.clear();
               JSONObject json = new JSONObject(result);
               if (json.length() == 0) {
                  // An empty object is shown as the free service, and any payment list as the paid
                  // service.
                  activity.serviceTypeText.setText(activity.getString(R.string.FreeService));
                  activity.commentText.setVisibility(View.VISIBLE);
               } else {
                  activity.commentText.setVisibility(View.GONE);
                  JSONArray payments = json.getJSONArray("Payments");

                  for (int i = 0; i < payments.length(); ++i) {
                     activity.historyList.add(payments.getJSONObject(i));
                  }

                  activity.serviceTypeText.setText(activity.getString(R.string.PaidService));
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // The list refresh is posted through runOnUiThread with updater kind 0, and failure
            // with kind 1. This handler is passed along as the updater's owner.
            activity.runOnUiThread(new PaymentUiUpdater(this, 0));
         } else {
            DLog.log(logTag, "payment() result : Fail");
            activity.runOnUiThread(new PaymentUiUpdater(this, 1));
         }
         break;
      }
      case 12: {
         // Kinds 12 and 15 get their activity from the target of a TaskRunnable owner. Kind 12
         // scans for a payment with Status "20" and dismisses dialogs on every outcome.
         final ProPTTPassActivity activity = (ProPTTPassActivity) ((TaskRunnable) this.owner).target;
         if (statusCode == 200) {
            LogUtil.logConcat("payment() result : ", result, activity.logTag);

            try {
               JSONObject json = new JSONObject(result);
               if (json.length() > 0) {
                  JSONArray payments = json.getJSONArray("Payments");

                  for (int i = 0; i < payments.length(); ++i) {
                     JSONObject payment = payments.getJSONObject(i);
                     if (payment.getString("Status").equals("20")) {
                        payment.getInt("Type");
                        break;
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            DLog.log(activity.logTag, "payment() result : Fail");
         }

         activity.dismissAllDialogs();
         break;
      }
      case 13: {
         // Kind 13 follows a payment reservation: the ReservationCode goes to selectedPassId, then
         // the billing flow opens for the item at the dispatcher's index.
         final OnClickDispatcher dispatcher = (OnClickDispatcher) this.owner;
         final com.lorletra.proptt.ui.ProPTTPassActivity activity = (com.lorletra.proptt.ui.ProPTTPassActivity) dispatcher.target;
         DLog.log(activity.logTag, "reservePayment => statusCode : " + statusCode + ", result : " + result);
         if (statusCode == 200) {
            try {
               JSONObject json = new JSONObject(result);
               activity.selectedPassId = json.getString("ReservationCode");
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // The size check skips the purchase when index is past the end of the list. The flow
            // still launches if ReservationCode failed to parse, and selectedPassId then keeps its
            // earlier value.
            if (activity.items.size() > dispatcher.index) {
               SettingItem item = (SettingItem) activity.items.get(dispatcher.index);
               // account must hold SkuDetails, because it is cast to that type to build the
               // BillingFlowParams.
               if (item != null && item.account != null) {
                  com.android.billingclient.api.BillingFlowParams flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                        .setSkuDetails((com.android.billingclient.api.SkuDetails) item.account).build();
                  activity.purchaseManager.launchBillingFlow(activity, flowParams);
               }
            }
         }
         break;
      }
      case 14: {
         // Kind 14 rebuilds the pass list with setupPassList before it looks at the status, so the
         // rebuild also runs on failure.
         final com.lorletra.proptt.ui.ProPTTPassActivity activity = (com.lorletra.proptt.ui.ProPTTPassActivity) this.owner;
         String logTag = activity.logTag;

         try {
            int flag = com.lorletra.proptt.ui.ProPTTPassActivity.DEFAULT_STATE;
            activity.setupPassList();
            if (statusCode == 200) {
               DLog.log(logTag, "payment() result : " + result);

               try {
                  JSONObject json = new JSONObject(result);
                  if (json.length() > 0) {
                     JSONArray payments = json.getJSONArray("Payments");

                     // The first payment with Status "20" wins: Payments [{Status "10", Type 1},
                     // {Status "20", Type 3}, {Status "20", Type 5}] sets mSelectedPosition to 3.
                     for (int i = 0; i < payments.length(); ++i) {
                        JSONObject payment = payments.getJSONObject(i);
                        if (payment.getString("Status").equals("20")) {
                           activity.mSelectedPosition = payment.getInt("Type");
                           break;
                        }
                     }
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Dialogs close at once when there is no item list, the list is empty or it is
               // already loaded. Otherwise they stay open while the billing connection starts with
               // purchaseStateListener.
               if (activity.items == null) {
                  activity.dismissAllDialogs();
               } else if (activity.items.size() == 0) {
                  activity.dismissAllDialogs();
               } else if (activity.listLoaded) {
                  activity.dismissAllDialogs();
               } else {
                  activity.purchaseManager.startConnection(activity.purchaseStateListener);
               }
            } else {
               activity.dismissAllDialogs();
               DLog.log(logTag, "payment() result : Fail");
            }
         } catch (Exception e) {
            // Any exception escaping the inner parse, such as one from setupPassList or
            // startConnection, ends in a short Billing E011 toast.
            Toast.makeText(activity, "Billing E011", Toast.LENGTH_SHORT).show();
         }

         return;
      }
      case 15: {
         final com.lorletra.proptt.ui.ProPTTPassActivity activity = (com.lorletra.proptt.ui.ProPTTPassActivity) ((TaskRunnable) this.owner).target;
         // Kind 15 closes dialogs before anything else, so they are gone whatever the status.
         activity.dismissAllDialogs();
         if (statusCode == 200) {
            LogUtil.logConcat("payment() result : ", result, activity.logTag);

            try {
               JSONObject json = new JSONObject(result);
               if (json.length() > 0) {
                  JSONArray payments = json.getJSONArray("Payments");

                  for (int i = 0; i < payments.length(); ++i) {
                     JSONObject payment = payments.getJSONObject(i);
                     if (payment.getString("Status").equals("20")) {
                        activity.mSelectedPosition = payment.getInt("Type");
                        // accountType becomes 2 only for a payment with Status "20". The profile refresh
                        // and finish then run on every 200, match or not.
                        activity.accountInfo.accountType = 2;
                        RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onProfile set ProPTTConst.USER_TYPE_PAID");
                        break;
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            RootActivity.buddyStore.getProfile(activity.accountInfo.title);
            activity.finish();
         } else {
            // On failure the activity stays open, and the failure is written both to the debug log
            // and to RootActivity.logger.
            DLog.log(activity.logTag, "payment() result : Fail");
            RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onProfile payment() result : Fail");
         }
         break;
      }
      case 16: {
         // Kind 16 gets the embedded pass activity directly. A 200 rebuilds its views through
         // initViews whatever passItems holds, while failure closes dialogs.
         final ProPTTPassActivity activity = (ProPTTPassActivity) this.owner;
         String logTag = activity.logTag;
         if (statusCode == 200) {
        	 LogUtil.logConcat("payment() result : ", result, logTag);

            try {
               JSONObject json = new JSONObject(result);
               if (json.length() > 0) {
                  JSONArray payments = json.getJSONArray("Payments");

                  for (int i = 0; i < payments.length(); ++i) {
                     JSONObject payment = payments.getJSONObject(i);
                     if (payment.getString("Status").equals("20")) {
                        payment.getInt("Type");
                        break;
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (activity.passItems == null) {
               activity.initViews();
            } else if (activity.passItems.size() == 0) {
               activity.initViews();
            } else {
               activity.initViews();
            }
         } else {
            activity.dismissAllDialogs();
            DLog.log(logTag, "payment() result : Fail");
         }
         break;
      }
      case 17: {
         // Kind 17 completes sign-up: the store connection is dropped before login is started, and
         // failure only logs and closes dialogs.
         final SignupActivity activity = ((SignupClickListener) this.owner).activity;

         try {
            if (statusCode == 200) {
               RootActivity.buddyStore.disconnect(true);
               int value = SignupActivity.DEFAULT_VALUE;
               activity.login();
               DLog.log(activity.logTag, "Sign up Success");
            } else {
               DLog.log(activity.logTag, "Sign up Fail");
               activity.dismissAllDialogs();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      }
      case 18: {
         // Kind 18 is kind 5's country lookup for the sign-up screen, storing the detected code in
         // countryCode3 and the array string in countryName. It too ignores the status.
         final SignupActivity activity = (SignupActivity) this.owner;

         try {
            JSONObject json = new JSONObject(result);
            activity.countryCode3 = json.getString("DetectedNation");
            JSONArray nations = json.getJSONArray("Nations");
            activity.countryName = nations.toString();

            for (int i = 0; i < nations.length(); ++i) {
               if (nations.getJSONObject(i).getString("Code").equals(activity.countryCode3)) {
                  activity.countryText.setText(nations.getJSONObject(i).getString("Name"));
                  activity.countryCode3 = nations.getJSONObject(i).getString("Code");
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
            DLog.log(activity.logTag, "국가데이터 받아오기 실패");
         }

         activity.dismissAllDialogs();
         break;
      }
      default: {
         // Every other kind, negatives included, handles the ID-availability check from the
         // sign-up listener.
         final SignupActivity activity = ((SignupClickListener) this.owner).activity;

         try {
			if (statusCode == 200) {
				activity.idCheckButton.setBackgroundResource(R.drawable.id_checked);
				activity.idCheckButton.setTextColor(Color.parseColor("#ffffff"));
				activity.idCheckButton.setText("Checked");
				int[] results = activity.validationResults;
				// Slot 0 of validationResults marks the ID as checked and slots 1 to 4 belong to
				// the other fields, so the array needs at least five entries.
				results[0] = 1;
				// sign up is enabled only once every other field is validated too
				if (((results[1] == 1 ? 1 : 0) & (results[2] == 1 ? 1 : 0) & (results[3] == 1 ? 1 : 0) & (results[4] == 1 ? 1 : 0)) != 0) {
					// With results {1,1,1,0,1} the product of the four tests is 0 and the button
					// stays as it was; this branch only ever enables it.
					activity.signupButton.setEnabled(true);
				}

			} else {
				View view = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
				// The OK button's click is routed to SettingClickListener kind 8, with this
				// handler as its owner.
				view.findViewById(R.id.txt_ok).setOnClickListener(new SettingClickListener(this, 8));
				((TextView) view.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.VerifyID));
				((TextView) view.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.FailToCheckID));
				((TextView) view.findViewById(R.id.fail_to_check_id2)).setText(activity.getString(R.string.FailToCheckID2));
				// Any dialog already held in activity.dialog is dismissed before the new one
				// replaces it, so only the latest is kept there.
				AlertDialog dialog = activity.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setView(view);
				activity.dialog = builder.show();
			}

         } catch (Exception e) {
            // Exceptions from either branch are printed and not rethrown.
            e.printStackTrace();
         }
      }
      }
   }
}

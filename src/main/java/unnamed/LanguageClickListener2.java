/*
 * A click listener for the language picker. Action 0 closes the screen, and every other action
 * applies the activity's selectedCode as the app locale. When not logged in, the code is saved to
 * preferences and the account, the locale is applied, APP_LOCALE_CHANGED is broadcast within the
 * app and set as the result, and the screen finishes. When logged in, a progress dialog is shown,
 * the locale is applied, and the change is sent as a profile update.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.lorletra.proptt.embedded.ui.LanguageActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LanguageActivity 클릭 리스너들
 */
public final class LanguageClickListener2 implements View.OnClickListener {

    public final LanguageActivity activity;

    /**
     * 0 means close; any other value applies the selected language.
     */
    public final int action;

    public LanguageClickListener2(LanguageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.finish();
                break;
            default:
                String logTag = this.activity.logTag;
                LogUtil.appendAndLog(new StringBuilder("selectedLanguage : "), this.activity.selectedCode, logTag);
                // The login state decides between saving locally and finishing, or sending a
                // profile update and staying open.
                if (!RootActivity.appState.loggedIn) {
                    // Any exception in this outer block skips the remaining steps, including
                    // finish, so the screen stays open.
                    try {
                        RootActivity.appState
                                .putStringPref("KEY_USER_LANUAGE", this.activity.selectedCode);

                        Locale l = LocaleSettings.parseLocale(this.activity.selectedCode);
                        // Each locale step has its own try, so a failure setting the default
                        // locale still lets the resource configuration update run.
                        try {
                            Locale.setDefault(l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Configuration config = new Configuration();
                            // The freshly built Configuration is discarded. The resources'
                            // configuration is changed and passed back to updateConfiguration.
                            config = this.activity.getResources().getConfiguration();
                            config.setLocale(l);
                            this.activity.getResources()
                                    .updateConfiguration(config, this.activity.getResources().getDisplayMetrics());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        // Keeps the in-memory account tag equal to the stored preference.
                        RootActivity.appState
                                .userAccount.languageTag = this.activity.selectedCode;

                        Intent intentInit = new Intent();

                        intentInit.setAction("APP_LOCALE_CHANGED");

                        // Restricting the intent to this app's package limits the broadcast to the
                        // app's own receivers.
                        intentInit.setPackage(activity.getPackageName());

                        intentInit.putExtra("locale", this.activity.selectedCode);

                        // The same intent serves as the activity result and the broadcast, so both
                        // the caller and the receivers get the locale extra.
                        activity.setResult(Activity.RESULT_OK, intentInit);
                        activity.sendBroadcast(intentInit);
                        activity.finish();

                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                } else {
                    // Unlike the logged-out path, this path does not finish the activity.
                    this.activity.showProgressDialog();
                    Locale locale = LocaleSettings.parseLocale(this.activity.selectedCode);
                    try {
                        DLog.log(logTag, "locale : " + locale);
                        Locale.setDefault(locale);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }

                    try {
                        Configuration config = this.activity.getResources().getConfiguration();
                        config.setLocale(locale);
                        this.activity.getResources()
                                .updateConfiguration(config, this.activity.getResources().getDisplayMetrics());
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }

                    if (RootActivity.appState.loggedIn) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Language", this.activity.selectedCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The profile update carries a JSON object of the form {"Language":
                        // selectedCode}.
                        RootActivity.buddyStore.updateProfile(jsonObject.toString());
                    } else {
                        RootActivity.appState
                                .putStringPref("KEY_USER_LANUAGE", this.activity.selectedCode);

                        RootActivity.appState
                                .userAccount.languageTag = this.activity.selectedCode;

                        Intent intentInit = new Intent();
                        intentInit.setAction("APP_LOCALE_CHANGED");
                        intentInit.setPackage(activity.getPackageName());
                        intentInit.putExtra("locale", this.activity.selectedCode);
                        activity.setResult(Activity.RESULT_OK, intentInit);
                        activity.sendBroadcast(intentInit);
                    }
                }
        }

    }
}

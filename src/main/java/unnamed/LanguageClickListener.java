/*
 * Handles the language screen's buttons: index 0 closes it and any other index applies
 * lActivity.currentLanguage. A guest has the choice saved to preferences, set as the default
 * Locale and resource configuration, and announced by an APP_LOCALE_CHANGED broadcast before the
 * screen closes. A logged-in user instead gets a progress dialog while the locale is applied
 * locally and the language is sent as a profile update, and the screen stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.lorletra.proptt.ui.LanguageActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguageClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen; every other value applies the selected language.
     */
    public final int index;
    public final LanguageActivity lActivity;

    public LanguageClickListener(LanguageActivity languageActivity, int index) {
        this.index = index;
        this.lActivity = languageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                lActivity.finish();
                return;
            default:
                String tlanguage = lActivity.TAG;
                LogUtil.logAppended(new StringBuilder("selectedLanguage : "), lActivity.currentLanguage, tlanguage);
                // Guests are handled entirely inside this block, and every exit from it returns,
                // so the code below runs only when loggedIn was true at this check.
                if (!RootActivity.appState.loggedIn) {
                    // An exception from the outer steps is printed and skips the broadcast and
                    // finish, which leaves the screen open.
                    try {
                        RootActivity.appState.putStringPref("KEY_USER_LANUAGE", lActivity.currentLanguage);
                        Locale locale = LocaleSettings.parseLocale(lActivity.currentLanguage);
                        // Setting the default locale and updating the configuration sit in
                        // separate try blocks, so one failing does not stop the other or the steps
                        // after them.
                        try {
                            Locale.setDefault(locale);
                            DLog.log(tlanguage, "languageChangeByGuest Locale.getDefault().getLanguage()=" + java.util.Locale.getDefault().getLanguage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new Configuration();
                            Configuration configuration = lActivity.getResources().getConfiguration();
                            configuration.setLocale(locale);
                            // updateConfiguration pushes the new locale into this activity's
                            // Resources, so strings loaded afterwards use it.
                            lActivity.getResources().updateConfiguration(configuration, lActivity.getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RootActivity.appState.userAccount.languageTag = lActivity.currentLanguage;
                        Intent intent = new Intent();
                        intent.setAction("APP_LOCALE_CHANGED");
                        // setPackage limits delivery of the broadcast to receivers in this app's
                        // own package.
                        intent.setPackage(lActivity.getPackageName());
                        intent.putExtra("locale", lActivity.currentLanguage);
                        // The same intent doubles as the activity result, so a caller that started
                        // this screen for a result also receives the locale extra.
                        lActivity.setResult(Activity.RESULT_OK, intent);
                        lActivity.sendBroadcast(intent);
                        lActivity.finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                lActivity.showProgressDialog();
                Locale locale = LocaleSettings.parseLocale(lActivity.currentLanguage);
                try {
                    DLog.log(tlanguage, "locale : " + locale);
                    Locale.setDefault(locale);
                    DLog.log(tlanguage, "saveButton.setOnClickListener Locale.getDefault().getLanguage()=" + java.util.Locale.getDefault().getLanguage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Configuration configuration = lActivity.getResources().getConfiguration();
                    configuration.setLocale(locale);
                    lActivity.getResources().updateConfiguration(configuration, lActivity.getResources().getDisplayMetrics());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (RootActivity.appState.loggedIn) {
                    // The profile payload is a JSON object with a single Language key, for example
                    // {"Language":"fr"} when currentLanguage is fr.
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("Language", lActivity.currentLanguage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns right after sending, so for a logged-in user the preference,
                    // languageTag and broadcast are not updated here.
                    RootActivity.buddyStore.updateProfile(jSONObject.toString());
                    return;
                }
                // Reached only if loggedIn reads false at this point. Unlike the guest block, this
                // path also resets cached date formats and does not finish the activity.
                RootActivity.appState.putStringPref("KEY_USER_LANUAGE", lActivity.currentLanguage);
                RootActivity.appState.userAccount.languageTag = lActivity.currentLanguage;
                CommonUtils.resetDateFormats();
                Intent intent2 = new Intent();
                intent2.setAction("APP_LOCALE_CHANGED");
                intent2.setPackage(lActivity.getPackageName());
                intent2.putExtra("locale", lActivity.currentLanguage);
                lActivity.setResult(Activity.RESULT_OK, intent2);
                lActivity.sendBroadcast(intent2);
                return;
        }
    }
}

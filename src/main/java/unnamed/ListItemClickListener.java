/*
 * Routes every list-row tap in the app to screen-specific handling, chosen by the integer kind
 * fixed at construction. The host object is cast to the screen or adapter type that kind expects,
 * and the tapped position is mapped to an action. Most actions flip a row's switch view, write the
 * value to the shared RootActivity.appConfig2 store and, for audio, logging and Bluetooth options,
 * mirror it into RootActivity.buddyStore before refreshing the screen's adapter. Many rows are
 * locked by a matching string in RootActivity.appConfig. Other rows open activities, build
 * dialogs, or send action intents to the PTT service, with a foreground start from Android O on.
 */
package unnamed;

import com.lorletra.propttsdk.api.PTTConst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.BleScanActivity;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChannelSettingActivity;
import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;
import com.lorletra.proptt.embedded.ui.FontSettingActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.multipleimageselect.models.Image;
import com.lorletra.proptt.ui.AboutProPTTActivity;
import com.lorletra.proptt.ui.AccountActivity;
import com.lorletra.proptt.ui.AdvancedSettingActivity;
import com.lorletra.proptt.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.ui.DeleteAccountActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.GeneralSettingActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.LanguageActivity;
import com.lorletra.proptt.ui.NotificationSettingActivity;
import com.lorletra.proptt.ui.OpenSourceActivity;
import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity;
import com.lorletra.proptt.ui.PTTSoundSettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.TOUorPrivacyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * One instance serves one list, and screenKind is read again on every tap. A listener built with a
 * kind that does not match its host's real class fails with ClassCastException at the first cast
 * inside onItemClick, not at construction. Kinds 0 to 5 are handled inline, 7 to 28 delegate to
 * one private handler each, kind 6 does nothing, and every other value, negative ones included,
 * falls to the default branch and is treated as the language picker.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Dispatch key compared in onItemClick. Because it is final, a listener stays bound to the
     * screen kind it was created for; switching screens needs a new listener.
     */
    public final int screenKind;
    /**
     * Kept as Object and cast only inside the branch chosen by screenKind, so the pair of values
     * must be supplied together correctly by whoever creates the listener.
     */
    public final Object host;

    /**
     * Stores both values as given with no check; a null host or a mismatched kind only shows up
     * when a row is tapped.
     */
    public ListItemClickListener(Object screen, int screenKind) {
        this.screenKind = screenKind;
        this.host = screen;
    }

    /**
     * position is the adapter row index, header rows included, so each case number below is tied
     * to the row order its host screen builds; inserting or removing a row on a screen shifts
     * every later case for that screen. view is the tapped row itself; its switch widget's
     * activated state is read as the current on or off value, and each toggle branch flips both
     * the widget and the stored setting so the two keep agreeing.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every branch ends in break or return, so exactly one screen's handling runs per tap.
        switch (screenKind) {
            case 0: {
                AboutProPTTActivity screen = (AboutProPTTActivity) host;
                // The language code of the default locale is spliced into the legal page paths
                // below, so a device set to German and one set to Korean open different pages from
                // the same row.
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                // Row layout depends on disableService. The value "false", or "auto" on a store
                // build, selects the long list where rows 3 and 4 are the legal pages and the
                // homepage and open-source rows sit at 6 and 7. Any other value selects the short
                // list where those two move up to 3 and 4. Example: "auto" on a non-store build
                // takes the else branch, so tapping row 3 opens the homepage rather than the terms
                // page.
                if ((screen.disableService.equals("auto") && RootActivity.appState.isStoreVersion()) || screen.disableService.equals("false")) {
                    // Positions without a case here, such as 0 to 2 and 5, do nothing when tapped.
                    switch (position) {
                        case 3: {
                            Intent intent = new Intent(screen, TOUorPrivacyActivity.class);
                            // The title extra is taken from a string resource, so the page heading
                            // follows the app's locale while the page itself follows the language
                            // code computed above.
                            intent.putExtra("url", "http://www.vendor.example/" + language + "/mtou.htm");
                            intent.putExtra("title", screen.getString(R.string.TermsOfService));
                            screen.startActivity(intent);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(screen, TOUorPrivacyActivity.class);
                            intent.putExtra("url", "http://www.vendor.example/" + language + "/mprivacy.htm");
                            intent.putExtra("title", screen.getString(R.string.PrivacyPolicy));
                            screen.startActivity(intent);
                            break;
                        }
                        case 6: {
                            Intent intent_0;
                            // A homepage address held at runtime in mHomePage takes priority; only
                            // when it is null does the address bundled in the HOMEPAGE string
                            // resource get used. The result is opened through an ACTION_VIEW
                            // intent, so whatever app handles that address shows it.
                            if (screen.mHomePage == null) {
                                intent_0 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.HOMEPAGE)));
                            } else {
                                intent_0 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.mHomePage));
                            }
                            screen.startActivity(intent_0);
                            break;
                        }
                        case 7: {
                            // The open-source screen is started plainly, with no extras.
                            Intent intent = new Intent(screen, OpenSourceActivity.class);
                            screen.startActivity(intent);
                            break;
                        }
                    }
                } else {
                    // Short layout without the legal rows; only the homepage and open-source
                    // entries react, and the homepage uses the same runtime-first fallback as the
                    // long layout.
                    switch (position) {
                        case 3: {
                            Intent intent_1;
                            if (screen.mHomePage == null) {
                                intent_1 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.HOMEPAGE)));
                            } else {
                                intent_1 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.mHomePage));
                            }
                            screen.startActivity(intent_1);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(screen, OpenSourceActivity.class);
                            screen.startActivity(intent);
                            break;
                        }
                    }
                }
                break;
            }

            case 1: {
                // Embedded-UI variant of the about screen. It always behaves like the short
                // layout, whatever disableService holds, because no check is made here, and it
                // opens the embedded open-source screen class.
                com.lorletra.proptt.embedded.ui.AboutProPTTActivity screen = (com.lorletra.proptt.embedded.ui.AboutProPTTActivity) host;
                Locale.getDefault().getLanguage();
                // Only rows 3 and 4 react; all other positions are ignored.
                switch (position) {
                    case 3: {
                        Intent intent_1;
                        // Same fallback as the other about screen: the runtime homepage first, the
                        // bundled string when it is null.
                        if (screen.mHomePage == null) {
                            intent_1 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.HOMEPAGE)));
                        } else {
                            intent_1 = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.mHomePage));
                        }
                        screen.startActivity(intent_1);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.OpenSourceActivity.class);
                        screen.startActivity(intent);
                        break;
                    }
                }
                break;
            }

            case 2: {
                // Account screen rows: 1 password, 2 save ID, 3 auto login, 4 email change, 5
                // email verification, 7 logout, 9 account deletion. Other rows do nothing, and no
                // adapter refresh runs at the end of this kind, so only the branches that call
                // notifyDataSetChanged redraw the list.
                AccountActivity screen = (AccountActivity) host;
                switch (position) {
                    case 1: {
                        // Password changes are offered only to a logged-in session; taps while
                        // logged out are silently ignored. The intent is also stored on the screen
                        // before it is started.
                        if (RootActivity.appState.loggedIn) {
                            Intent intent = new Intent(screen, ChangePasswordActivity.class);
                            screen.intent = intent;
                            screen.startActivity(intent);
                        }
                        break;
                    }
                    case 2: {
                        // Save-ID row. A non-blank autoLogin value in RootActivity.appConfig locks
                        // the row so taps change nothing; null, empty or whitespace-only values
                        // leave it editable. Example: "   " is trimmed to empty and keeps the row
                        // editable, while "1" locks it.
                        String receive = RootActivity.appConfig.autoLogin;
                        if (receive == null || receive.trim().equals("")) {
                            // The switch's activated state stands for the current value, so each
                            // branch flips the widget and the stored flag together to keep them in
                            // step.
                            View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                            if (settingsIcon.isActivated()) {
                                // Turning save ID off also turns auto login off. The adapter is
                                // refreshed so the auto-login row redraws with its new state.
                                RootActivity.appConfig2.setSaveId(false);
                                RootActivity.appConfig2.setAutoLogin(false);
                                settingsIcon.setActivated(false);
                                screen.adapter.notifyDataSetChanged();
                            } else {
                                RootActivity.appConfig2.setSaveId(true);
                                // Turning save ID back on does not re-enable auto login.
                                settingsIcon.setActivated(true);
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Auto login also turns on save ID
                        String receive = RootActivity.appConfig.autoStart;
                        // The auto-login row is locked by autoStart, not by autoLogin; any
                        // non-blank value there makes taps on this row do nothing.
                        if (receive == null || receive.trim().equals("")) {
                            // Both this row and the save-ID row look up the same
                            // auto_login_switch_button id inside their own row view, so each finds
                            // its own switch.
                            View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                            if (settingsIcon.isActivated()) {
                                // Turning auto login off leaves save ID as it is.
                                RootActivity.appConfig2.setAutoLogin(false);
                                settingsIcon.setActivated(false);
                            } else {
                                // Together with the save-ID row this keeps one rule for these two
                                // rows: auto login is not left on while save ID is off. Example:
                                // save ID off, auto login tapped on gives both on; save ID then
                                // tapped off gives both off; auto login tapped off alone leaves
                                // save ID on.
                                RootActivity.appConfig2.setAutoLogin(true);
                                RootActivity.appConfig2.setSaveId(true);
                                settingsIcon.setActivated(true);
                                // Refresh so the save-ID row shows the value just forced on.
                                screen.adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                    case 4: {
                        // Change-email screen is started for a result with request code 4001,
                        // which Android passes back to the account screen's result callback;
                        // logged-out taps are ignored.
                        if (RootActivity.appState.loggedIn) {
                            Intent intent = new Intent(screen, ChangeEmailActivity.class);
                            screen.intent = intent;
                            // The intent is also kept on the screen's intent field, as with the
                            // password and deletion rows.
                            screen.startActivityForResult(intent, 4001);
                        }
                        break;
                    }
                    case 5: {
                        if (RootActivity.appState.loggedIn) {
                            String email = screen.account.email;
                            if (Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$")
                                    .matcher(email).matches()) {
                                // A valid address that is already verified does nothing. An
                                // unverified one opens the verification screen, flagged as coming
                                // from the account screen, with request code 4002 so the result
                                // comes back to this screen.
                                if (!screen.emailVerified) {
                                    (screen.intent = new Intent(screen, EmailVerificationActivity.class))
                                            .putExtra("fromAccount", true);
                                    screen.startActivityForResult(screen.intent, 4002);
                                }
                            } else {
                                // No usable address: a single-button notice is built instead, its
                                // title set to the no-email message and its OK button given
                                // AccountActivityClickListener kind 3.
                                View customView = screen.getLayoutInflater().inflate(R.layout.custom_ok_dialog2, null);
                                customView.findViewById(R.id.txt_ok).setOnClickListener(new AccountActivityClickListener(screen, 3));
                                ((TextView) customView.findViewById(R.id.dialog_title))
                                        .setText(screen.getString(R.string.AlertThereIsNoEmail));
                                // Any dialog still referenced by the screen is dismissed before
                                // the new one replaces that reference, so the screen tracks at
                                // most one open dialog at a time.
                                if (screen.dialog != null) {
                                    screen.dialog.dismiss();
                                }
                                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(screen);
                                dialogBuilder.setView(customView);
                                screen.dialog = dialogBuilder.show();
                            }
                        }
                        break;
                    }
                    case 7: {
                        // Logout confirmation. The builder is kept on the screen; the layout's
                        // delete button is relabelled with the Logout string, and its confirm and
                        // cancel buttons are wired to AccountActivityClickListener kinds 1 and 2.
                        screen.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(screen);
                        LayoutInflater inflater = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);

                        TextView title = (TextView) customView.findViewById(R.id.dialog_title);
                        title.setText(screen.getString(R.string.LogoutMessage));

                        TextView deleteButton = (TextView) customView.findViewById(R.id.txt_delete_button);
                        deleteButton.setText(screen.getString(R.string.Logout));
                        // The kind number selects what the shared click listener does for this
                        // button; kinds 1, 2 and 3 are used on this screen.
                        deleteButton.setOnClickListener(new AccountActivityClickListener(screen, 1));

                        View cancelButton = customView.findViewById(R.id.txt_cancel_button);
                        cancelButton.setOnClickListener(new AccountActivityClickListener(screen, 2));

                        screen.dialogBuilder.setView(customView);

                        if (screen.dialog != null) {
                            screen.dialog.dismiss();
                        }

                        screen.dialog = screen.dialogBuilder.show();
                        break;
                    }
                    case 9: {
                        // Account deletion opens whether or not a session is logged in, unlike
                        // rows 1, 4 and 5 which check appState.loggedIn first.
                        Intent intent = new Intent(screen, DeleteAccountActivity.class);
                        screen.intent = intent;
                        screen.startActivity(intent);
                        break;
                    }
                }
                break;
            }

            case 3: {
                // Advanced settings screen. Settings with an audio-engine counterpart are written
                // to both appConfig2 and buddyStore in the same branch, so the stored value and
                // the running engine stay aligned.
                AdvancedSettingActivity screen = (AdvancedSettingActivity) host;
                // Rows without a case here (1, 3, 9, 15 and 21) only trigger the adapter refresh
                // that follows the switch.
                switch (position) {
                    // Restore-defaults row. It resets network, TCP, audio, denoiser, filter, mic,
                    // logging, speaker and multicast options. The play-mode radio pair (rows 10
                    // and 11) and the mic-mode pair (rows 16 and 17) are reset through their item
                    // states, first row of each pair selected, since those rows are not read from
                    // a switch view.
                    case 0: {
                        // Restore defaults
                        RootActivity.appConfig2.setGoToLogin(true);
                        RootActivity.appConfig2.setFastRetry(true);
                        RootActivity.appState.setUseOnlyMobileNetwork(false);

                        // The list is redrawn here after the mobile-only flag changes and again
                        // after the switch at the end of this kind, so both the early and the
                        // later resets reach the screen.
                        screen.settingsAdapter.notifyDataSetChanged();

                        RootActivity.appConfig2.setUseOnlyTcpOnWifi(true);
                        RootActivity.appConfig2.setUseOnlyTcpOnMobile(true);
                        // The engine setter takes a numeric code next to the config enum: VOIP
                        // pairs with 10 here and in row 10, MP3 with 20 in row 11.
                        RootActivity.buddyStore.setPlayMode(10);
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.VOIP);
                        ((SettingItem) screen.settingItems.get(10)).state = 1;
                        ((SettingItem) screen.settingItems.get(11)).state = 0;
                        RootActivity.appConfig2.setOutputDenoiserEnabled(false);
                        RootActivity.buddyStore.setOutputDenoiserEnabled(false);
                        RootActivity.appConfig2.setOutputLpfEnabled(false);
                        RootActivity.buddyStore.setOutputLPFEnabled(false);
                        RootActivity.appConfig2.setInputLpfEnabled(false);
                        RootActivity.buddyStore.setInputLPFEnabled(false);
                        RootActivity.appConfig2.setMicToSpeakerEnabled(false);
                        RootActivity.buddyStore.setMicToSpeakerEnabled(false);
                        // Mic mode pairs the other way round from play mode: MP3 goes with engine
                        // type 10 and VOIP with 20, matching rows 16 and 17.
                        RootActivity.appConfig2.setMicMode(AudioCodec.MP3);
                        RootActivity.buddyStore.setMicType(10);
                        ((SettingItem) screen.settingItems.get(16)).state = 1;
                        ((SettingItem) screen.settingItems.get(17)).state = 0;
                        RootActivity.appConfig2.setInputDenoiserEnabled(false);
                        RootActivity.buddyStore.setInputDenoiserEnabled(false);
                        RootActivity.appConfig2.setNetworkLogging(false);
                        RootActivity.appConfig2.setDevelopmentLogging(false);
                        // Engine logging is switched off only after both logging flags are
                        // cleared, which matches the rule rows 23 and 24 follow: the engine logs
                        // while either flag is set.
                        RootActivity.buddyStore.enableLogging(false);
                        RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(true);
                        RootActivity.appConfig2.setUseMulticast(false);
                        break;
                    }
                    case 2: {
                        // The login-redirect row is locked only when disableLoginRedirect is
                        // exactly "true"; null, "false", blank or any other text keeps it
                        // editable. Example: " true" with a leading space still leaves the row
                        // editable because no trim is applied here.
                        String receive = RootActivity.appConfig.disableLoginRedirect;
                        if ((receive == null || !receive.equals("true"))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            if (settingsIcon.isActivated()) {
                                RootActivity.appConfig2.setGoToLogin(false);
                                settingsIcon.setActivated(false);
                            } else {
                                RootActivity.appConfig2.setGoToLogin(true);
                                settingsIcon.setActivated(true);
                            }
                        }
                        break;
                    }
                    case 4: {
                        // Fast-retry row, locked by any non-blank autoReconnect value.
                        String receive = RootActivity.appConfig.autoReconnect;
                        if ((receive == null || receive.trim().equals(""))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            // The new value is computed once as the opposite of the switch and
                            // written to both the store and the switch, so they cannot diverge.
                            boolean enabled = !settingsIcon.isActivated();
                            RootActivity.appConfig2.setFastRetry(enabled);
                            settingsIcon.setActivated(enabled);
                        }
                        break;
                    }
                    case 5: {
                        // The mobile-only network flag lives on appState rather than appConfig2,
                        // and the list is refreshed in both directions so rows that depend on it
                        // redraw.
                        String receive = RootActivity.appConfig.useMobileOnly;
                        if ((receive == null || receive.trim().equals(""))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            if (settingsIcon.isActivated()) {
                                RootActivity.appState.setUseOnlyMobileNetwork(false);
                                settingsIcon.setActivated(false);
                                screen.settingsAdapter.notifyDataSetChanged();
                            } else {
                                RootActivity.appState.setUseOnlyMobileNetwork(true);
                                settingsIcon.setActivated(true);
                                screen.settingsAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                    case 6: {
                        // Rows 6 and 7 set TCP-only use separately for Wi-Fi and for mobile;
                        // neither is mirrored to buddyStore in this handler.
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseOnlyTcpOnWifi(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseOnlyTcpOnWifi(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 7: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseOnlyTcpOnMobile(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseOnlyTcpOnMobile(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 8: {
                        // Multicast is the one network option here that is written to both the
                        // config and the audio engine.
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseMulticast(false);
                            RootActivity.buddyStore.setMulticastEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseMulticast(true);
                            RootActivity.buddyStore.setMulticastEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    // Selecting a play mode marks its own row state 1 and its partner 0, so
                    // exactly one of rows 10 and 11 is selected after any tap on either, and
                    // repeated taps on the same row rewrite the same values.
                    case 10: {
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.VOIP);
                        RootActivity.buddyStore.setPlayMode(10);
                        ((SettingItem) screen.settingItems.get(10)).state = 1;
                        ((SettingItem) screen.settingItems.get(11)).state = 0;
                        break;
                    }
                    // Counterpart to row 10: MP3 play mode with engine code 20.
                    case 11: {
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.MP3);
                        RootActivity.buddyStore.setPlayMode(20);
                        ((SettingItem) screen.settingItems.get(10)).state = 0;
                        ((SettingItem) screen.settingItems.get(11)).state = 1;
                        break;
                    }
                    // Speaker auto-off is stored only in the config; the engine is not told here.
                    case 12: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    // The denoiser and low-pass rows look up auto_login_switch_button while the
                    // other toggles use location_switch_button; each case must use the id its row
                    // layout actually contains, or findViewById returns null.
                    case 13: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputDenoiserEnabled(false);
                            RootActivity.buddyStore.setOutputDenoiserEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputDenoiserEnabled(true);
                            RootActivity.buddyStore.setOutputDenoiserEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 14: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputLpfEnabled(false);
                            RootActivity.buddyStore.setOutputLPFEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputLpfEnabled(true);
                            RootActivity.buddyStore.setOutputLPFEnabled(true);
                            // Enabling the output low-pass filter also sets its cutoff to 200 on
                            // the engine; disabling only turns the filter off and leaves the
                            // cutoff as it was.
                            RootActivity.buddyStore.setOutputLPFCutoff(200);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 16: {
                        // Row 16 selects mic mode MP3 with engine type 10 and marks it over row
                        // 17.
                        RootActivity.appConfig2.setMicMode(AudioCodec.MP3);
                        RootActivity.buddyStore.setMicType(10);
                        ((SettingItem) screen.settingItems.get(16)).state = 1;
                        ((SettingItem) screen.settingItems.get(17)).state = 0;
                        break;
                    }
                    case 17: {
                        RootActivity.appConfig2.setMicMode(AudioCodec.VOIP);
                        RootActivity.buddyStore.setMicType(20);
                        ((SettingItem) screen.settingItems.get(16)).state = 0;
                        ((SettingItem) screen.settingItems.get(17)).state = 1;
                        break;
                    }
                    case 18: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setInputDenoiserEnabled(false);
                            RootActivity.buddyStore.setInputDenoiserEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setInputDenoiserEnabled(true);
                            RootActivity.buddyStore.setInputDenoiserEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 19: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setInputLpfEnabled(false);
                            RootActivity.buddyStore.setInputLPFEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setInputLpfEnabled(true);
                            RootActivity.buddyStore.setInputLPFEnabled(true);
                            // Same as the output filter: enabling input low-pass sets the engine
                            // cutoff to 200, disabling leaves the cutoff untouched.
                            RootActivity.buddyStore.setInputLPFCutoff(200);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 20: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            // Mic-to-speaker is written to both config and engine, in both
                            // directions.
                            RootActivity.appConfig2.setMicToSpeakerEnabled(false);
                            RootActivity.buddyStore.setMicToSpeakerEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setMicToSpeakerEnabled(true);
                            RootActivity.buddyStore.setMicToSpeakerEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    // The log path is built first and the permission check comes after, so a
                    // denied permission still leaves nothing opened.
                    case 22: {
                        // Open the program log
                        String filePath = "";
                        // From Android R the log lives under the app's external cache directory;
                        // earlier releases use the public Documents folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            filePath = screen.getApplicationContext().getExternalCacheDir().getAbsolutePath();
                        } else {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        }
                        // Both roots get the same subfolder and file name, so the service always
                        // receives an absolute path to one file.
                        String fullpath = filePath + "/ProPTT2/debug_log.txt";

                        // Storage permission is demanded only below TIRAMISU; from TIRAMISU on the
                        // request goes out without it. When the permission is missing it is
                        // requested with code 5006 and nothing else happens in this tap, so the
                        // user taps again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            // The file is handled by the PTT service, which receives the action
                            // "action.file.view" and the path in the FilePath extra.
                            Intent intent = new Intent(screen.getApplicationContext(), com.lorletra.proptt.service.PTTService.class);
                            intent.setAction("action.file.view");
                            intent.putExtra("FilePath", fullpath);
                            // On O and later the service is started through ServiceLauncher's
                            // foreground start and appState.talking is set; older releases use a
                            // plain startService and leave the flag as it was. The same pair
                            // recurs for every service intent in this file.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(intent);
                            }
                        } else {
                            ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                        }
                        break;
                    }
                    // Network and development logging share one engine switch. Turning one off
                    // disables engine logging only if the other is already off. Turning one on
                    // always enables it and asks the service to create the log file only if the
                    // other was off. Example: development on, then network on: no second create;
                    // network off later: logging stays on for development.
                    case 23: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setNetworkLogging(false);
                            if (!RootActivity.appConfig2.developmentLogging) {
                                RootActivity.buddyStore.enableLogging(false);
                            }
                            settingsIcon.setActivated(false);
                        } else {
                            // The permission gate applies only when switching on; switching off
                            // never needs it and never triggers a request.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.appConfig2.setNetworkLogging(true);
                                RootActivity.buddyStore.enableLogging(true);
                                settingsIcon.setActivated(true);
                                if (!RootActivity.appConfig2.developmentLogging) {
                                    Intent intent = new Intent(screen.getApplicationContext(), com.lorletra.proptt.service.PTTService.class);
                                    intent.setAction("action.create.file");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(screen, intent);
                                        RootActivity.appState.talking = true;
                                    } else {
                                        screen.startService(intent);
                                    }
                                }
                            } else {
                                ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                            }
                        }
                        break;
                    }
                    case 24: {
                        // Development-logging counterpart of row 23 with the two flags swapped;
                        // the same permission gate and the same create-file-once rule apply.
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setDevelopmentLogging(false);
                            if (!RootActivity.appConfig2.networkLogging) {
                                RootActivity.buddyStore.enableLogging(false);
                            }
                            settingsIcon.setActivated(false);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.appConfig2.setDevelopmentLogging(true);
                                RootActivity.buddyStore.enableLogging(true);
                                settingsIcon.setActivated(true);
                                if (!RootActivity.appConfig2.networkLogging) {
                                    Intent intent = new Intent(screen.getApplicationContext(), com.lorletra.proptt.service.PTTService.class);
                                    intent.setAction("action.create.file");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(screen, intent);
                                        RootActivity.appState.talking = true;
                                    } else {
                                        screen.startService(intent);
                                    }
                                }
                            } else {
                                ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                            }
                        }
                        break;
                    }
                }
                // Runs after every advanced-setting tap, including rows with no case, so switches
                // and radio states changed above are redrawn from the item list.
                screen.settingsAdapter.notifyDataSetChanged();
                break;
            }

            case 4: {
                // Embedded advanced settings. Same options as the other advanced screen plus kiosk
                // mode, with every audio change mirrored into buddyStore the same way.
                com.lorletra.proptt.embedded.ui.AdvancedSettingActivity screen = (com.lorletra.proptt.embedded.ui.AdvancedSettingActivity) host;
                // The kiosk row at 1 pushes every later row one position down compared with the
                // other advanced screen: play mode at 11/12, mic mode at 17/18, log viewer at 23,
                // logging at 24 and 25.
                switch (position) {
                    case 0: {
                        // Restore defaults
                        RootActivity.appConfig2.setGoToLogin(true);
                        // Restore defaults clears kiosk mode only when kioskMode in appConfig is
                        // null or blank; a set value is left in force, matching the lock on row 1.
                        String receive = RootActivity.appConfig.kioskMode;
                        if ((receive == null || receive.trim().equals(""))) {
                            RootActivity.appConfig2.setKioskMode(false);
                        }
                        RootActivity.appState.setUseOnlyMobileNetwork(false);

                        screen.settingsAdapter.notifyDataSetChanged();

                        RootActivity.appConfig2.setFastRetry(true);
                        RootActivity.appConfig2.setUseOnlyTcpOnWifi(true);
                        RootActivity.appConfig2.setUseOnlyTcpOnMobile(true);
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.VOIP);
                        RootActivity.buddyStore.setPlayMode(10);
                        screen.itemList.get(11).state = 1;
                        screen.itemList.get(12).state = 0;
                        RootActivity.appConfig2.setOutputDenoiserEnabled(false);
                        RootActivity.buddyStore.setOutputDenoiserEnabled(false);
                        RootActivity.appConfig2.setOutputLpfEnabled(false);
                        RootActivity.buddyStore.setOutputLPFEnabled(false);
                        RootActivity.appConfig2.setInputLpfEnabled(false);
                        RootActivity.buddyStore.setInputLPFEnabled(false);
                        RootActivity.appConfig2.setMicToSpeakerEnabled(false);
                        RootActivity.buddyStore.setMicToSpeakerEnabled(false);
                        RootActivity.appConfig2.setMicMode(AudioCodec.MP3);
                        RootActivity.buddyStore.setMicType(10);
                        screen.itemList.get(17).state = 1;
                        screen.itemList.get(18).state = 0;
                        RootActivity.appConfig2.setInputDenoiserEnabled(false);
                        RootActivity.buddyStore.setInputDenoiserEnabled(false);
                        RootActivity.appConfig2.setNetworkLogging(false);
                        RootActivity.appConfig2.setDevelopmentLogging(false);
                        RootActivity.buddyStore.enableLogging(false);
                        RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(true);
                        RootActivity.appConfig2.setUseMulticast(false);
                        break;
                    }

                    case 1: {
                        // Kiosk toggle, locked by the same kioskMode value; a non-blank value
                        // makes taps do nothing.
                        String receive = RootActivity.appConfig.kioskMode;
                        if ((receive == null || receive.trim().equals(""))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            if (settingsIcon.isActivated()) {
                                RootActivity.appConfig2.setKioskMode(false);
                                settingsIcon.setActivated(false);
                            } else {
                                RootActivity.appConfig2.setKioskMode(true);
                                settingsIcon.setActivated(true);
                            }
                        }
                        break;
                    }

                    case 3: {
                        // Same exact-"true" lock on login redirect as the other advanced screen,
                        // with no trimming.
                        String receive = RootActivity.appConfig.disableLoginRedirect;
                        if ((receive == null || !receive.equals("true"))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            if (settingsIcon.isActivated()) {
                                RootActivity.appConfig2.setGoToLogin(false);
                                settingsIcon.setActivated(false);
                            } else {
                                RootActivity.appConfig2.setGoToLogin(true);
                                settingsIcon.setActivated(true);
                            }
                        }
                        break;
                    }

                    case 5: {
                        String receive = RootActivity.appConfig.autoReconnect;
                        if ((receive == null || receive.trim().equals(""))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            boolean enabled = !settingsIcon.isActivated();
                            RootActivity.appConfig2.setFastRetry(enabled);
                            settingsIcon.setActivated(enabled);
                        }
                        break;
                    }

                    case 6: {
                        String receive = RootActivity.appConfig.useMobileOnly;
                        if ((receive == null || receive.trim().equals(""))) {
                            View settingsIcon = view.findViewById(R.id.location_switch_button);
                            if (settingsIcon.isActivated()) {
                                RootActivity.appState.setUseOnlyMobileNetwork(false);
                                settingsIcon.setActivated(false);
                                screen.settingsAdapter.notifyDataSetChanged();
                            } else {
                                RootActivity.appState.setUseOnlyMobileNetwork(true);
                                settingsIcon.setActivated(true);
                                screen.settingsAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }

                    case 7: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseOnlyTcpOnWifi(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseOnlyTcpOnWifi(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 8: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseOnlyTcpOnMobile(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseOnlyTcpOnMobile(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 9: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setUseMulticast(false);
                            RootActivity.buddyStore.setMulticastEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setUseMulticast(true);
                            RootActivity.buddyStore.setMulticastEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    // Same radio pairing as the other screen, now on rows 11 and 12; itemList is
                    // typed, so no cast is needed on its entries.
                    case 11: {
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.VOIP);
                        RootActivity.buddyStore.setPlayMode(10);
                        screen.itemList.get(11).state = 1;
                        screen.itemList.get(12).state = 0;
                        break;
                    }

                    case 12: {
                        RootActivity.appConfig2.setPlayMode(AudioCodecType.MP3);
                        RootActivity.buddyStore.setPlayMode(20);
                        screen.itemList.get(11).state = 0;
                        screen.itemList.get(12).state = 1;
                        break;
                    }

                    case 13: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputSpeakerAutoOffEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 14: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputDenoiserEnabled(false);
                            RootActivity.buddyStore.setOutputDenoiserEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputDenoiserEnabled(true);
                            RootActivity.buddyStore.setOutputDenoiserEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 15: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setOutputLpfEnabled(false);
                            RootActivity.buddyStore.setOutputLPFEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setOutputLpfEnabled(true);
                            RootActivity.buddyStore.setOutputLPFEnabled(true);
                            RootActivity.buddyStore.setOutputLPFCutoff(200);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    // Mic mode radio on rows 17 and 18, with the same enum-to-code pairing as rows
                    // 16 and 17 on the other screen.
                    case 17: {
                        RootActivity.appConfig2.setMicMode(AudioCodec.MP3);
                        RootActivity.buddyStore.setMicType(10);
                        screen.itemList.get(17).state = 1;
                        screen.itemList.get(18).state = 0;
                        break;
                    }

                    case 18: {
                        RootActivity.appConfig2.setMicMode(AudioCodec.VOIP);
                        RootActivity.buddyStore.setMicType(20);
                        screen.itemList.get(17).state = 0;
                        screen.itemList.get(18).state = 1;
                        break;
                    }

                    case 19: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setInputDenoiserEnabled(false);
                            RootActivity.buddyStore.setInputDenoiserEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setInputDenoiserEnabled(true);
                            RootActivity.buddyStore.setInputDenoiserEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 20: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setInputLpfEnabled(false);
                            RootActivity.buddyStore.setInputLPFEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setInputLpfEnabled(true);
                            RootActivity.buddyStore.setInputLPFEnabled(true);
                            RootActivity.buddyStore.setInputLPFCutoff(200);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }

                    case 21: {
                        View settingsIcon = view.findViewById(R.id.location_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setMicToSpeakerEnabled(false);
                            RootActivity.buddyStore.setMicToSpeakerEnabled(false);
                            settingsIcon.setActivated(false);
                        } else {
                            RootActivity.appConfig2.setMicToSpeakerEnabled(true);
                            RootActivity.buddyStore.setMicToSpeakerEnabled(true);
                            settingsIcon.setActivated(true);
                        }
                        break;
                    }
                    case 23: {
                        // Open the program log
                        String filePath = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            filePath = screen.getApplicationContext().getExternalCacheDir().getAbsolutePath();
                        } else {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        }
                        // Embedded builds use their own log file name in the same folder, so the
                        // two screens never open each other's log.
                        String fullpath = filePath + "/ProPTT2/embdebug_log.txt";

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            // Sent to the embedded PTTService class rather than the service class
                            // used by the other advanced screen.
                            Intent intent = new Intent(screen.getApplicationContext(), PTTService.class);
                            intent.setAction("action.file.view");
                            intent.putExtra("FilePath", fullpath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(intent);
                            }
                        } else {
                            ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                        }
                        break;
                    }

                    // Same shared-engine-logging rule as the other screen: off only when both
                    // flags are off, file creation only when the first of the two flags turns on.
                    case 24: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setNetworkLogging(false);
                            if (!RootActivity.appConfig2.developmentLogging) {
                                RootActivity.buddyStore.enableLogging(false);
                            }
                            settingsIcon.setActivated(false);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.appConfig2.setNetworkLogging(true);
                                RootActivity.buddyStore.enableLogging(true);
                                settingsIcon.setActivated(true);
                                if (!RootActivity.appConfig2.developmentLogging) {
                                    Intent intent = new Intent(screen.getApplicationContext(), PTTService.class);
                                    intent.setAction("action.create.file");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(screen, intent);
                                        RootActivity.appState.talking = true;
                                    } else {
                                        screen.startService(intent);
                                    }
                                }
                            } else {
                                ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                            }
                        }
                        break;
                    }

                    case 25: {
                        View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                        if (settingsIcon.isActivated()) {
                            RootActivity.appConfig2.setDevelopmentLogging(false);
                            if (!RootActivity.appConfig2.networkLogging) {
                                RootActivity.buddyStore.enableLogging(false);
                            }
                            settingsIcon.setActivated(false);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(screen, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                RootActivity.appConfig2.setDevelopmentLogging(true);
                                RootActivity.buddyStore.enableLogging(true);
                                settingsIcon.setActivated(true);
                                if (!RootActivity.appConfig2.networkLogging) {
                                    Intent intent = new Intent(screen.getApplicationContext(), PTTService.class);
                                    intent.setAction("action.create.file");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(screen, intent);
                                        RootActivity.appState.talking = true;
                                    } else {
                                        screen.startService(intent);
                                    }
                                }
                            } else {
                                ActivityCompat.requestPermissions(screen, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5006);
                            }
                        }
                        break;
                    }

                }
                // Final refresh for every embedded advanced tap, handled row or not.
                screen.settingsAdapter.notifyDataSetChanged();
                break;
            }

            case 5: {
                // Album picker: the tapped album opens the image selector inside it.
                AlbumSelectActivity activity = (AlbumSelectActivity) host;
                Intent intent = new Intent(activity.getApplicationContext(), ImageSelectActivity.class);

                // An album without a name is identified by its timestamp under "albumID"; a named
                // album is passed by name under "album". Exactly one of the two extras is set, and
                // an empty name counts as missing.
                if (((ChannelInfo2) activity.images.get(position)).name == null || ((ChannelInfo2) activity.images.get(position)).name.equals("")) {
                    intent.putExtra("albumID", ((ChannelInfo2) activity.images.get(position)).timestamp);
                } else {
                    intent.putExtra("album",
                            ((ChannelInfo2) activity.images.get(position)).name);
                }

                // Started for a result with request code 2000, so the album screen's result
                // callback receives the outcome.
                activity.startActivityForResult(intent, 2000);
                break;
            }

            case 6: {
                // Kind 6 was a library list popup forwarding its row taps (appcompat's drop-down);
                // nothing in the app constructs it.
                break;
            }

            // Kinds 7 to 28 each delegate to one private handler with the same four arguments;
            // each handler does its own cast of host.
            case 7: onLegacyBleDeviceSelected(parent, view, position, id); break;

            case 8: onBleDeviceSelected(parent, view, position, id); break;

            case 9: onBluetoothOptionClick(parent, view, position, id); break;

            case 10: onChannelMemberClick(parent, view, position, id); break;

            case 11: onChannelItemDialogClick(parent, view, position, id); break;

            case 12: openChannelDetail(parent, view, position, id); break;

            case 13: openSearchResult(parent, view, position, id); break;

            case 14: onLegacyChannelSettingClick(parent, view, position, id); break;

            case 15: onChannelSettingClick(parent, view, position, id); break;

            case 16: onChatListItemClick(parent, view, position, id); break;

            case 17: onEmbeddedChatListItemClick(parent, view, position, id); break;

            case 18: onDeletionCycleSelected(parent, view, position, id); break;

            case 19: onEmbeddedDeletionCycleSelected(parent, view, position, id); break;

            case 20: onVideoShareItemClick(parent, view, position, id); break;

            case 21: onEmergencySettingClick(parent, view, position, id); break;

            case 22: onEmbeddedEmergencySettingClick(parent, view, position, id); break;

            case 23: openFontSizeSetting(parent, view, position, id); break;

            case 24: onFontSizeSelected(parent, view, position, id); break;

            case 25: onGeneralSettingClick(parent, view, position, id); break;

            case 26: onEmbeddedGeneralSettingClick(parent, view, position, id); break;

            case 27: onImageItemClick(parent, view, position, id); break;

            case 28: onInvitedItemClick(parent, view, position, id); break;

            default: {
                // Language picker, the fallback for every kind not listed above.
                LanguageActivity activity = ((LanguageActivity) host);
                // Save is enabled on any tap, even when the tapped language is already the current
                // one.
                activity.saveButton.setEnabled(true);
                LanguageItem lang = (LanguageItem) activity.languageItems.get(position);
                ArrayList selectedLanguages = activity.selectedLanguages;
                // Single-choice selection: the list is cleared before the tapped code is added, so
                // it holds exactly one code after every tap.
                selectedLanguages.clear();
                selectedLanguages.add(lang.code);

                activity.currentLanguage = lang.code;
                // The new choice is logged under the screen's tag, then the list is redrawn to
                // show it.
                LogUtil.appendAndLog(new StringBuilder("selectedLanguage : "), activity.currentLanguage, activity.logTag);
                activity.languageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Older BLE scan screen: foundDevices holds results in list order. A null entry is ignored and
     * the screen stays open; otherwise the device name and address become the stored Bluetooth
     * button and the scan screen closes.
     */
    private final void onLegacyBleDeviceSelected(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.ui.BleScanActivity s_activity =
                (com.lorletra.proptt.ui.BleScanActivity) host;
        BluetoothDevice btdevice = (BluetoothDevice) s_activity.foundDevices.get(position);
        if (btdevice != null) {
            RootActivity.appConfig2.setBluetoothButtonName(btdevice.getName());
            RootActivity.appConfig2.setBluetoothButtonId(btdevice.getAddress());
            s_activity.finish();
        }
    }

    /**
     * Same flow on the newer scan screen, reading scanResults instead of foundDevices.
     */
    private final void onBleDeviceSelected(AdapterView parent, View view, int position, long id) {
        BleScanActivity s_activity =
                (BleScanActivity) host;
        BluetoothDevice btdevice = (BluetoothDevice) s_activity.scanResults.get(position);
        if (btdevice != null) {
            RootActivity.appConfig2.setBluetoothButtonName(btdevice.getName());
            RootActivity.appConfig2.setBluetoothButtonId(btdevice.getAddress());
            s_activity.finish();
        }
    }

    /**
     * Bluetooth options screen. Rows 1 and 2 toggle the headset and the PTT button, rows 5 to 12
     * form a radio group of button types, and row 13 toggles battery-save mode. Any other position
     * only refreshes the list.
     */
    private final void onBluetoothOptionClick(AdapterView parent, View view, int position, long id) {
        BlueToothActivity screen = (BlueToothActivity) host;
        // Looked up once for rows 1 and 2; row 13 replaces it with its own switch id, and the
        // radio rows never read it.
        View settingsIcon = view.findViewById(R.id.notification_switch_button);

        switch (position) {
            case 1: {
                // Hands-free headset
                if (settingsIcon.isActivated()) {
                    settingsIcon.setActivated(false);
                    // The headset setting is written straight to the field and preference rather
                    // than through a setter; the engine is told with code 20 in both directions.
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.notBluetoothHeadset = false;
                    appSettings.putBooleanPreference("KEY_NOT_BLUETOOTH_HEADSET", Boolean.FALSE);
                    RootActivity.buddyStore.disableBluetooth(20);
                } else {
                    settingsIcon.setActivated(true);
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.notBluetoothHeadset = true;
                    appSettings.putBooleanPreference("KEY_NOT_BLUETOOTH_HEADSET", Boolean.TRUE);
                    RootActivity.buddyStore.enableBluetooth(20);
                    ((SettingItem) screen.listItems.get(1)).subtitle = screen.getString(R.string.Connecting);
                    // Only switching on shows the Connecting subtitle on row 1; switching off
                    // leaves the subtitle unchanged here.
                    screen.listAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Before the button toggle, button types 1 and 3 each require a matching device among
            // those currently connected, matched by a substring of the device name. Without one, a
            // notice is shown and the method returns before the toggle and before the final list
            // refresh.
            case 2: {
                // Hands-free button
                if (RootActivity.buddyStore.getBluetoothButtonType() == 1) {
                    boolean isCODAConected = false;
                    for (BluetoothDevice bluetoothDevice : new HashSet<BluetoothDevice>(((android.bluetooth.BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getConnectedDevices(7))) {
                        if (bluetoothDevice.getName().contains("CODA")) {
                            isCODAConected = true;
                        }
                    }
                    if (!isCODAConected) {
                        screen.showOkDialog(screen.getString(R.string.AlertBluetoothBLE),
                            screen.getString(R.string.OK), null);
                        return;
                    }
                } else if (RootActivity.buddyStore.getBluetoothButtonType() == 3) {
                    boolean isConnected = false;
                    for (BluetoothDevice bluetoothDevice : new HashSet<BluetoothDevice>(((android.bluetooth.BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getConnectedDevices(7))) {
                        if (bluetoothDevice.getName().contains("Blu-PTT")) {
                            isConnected = true;
                        }
                    }
                    if (!isConnected) {
                        screen.showOkDialog(screen.getString(R.string.AlertBluetoothBLEForBLUPTT),
                                screen.getString(R.string.OK), null);
                        return;
                    }
                }

                // Switch-off path: the button flag is cleared and the engine disabled with code
                // 23. For button type 4, a BLE link held by appState is disconnected only when its
                // connectionState is 2.
                if (settingsIcon.isActivated()) {
                    settingsIcon.setActivated(false);
                    RootActivity.appConfig2.setNotBluetoothPttButton(false);
                    RootActivity.buddyStore.disableBluetooth(23);
                    if (RootActivity.buddyStore.getBluetoothButtonType() == 4) {
                        PttRepository repository = RootActivity.appState;
                        BleConnectionManager buttonManager = repository.notificationConfig;
                        if (buttonManager != null && buttonManager.connectionState == 2) {
                            buttonManager.disconnectBle();
                        }
                    }
                } else {
                    settingsIcon.setActivated(true);
                    RootActivity.appConfig2.setNotBluetoothPttButton(true);
                    // For button type 4 with a connection manager present, coarse location
                    // permission is needed before scanning. Without it the permission is requested
                    // with code 5008 and no scan starts in this tap. Any exception from the check
                    // or the scan is printed and swallowed so the rest of the toggle still runs.
                    if (RootActivity.buddyStore.getBluetoothButtonType() == 4 && RootActivity.appState.notificationConfig != null) {
                        try {
                            if (ContextCompat.checkSelfPermission(screen,
                                    "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(screen,
                                        new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                                        5008);
                            } else if (RootActivity.buddyStore.getBluetoothButtonType() == 4) {
                                BleConnectionManager buttonManager = RootActivity.appState.notificationConfig;
                                if (buttonManager != null) {
                                    buttonManager.startScan();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The engine gets code 29 when the headset option is on and 23 otherwise. Only
                    // the standard BLE button type first passes the stored button ID to the
                    // engine; both branches then enable the same way.
                    if (RootActivity.appConfig2.bluetoothButtonType == PttDeviceType.ProPTT2_Standard_BLE) {
                        RootActivity.buddyStore.setBluetoothButtonID(RootActivity.appConfig2.bluetoothButtonId);

                        if (RootActivity.appConfig2.notBluetoothHeadset) {
                            RootActivity.buddyStore.enableBluetooth(29);
                        } else {
                            RootActivity.buddyStore.enableBluetooth(23);
                        }
                    } else {
                        if (RootActivity.appConfig2.notBluetoothHeadset) {
                            RootActivity.buddyStore.enableBluetooth(29);
                        } else {
                            RootActivity.buddyStore.enableBluetooth(23);
                        }
                    }
                    ((SettingItem) screen.listItems.get(2)).subtitle = screen.getString(R.string.Connecting);
                    // Row 2's subtitle shows Connecting after switching on, and the list is
                    // redrawn at once.
                    screen.listAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Radio group, rows 5 to 12: each row selects one button type in the screen's settings
            // and in the engine, clears the stored button ID and name, disables the engine's
            // Bluetooth, and marks only its own row state 1. Example: tapping row 9 leaves rows 5
            // to 8 and 10 to 12 at state 0.
            case 5: {
                screen.settings.setBluetoothButtonType(PttDeviceType.AUTO);
                // The AUTO type pairs with engine type 0.
                RootActivity.buddyStore.setBluetoothButtonType(0);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 1;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 6: {
                screen.settings.setBluetoothButtonType(PttDeviceType.ProPTT2_Standard_BLE);
                // Rows 6 and 10 pass literal engine types 5 and 4; the other rows use named
                // constants.
                RootActivity.buddyStore.setBluetoothButtonType(5);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 1;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 7: {
                screen.settings.setBluetoothButtonType(PttDeviceType.SeecodeBLE);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_SEECODEBLE);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                // This type is the only row in the group that disables the engine with code 29
                // instead of 23.
                RootActivity.buddyStore.disableBluetooth(29);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 1;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 8: {
                screen.settings.setBluetoothButtonType(PttDeviceType.CODAWheelOrClick);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_CODA);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 1;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 9: {
                screen.settings.setBluetoothButtonType(PttDeviceType.BluPTT);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_BLU_PTT);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 1;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 10: {
                screen.settings.setBluetoothButtonType(PttDeviceType.BlueParrott);
                RootActivity.buddyStore.setBluetoothButtonType(4);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 1;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 11: {
                screen.settings.setBluetoothButtonType(PttDeviceType.AINA_SMART_BUTTON);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_AINA_SMART_BUTTON);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 1;
                ((SettingItem) screen.listItems.get(12)).state = 0;
                break;
            }
            case 12: {
                screen.settings.setBluetoothButtonType(PttDeviceType.DELLKING_R16);
                RootActivity.buddyStore.setBluetoothButtonType(PTTConst.BLUETOOTH_BUTTON_TYPE_DELLKING);
                RootActivity.buddyStore.setBluetoothButtonID(null);
                RootActivity.buddyStore.disableBluetooth(23);
                RootActivity.appConfig2.setBluetoothButtonName(null);
                RootActivity.appConfig2.setBluetoothButtonId(null);
                ((SettingItem) screen.listItems.get(5)).state = 0;
                ((SettingItem) screen.listItems.get(6)).state = 0;
                ((SettingItem) screen.listItems.get(7)).state = 0;
                ((SettingItem) screen.listItems.get(8)).state = 0;
                ((SettingItem) screen.listItems.get(9)).state = 0;
                ((SettingItem) screen.listItems.get(10)).state = 0;
                ((SettingItem) screen.listItems.get(11)).state = 0;
                ((SettingItem) screen.listItems.get(12)).state = 1;
                break;
            }
            case 13: {
                // Battery-save row uses its own vox_switch_button id; the engine mode is set to 10
                // when switching on and 0 when switching off, and the field and preference are
                // written directly.
                settingsIcon = view.findViewById(R.id.vox_switch_button);
                if (settingsIcon.isActivated()) {
                    settingsIcon.setActivated(false);
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.bluetoothBatterySaveMode = false;
                    appSettings.putBooleanPreference("KEY_BLUETOOTH_BATTERY_SAVE_MODE", Boolean.FALSE);
                    RootActivity.buddyStore.setBluetoothMode(0);
                } else {
                    settingsIcon.setActivated(true);
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.bluetoothBatterySaveMode = true;
                    appSettings.putBooleanPreference("KEY_BLUETOOTH_BATTERY_SAVE_MODE", Boolean.TRUE);
                    RootActivity.buddyStore.setBluetoothMode(10);
                }
                break;
            }
        }
        // Reached by every row except the early returns in row 2, so states and subtitles changed
        // above are redrawn.
        screen.listAdapter.notifyDataSetChanged();
    }

    /**
     * Member list of a channel. When touchableDevice is "false" a tap acts on the member at once;
     * otherwise a member dialog is shown.
     */
    private final void onChannelMemberClick(AdapterView parent, View view, int position, long id) {
        ChannelDetailActivity screen = (ChannelDetailActivity) host;
        String memberAwakeOption = RootActivity.appConfig.touchableDevice;
        // Non-touch path: the member comes from the list's current selection rather than the
        // tapped position, and this path always returns without building the dialog. With no
        // selection (a position below 0) nothing happens.
        if (memberAwakeOption != null && memberAwakeOption.trim().equals("false")) {
            String memberCallOption = RootActivity.appConfig.touchableDevice;
            if (memberCallOption != null && memberCallOption.trim().equals("false")) {
                int selectedPosition = screen.userList.getSelectedItemPosition();
                if (selectedPosition >= 0) {
                    Record user = (Record) screen.userAdapter.users.get(selectedPosition);
                    String userId = user.title;

                    // Acts only while connected, and never on the local user's own entry or on an
                    // entry without an ID.
                    if (RootActivity.appState.connected && userId != null && !RootActivity.appState.userAccount.title.equals(userId)) {
                        // Members whose channelId lies from 20 to 29 are skipped entirely; any
                        // other value proceeds. Example: 19 and 30 proceed, 25 does nothing.
                        if (user.channelId < 20 || user.channelId >= 30) {
                            // A channel already keyed by the member's ID is reused when it has
                            // more than one participant, counting joined and invited users
                            // together. Example: one joined plus one invited gives 2 and is
                            // reused; a single entry falls through to creating a new channel
                            // below.
                            ProPttChannelController awake_channel = (ProPttChannelController) RootActivity.appState.clientChannels.get(userId);
                            if (awake_channel != null && awake_channel.channelUsers.size() + awake_channel.invitedUserIds.size() > 1) {
                                // The current foreground channel is demoted first; for types other
                                // than "1" its slot status is saved with the two flags after
                                // connected set false, so only one channel ends up in the
                                // foreground.
                                ProPttChannelController current_channel = RootActivity.appState.foregroundChannel;
                                if (current_channel != null) {
                                    current_channel.setForeground(false);
                                    current_channel.setUseVox(false);
                                    current_channel.setUseVox(false);
                                    if (!current_channel.getType().equals("1")) {
                                        AppSettings.getInstance(screen).setSlotStatus(
                                                current_channel.lockLevel,
                                                current_channel.getChannelId(),
                                                current_channel.connected,
                                                false,
                                                false,
                                                current_channel.lockHeld
                                        );
                                    }
                                }
                                // Slot 3 is emptied before the reused channel is made foreground
                                // and stored back into it, so that slot holds the new channel
                                // only.
                                RootActivity.appState.removeChannel(3);
                                awake_channel.setForeground(true);
                                String uuid = awake_channel.currentUserId;
                                // The member is awakened on the server only when not already in
                                // the channel's allowed list.
                                if (!awake_channel.allowedUserIds.contains(uuid)) {
                                    AudioRouter.getInstance3(screen).awakeChannelUser(awake_channel.getChannelId(), uuid);
                                }

                                RootActivity.appState.setForegroundChannel(awake_channel);
                                RootActivity.appState.putChannel(3, awake_channel);
                                // The channel is marked lock-held and joined if not yet connected,
                                // and then the main screen opens.
                                awake_channel.lockHeld = true;
                                if (!awake_channel.connected) {
                                    awake_channel.join();
                                }

                                Intent intent = new Intent(screen, MainActivity.class);
                                screen.startActivity(intent);
                                return;
                            }
                            // New channel request: named after the member's display name, type
                            // "1", recordable, encrypted, with TOT 60. A JSONException here only
                            // leaves keys missing; the request is still sent.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("ChannelName", user.subtitle);
                                json.put("ChannelType", "1");
                                json.put("IsRecordable", true);
                                json.put("TOT", 60);
                                json.put("IsEncrypted", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The callback receives kind 16, the screen and the member's ID.
                            AudioRouter.getInstance3(screen).createChannelWithListener(json.toString(), new IndexedCallback(16, screen, userId));
                        }
                    }
                }
                return;
            }
        }

        // Touch path: builds the member dialog from the friend layout.
        androidx.appcompat.app.AlertDialog.Builder dialog_builder = new androidx.appcompat.app.AlertDialog.Builder(screen);
        LayoutInflater inflater = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.em_custom_friend_dialog, null, false);

        TextView userNameTextView = (TextView) customView.findViewById(R.id.dialog_user_name);
        TextView userIdTextView = (TextView) customView.findViewById(R.id.dialog_user_id);
        TextView statusMsgTextView = (TextView) customView.findViewById(R.id.dialog_status_message);
        ImageView presenceImageView = (ImageView) customView.findViewById(R.id.dialog_presence);

        TextView wake_user = (TextView) customView.findViewById(R.id.awake_user);
        wake_user.setText(screen.getString(R.string.RequestJoinUser));
        wake_user.setEnabled(true);

        View inviteButton = customView.findViewById(R.id.layout_invite_to_current_channel);
        // The invite-to-current-channel control is always hidden in this dialog.
        inviteButton.setVisibility(View.GONE);

        Record user = (Record) screen.displayedUsers.get(position);
        String userId = user.title;

        // The wake button starts enabled and is disabled for the local user, for members with
        // channelId from 20 to 29, when the channel status is 10, or when wakePermission is "0".
        // Example: another member with channelId 5 on a status-10 channel gets a disabled button.
        if (!userId.equals(screen.localSession.title)) {
            if ((user.channelId >= 20 && user.channelId <= 29) || screen.channel.getStatus() == 10) {
                wake_user.setEnabled(false);
            } else {
                String wakePermission = RootActivity.appContextHolder.wakePermission;
                if (wakePermission != null && wakePermission.equals("0")) {
                    wake_user.setEnabled(false);
                }
            }
        } else {
            wake_user.setEnabled(false);
        }

        userNameTextView.setText(user.subtitle);
        userIdTextView.setText(userId);
        // Presence fields are read only when selected (has presence) is set: description is the
        // status text and version the presence.
        if (user.selected) {
            Record presenceUser = user;
            statusMsgTextView.setText(presenceUser.description);
            // presenceIndex turns the version field into 0, 1 or 2 for the offline, busy and
            // online icons; any other result leaves the layout's default image.
            int presence = TextSizeUtil.presenceIndex(presenceUser.version);
            if (presence == 0) {
                presenceImageView.setImageResource(R.drawable.presence_offline);
            } else if (presence == 1) {
                presenceImageView.setImageResource(R.drawable.presence_busy);
            } else if (presence == 2) {
                presenceImageView.setImageResource(R.drawable.presence_online);
            }
        }

        dialog_builder.setView(customView);

        // A previous dialog still referenced by the screen is dismissed before the reference is
        // overwritten.
        if (screen.dialog != null) {
            screen.dialog.dismiss();
        }

        screen.dialog = dialog_builder.create();
        screen.dialog.show();

        // The wake listener is attached after show, bound to this listener and the member ID; the
        // locale font pass runs last over the whole dialog view.
        wake_user.setOnClickListener(new ButtonClickListener(1, this, userId));
        screen.applyFontForLocale(screen.getApplicationContext(), customView);
    }

    /**
     * Other channel-detail screen: the tapped member opens a buddy dialog built with the screen,
     * the member record and the current channel.
     */
    private final void onChannelItemDialogClick(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.ui.ChannelDetailActivity screen =
                (com.lorletra.proptt.ui.ChannelDetailActivity) host;

        Record acc = (Record) screen.memberAdapter.items.get(position);
        new BuddyDialog(
                screen,
                acc,
                5,
                screen.channel,
                false,
                null
        ).show();
    }

    private final void openChannelDetail(AdapterView parent, View view, int position, long id) {
        ChannelList screen = (ChannelList) host;
        // On the four device models listed, taps on the channel list do nothing; on any other
        // model the channel's detail screen opens with its ID as the ChannelID extra.
        String embName = Build.MODEL;
        if (!embName.equals("PNC 370") && !embName.startsWith("PNC380")
            && !embName.equals("PNC360S") && !embName.equals("RPC 360s")) {
            Intent intent = new Intent(screen, ChannelDetailActivity.class);
            ProPttChannelController channel = screen.adapter.getItem(position);
            intent.putExtra("ChannelID", channel.getChannelId());
            screen.startActivity(intent);
        }
    }

    /**
     * Search results arrive as an array of groups, each an array of channel objects. They are
     * flattened in order so the list position indexes across groups. Example: groups of 2 and 3
     * entries; position 3 is the second object of the second group.
     */
    private final void openSearchResult(AdapterView parent, View view, int position, long id) {
        ChannelSearchActivity screen = ((ChannelSearchActivity) host);
        Intent intent = new Intent(screen, com.lorletra.proptt.ui.ChannelDetailActivity.class);
        JSONArray allData = new JSONArray();
        try {
            for (int i = 0; i < screen.searchResults.length(); i++) {
                for (int k = 0; k < screen.searchResults.getJSONArray(i).length(); k++) {
                    allData.put(screen.searchResults.getJSONArray(i).getJSONObject(k));
                }
            }
            // An out-of-range position or a non-object entry makes org.json throw JSONException,
            // which is printed, so nothing opens.
            intent.putExtra("data", allData.getJSONObject(position).toString());
            screen.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Older channel-setting screen. Rows 2 and 3 pick AUTO or CUSTOM for the previous-channel
     * button and rows 7 and 8 for next; each pair is locked while its keycode in appConfig is set.
     * Row 11 toggles skipping connected channels.
     */
    private final void onLegacyChannelSettingClick(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.ui.ChannelSettingActivity screen =
                (com.lorletra.proptt.ui.ChannelSettingActivity) host;

        switch (position) {
            case 2: {
                String receive = RootActivity.appConfig.prevChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    // AUTO also resets the custom key value to -1 and shows "-1" in the
                    // custom-value row (4), then selects row 2 and clears row 3.
                    RootActivity.appConfig2.setPreviousChannelButtonType(TargetMode.AUTO);
                    RootActivity.appConfig2.setCustomChannelPreviousButtonValue(-1);
                    ((SettingItem) screen.items.get(4)).subtitle = Integer.toString(-1);
                    ((SettingItem) screen.items.get(2)).state = 1;
                    ((SettingItem) screen.items.get(3)).state = 0;
                }
                break;
            }
            case 3: {
                String receive = RootActivity.appConfig.prevChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    // CUSTOM keeps the stored custom value and records PREVIOUS as the
                    // change-channel button type.
                    RootActivity.appConfig2.setPreviousChannelButtonType(TargetMode.CUSTOM);
                    RootActivity.appConfig2.setChangeChannelButtonType(ChangeChannelButtonType.PREVIOUS);
                    ((SettingItem) screen.items.get(2)).state = 0;
                    ((SettingItem) screen.items.get(3)).state = 1;
                }
                break;
            }
            case 7: {
                String receive = RootActivity.appConfig.nextChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    // Next-channel counterpart: custom-value row 9, radio rows 7 and 8, and NEXT
                    // recorded for CUSTOM.
                    RootActivity.appConfig2.setNextChannelButtonType(TargetMode.AUTO);
                    RootActivity.appConfig2.setCustomChannelNextButtonValue(-1);
                    ((SettingItem) screen.items.get(9)).subtitle = Integer.toString(-1);
                    ((SettingItem) screen.items.get(7)).state = 1;
                    ((SettingItem) screen.items.get(8)).state = 0;
                }
                break;
            }
            case 8: {
                String receive = RootActivity.appConfig.nextChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    RootActivity.appConfig2.setNextChannelButtonType(TargetMode.CUSTOM);
                    RootActivity.appConfig2.setChangeChannelButtonType(ChangeChannelButtonType.NEXT);
                    ((SettingItem) screen.items.get(7)).state = 0;
                    ((SettingItem) screen.items.get(8)).state = 1;
                }
                break;
            }
            case 11: {
                String receive = RootActivity.appConfig.skipConnectedChannel;
                // Locked by a non-blank skipConnectedChannel value in appConfig.
                if (receive == null || receive.trim().equals("")) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setIsSkipConnectedChannel(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setIsSkipConnectedChannel(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
        // The refresh always runs, so radio states changed above are drawn even after taps on rows
        // without a case.
        screen.adapter.notifyDataSetChanged();
    }

    /**
     * Newer channel-setting screen with the rows moved up: previous pair 1 and 2 with value row 3,
     * next pair 5 and 6 with value row 7, skip toggle at 9. Locks and radio rules match the older
     * screen.
     */
    private final void onChannelSettingClick(AdapterView parent, View view, int position, long id) {
        ChannelSettingActivity channelSettingActivity = (ChannelSettingActivity) host;

        switch (position) {
            case 1: {
                String receive = RootActivity.appConfig.prevChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    RootActivity.appConfig2.setPreviousChannelButtonType(TargetMode.AUTO);
                    RootActivity.appConfig2.setCustomChannelPreviousButtonValue(-1);
                    ((SettingItem) channelSettingActivity.settingItems.get(3)).subtitle = Integer.toString(-1);
                    ((SettingItem) channelSettingActivity.settingItems.get(1)).state = 1;
                    ((SettingItem) channelSettingActivity.settingItems.get(2)).state = 0;
                }
                break;
            }
            case 2: {
                String receive = RootActivity.appConfig.prevChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    RootActivity.appConfig2.setPreviousChannelButtonType(TargetMode.CUSTOM);
                    RootActivity.appConfig2.setChangeChannelButtonType(ChangeChannelButtonType.PREVIOUS);
                    ((SettingItem) channelSettingActivity.settingItems.get(1)).state = 0;
                    ((SettingItem) channelSettingActivity.settingItems.get(2)).state = 1;
                }
                break;
            }
            case 5: {
                String receive = RootActivity.appConfig.nextChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    RootActivity.appConfig2.setNextChannelButtonType(TargetMode.AUTO);
                    RootActivity.appConfig2.setCustomChannelNextButtonValue(-1);
                    ((SettingItem) channelSettingActivity.settingItems.get(7)).subtitle = Integer.toString(-1);
                    ((SettingItem) channelSettingActivity.settingItems.get(5)).state = 1;
                    ((SettingItem) channelSettingActivity.settingItems.get(6)).state = 0;
                }
                break;
            }
            case 6: {
                String receive = RootActivity.appConfig.nextChannelKeycode;
                if (receive == null || receive.trim().equals("")) {
                    RootActivity.appConfig2.setNextChannelButtonType(TargetMode.CUSTOM);
                    RootActivity.appConfig2.setChangeChannelButtonType(ChangeChannelButtonType.NEXT);
                    ((SettingItem) channelSettingActivity.settingItems.get(5)).state = 0;
                    ((SettingItem) channelSettingActivity.settingItems.get(6)).state = 1;
                }
                break;
            }
            case 9: {
                String receive = RootActivity.appConfig.skipConnectedChannel;
                if (receive == null || receive.trim().equals("")) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setIsSkipConnectedChannel(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setIsSkipConnectedChannel(true);
                        settingsIcon.setActivated(true);
                        channelSettingActivity.settingAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
        channelSettingActivity.settingAdapter.notifyDataSetChanged();
    }

    /**
     * Chat screen's room list. host is the pager adapter, and the chat activity comes from it.
     * Items are group channels or one-to-one rooms; anything that is not a channel is cast to a
     * room. Either branch installs a fresh message adapter, sets the input buttons, and registers
     * the activity as listener.
     */
    private final void onChatListItemClick(AdapterView parent, View view, int position, long id) {
        MainPagerAdapter holder = (MainPagerAdapter) host;
        ChatActivity chatActivity = (ChatActivity) holder.activity;

        // The tapped object is read from the room list adapter's items, so the position must index
        // that list.
        Object list_item_object = chatActivity.chatListAdapter.items.get(position);
        if (list_item_object instanceof ProPttChannelController) {
            ProPttChannelController channel = (ProPttChannelController) list_item_object;
            // The selection is stored on chatActivity.activity, not on the activity object reached
            // through the holder.
            chatActivity.activity.currentChannel = channel;

            // The date marker is saved with the configured chat alarm time before the message
            // adapter is rebuilt.
            chatActivity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);

            chatActivity.chatAdapter = new ChatAdapter(chatActivity, 0,
                    channel, null, Glide.with(chatActivity.getApplicationContext()));
            chatActivity.messageListView.setAdapter(chatActivity.chatAdapter);
            chatActivity.updateListViewForChannel();
            chatActivity.updateUnreadBadge();
            // For type "1" channels the peer is looked up by the lock target ID. Version 1
            // disables every input with a toast; any other version disables send but enables
            // image, camera and map by the appState flags. A peer missing from the map leaves all
            // buttons as they were.
            if (channel.getType().equals("1")) {
                Record accForStatus = (Record) RootActivity.appState.channelGroupMap.get(channel.getLockTargetId());
                if (accForStatus != null) {
                    if (accForStatus.version == 1) {  // 1 = offline
                        Toast.makeText(chatActivity.activity, chatActivity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                        chatActivity.setCameraEnabled(false);
                        chatActivity.setSendEnabled(false);
                        chatActivity.setImageEnabled(false);
                        chatActivity.setMapEnabled(false);
                        chatActivity.voiceButton.setEnabled(false);
                    } else {
                        chatActivity.setSendEnabled(false);
                        chatActivity.setImageEnabled(RootActivity.appState.attachEnabled);
                        chatActivity.setCameraEnabled(RootActivity.appState.mediaEnabled);
                        chatActivity.setMapEnabled(RootActivity.appState.locationEnabled);
                        // Voice input is enabled only when a recognizer exists and the platform
                        // reports recognition available; otherwise the button keeps its previous
                        // state.
                        if (chatActivity.speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                            chatActivity.voiceButton.setEnabled(true);
                        }
                    }
                }
            } else {
                // Group channels skip the peer lookup and never touch the send button here.
                chatActivity.setImageEnabled(RootActivity.appState.attachEnabled);
                chatActivity.setCameraEnabled(RootActivity.appState.mediaEnabled);
                chatActivity.setMapEnabled(RootActivity.appState.locationEnabled);
                if (chatActivity.speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                    chatActivity.voiceButton.setEnabled(true);
                }
            }

            // Registers the activity for channel events, and for the channel's chat session when
            // one exists.
            channel.chatListener = chatActivity;
            OneToOneChat channelChat = channel.chatSession;
            if (channelChat != null) {
                channelChat.mChannelEventListener = chatActivity;
            }
        } else {
            // Room branch: the room is stored on the inner activity and the pager refreshes its
            // play state before the adapter is rebuilt.
            OneToOneChat chatItem = (OneToOneChat) list_item_object;
            chatActivity.activity.currentChatRoom = chatItem;
            holder.refreshPlayState();

            chatActivity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);

            chatActivity.chatAdapter = new ChatAdapter(chatActivity, 0,
                    null, chatItem, Glide.with(chatActivity.getApplicationContext()));
            chatActivity.messageListView.setAdapter(chatActivity.chatAdapter);
            chatActivity.updateListViewForChatRoom();
            chatActivity.updateUnreadBadge();

            // Same version-1 rule as for channels, keyed by the room ID.
            Record accForStatus = (Record) RootActivity.appState.channelGroupMap.get(chatItem.mChatroomId);
            if (accForStatus != null) {
                if (accForStatus.version == 1) {  // 1 = offline
                    Toast.makeText(chatActivity.activity, chatActivity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                    chatActivity.setCameraEnabled(false);
                    chatActivity.setSendEnabled(false);
                    chatActivity.setImageEnabled(false);
                    chatActivity.setMapEnabled(false);
                    chatActivity.voiceButton.setEnabled(false);
                } else {
                    chatActivity.setSendEnabled(false);
                    chatActivity.setImageEnabled(RootActivity.appState.attachEnabled);
                    chatActivity.setCameraEnabled(RootActivity.appState.mediaEnabled);
                    chatActivity.setMapEnabled(RootActivity.appState.locationEnabled);
                    if (chatActivity.speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                        chatActivity.voiceButton.setEnabled(true);
                    }
                }
            }

            chatItem.mChannelEventListener = chatActivity;
        }

        // The adapter is set again and the list scrolled to the last message when any exist; with
        // zero messages no selection is made.
        if (chatActivity.chatAdapter != null) {
            HashMap accounts = RootActivity.appState.channelGroupMap;
            chatActivity.messageListView.setAdapter(chatActivity.chatAdapter);
            if (chatActivity.chatAdapter.getCount() > 0) {
                chatActivity.messageListView.setSelection(chatActivity.chatAdapter.getCount() - 1);
            }
        }
        // Finally hides the room list so the conversation shows.
        chatActivity.showChannelList(false);
    }

    /**
     * Embedded chat variant: same flow with the embedded activity's own adapter, list and button
     * methods; there is no voice button step, and it ends with setChatClosed(false).
     */
    private final void onEmbeddedChatListItemClick(AdapterView parent, View view, int position, long id) {
        ChatPagerAdapter holder = (ChatPagerAdapter) host;
        com.lorletra.proptt.embedded.ui.ChatActivity chatActivity = holder.activity;

        // Items here come from the embedded room list adapter; a non-channel item is cast to a
        // room, as in the other variant.
        Object list_item_object = chatActivity.roomListAdapter.items.get(position);
        if (list_item_object instanceof ProPttChannelController) {
            ProPttChannelController channel = (ProPttChannelController) list_item_object;
            chatActivity.currentChannel = channel;

            chatActivity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);

            chatActivity.chatAdapter = new ChatCursorAdapter(chatActivity, channel, null, Glide.with(chatActivity.getApplicationContext()));
            chatActivity.chatListView.setAdapter(chatActivity.chatAdapter);
            chatActivity.bindChannelChat();
            chatActivity.updateUnreadBadge();
            if (channel.getType().equals("1")) {
                Record accForStatus = (Record) RootActivity.appState.channelGroupMap.get(channel.getLockTargetId());
                if (accForStatus != null) {
                    if (accForStatus.version == 1) {  // 1 = offline
                        Toast.makeText(chatActivity.selfActivity, chatActivity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                        chatActivity.updateMediaButtons(false);
                        chatActivity.updateSendButton(false);
                        chatActivity.updateAttachButton(false);
                        chatActivity.updateLocationButton(false);
                    } else {
                        chatActivity.updateSendButton(false);
                        chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                        chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                        chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
                    }
                }
            } else {
                chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
            }

            channel.chatListener = chatActivity;
            OneToOneChat channelChat = channel.chatSession;
            if (channelChat != null) {
                channelChat.mChannelEventListener = chatActivity;
            }
        } else {
            OneToOneChat chatItem = (OneToOneChat) list_item_object;
            chatActivity.currentChatRoom = chatItem;
            // The pager refreshes the current channel after the room is stored.
            holder.refreshCurrentChannel();

            chatActivity.saveDateMarker(RootActivity.appConfig2.chatAlarmTime);

            chatActivity.chatAdapter = new ChatCursorAdapter(chatActivity, null, chatItem, Glide.with(chatActivity.getApplicationContext()));
            chatActivity.chatListView.setAdapter(chatActivity.chatAdapter);
            chatActivity.bindChatRoom();
            chatActivity.updateUnreadBadge();

            Record accForStatus = (Record) RootActivity.appState.channelGroupMap.get(chatItem.mChatroomId);
            if (accForStatus != null) {
                if (accForStatus.version == 1) {  // 1 = offline
                    Toast.makeText(chatActivity.selfActivity, chatActivity.getString(R.string.UserOffline), Toast.LENGTH_SHORT).show();
                    chatActivity.updateMediaButtons(false);
                    chatActivity.updateSendButton(false);
                    chatActivity.updateAttachButton(false);
                    chatActivity.updateLocationButton(false);
                } else {
                    chatActivity.updateSendButton(false);
                    chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                    chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                    chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
                }
            }

            chatItem.mChannelEventListener = chatActivity;
        }

        if (chatActivity.chatAdapter != null) {
            HashMap accounts = RootActivity.appState.channelGroupMap;
            chatActivity.chatListView.setAdapter(chatActivity.chatAdapter);
            if (chatActivity.chatAdapter.getCount() > 0) {
                chatActivity.chatListView.setSelection(chatActivity.chatAdapter.getCount() - 1);
            }
        }
        // Called after the scroll, whichever branch ran.
        chatActivity.setChatClosed(false);
    }

    /**
     * Chat deletion cycle picker; header taps are ignored entirely, including the refresh.
     */
    private final void onDeletionCycleSelected(AdapterView parent, View view, int position, long id) {
        ChatDeletionCycleSettingActivity screen = (ChatDeletionCycleSettingActivity) host;

        // Rows 1 and 11 are section headers
        if (position != 1 && position != 11) {
            // The tapped row's title view is kept on the screen.
            screen.titleView3 = (TextView) view.findViewById(R.id.ptt_setting_title);

            // The pending choice is the raw list position, and the stored cycle is compared
            // against positions directly.
            screen.selectedCycle = position;

            // Save is enabled only when the choice differs from the stored cycle. Example: stored
            // 5, tapping 5 disables save, tapping 7 enables it.
            if (RootActivity.appConfig2.chatDeletionCycle == position) {
                screen.saveButton.setEnabled(false);
            } else {
                screen.saveButton.setEnabled(true);
            }

            // Walks the 17 rows, skipping the two headers, so exactly one selectable row has state
            // 1. The item list must hold at least 17 entries.
            for (int i_0 = 0; i_0 < 17; i_0++) {
                if (i_0 != 1 && i_0 != 11) {
                    if (i_0 != position) {
                        ((SettingItem) screen.items.get(i_0)).state = 0;
                    } else {
                        ((SettingItem) screen.items.get(i_0)).state = 1;
                    }
                }
            }

            screen.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Embedded copy with its own field names; same header rows, save rule and 17-row sweep.
     */
    private final void onEmbeddedDeletionCycleSelected(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity screen =
                (com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity) host;

        // Rows 1 and 11 are section headers
        if (position != 1 && position != 11) {
            screen.summaryTextView = (TextView) view.findViewById(R.id.ptt_setting_title);

            screen.selectedPosition = position;

            if (RootActivity.appConfig2.chatDeletionCycle == position) {
                screen.saveButton.setEnabled(false);
            } else {
                screen.saveButton.setEnabled(true);
            }

            for (int i_0 = 0; i_0 < 17; i_0++) {
                if (i_0 != 1 && i_0 != 11) {
                    if (i_0 != position) {
                        ((SettingItem) screen.items.get(i_0)).state = 0;
                    } else {
                        ((SettingItem) screen.items.get(i_0)).state = 1;
                    }
                }
            }

            screen.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Video share list.
     */
    private final void onVideoShareItemClick(AdapterView parent, View view, int position, long id) {
        EmBaseActivity screen = (EmBaseActivity) this.host;
        PttRepository repository = RootActivity.appState;
        final VideoChannelController controller;
        // In one-to-one mode the controller is taken from the SOS channels, otherwise from the
        // data channels, by index.
        if (repository.oneToOneMode) {
            controller = (VideoChannelController) repository.sosChannels.valueAt(position);
        } else {
            controller = (VideoChannelController) repository.dataChannels.valueAt(position);
        }

        // Device modes "0" and "3" cannot receive video unless the server type is 80; they get an
        // explanatory dialog and nothing else. A null deviceMode skips the check.
        if (RootActivity.appContextHolder.deviceMode != null) {
            int groupType = RootActivity.appState.getServerType();
            if (groupType != 80 && (RootActivity.appContextHolder.deviceMode == null || RootActivity.appContextHolder.deviceMode.equals("0") ||
                    RootActivity.appContextHolder.deviceMode.equals("3"))) {
                screen.showInfoDialog(screen.getString(R.string.VideoShareListDescription),
                        null, screen.getString(R.string.OK), null);
                return;
            }
        }

        // A stream that has already started gets an info dialog instead of opening again.
        if (controller.started) {
            screen.showInfoDialog(screen.getString(R.string.VideoShareListAlreadyStarted),
                    null, screen.getString(R.string.OK), null);
            return;
        }

        if (RootActivity.appContextHolder.deviceMode != null) {
            int groupType = RootActivity.appState.getServerType();
            if (groupType != 80 && (RootActivity.appContextHolder.deviceMode == null || RootActivity.appContextHolder.deviceMode.equals("0") ||
                    RootActivity.appContextHolder.deviceMode.equals("3"))) {
                return;
            }
        }

        // A non-empty description is shown first in an OK/cancel dialog; its confirm button's
        // OnClickDispatcher carries the position and this listener.
        if (!controller.channel.getChannelDescription().equals("")) {
            screen.showOkCancelDialog(screen.getString(R.string.VideoDescriptionTitle),
                    controller.channel.getChannelDescription(),
                    screen.getString(R.string.VideoReception),
                    screen.getString(R.string.Cancel),
                    new OnClickDispatcher(position, 0, this),
                    null);
        } else {
            // Without a description the entry opens at once: its ID comes from the screen's video
            // adapter at the same index, and request code 1014 is used.
            VideoChannelController videoController = (VideoChannelController)
                    screen.videoAdapter.channels.valueAt(position);
            Intent intent = new Intent(screen, VideoShareActivity.class);
            intent.putExtra("VideoChannelID", videoController.channel.getChannelID());
            screen.startActivityForResult(intent, 1014);
            // Any alert dialog held by the screen is dismissed and the reference cleared.
            Dialog videoDialog = screen.alertDialog;
            if (videoDialog != null) {
                videoDialog.dismiss();
                screen.alertDialog = null;
            }
        }
    }

    /**
     * Emergency settings. Three monitors (man down, man movement, battery) run under one of three
     * modes: start now, reserved start, or NFC. Each mode switched on clears the other two, and a
     * mode can only be switched on while at least one monitor is enabled. Monitors are started and
     * stopped by action intents to the PTT service.
     */
    private final void onEmergencySettingClick(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.ui.EmergencySettingActivity screen =
                (com.lorletra.proptt.ui.EmergencySettingActivity) host;

        // Rows 5, 6, 8 and 9 open time pickers; rows 2, 3, 7, 10, 12, 13 and 16 are switches; row
        // 14 and 15 set the movement type and check time.
        switch (position) {
            case 2: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                // Start-now off: the flag and emergencyActive are cleared, and both monitor
                // services are stopped whichever were running.
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                    settingsIcon.setActivated(false);
                    RootActivity.appState.emergencyActive = false;
                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    com.lorletra.proptt.service.PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }

                    service_intent =
                            new Intent(screen.getApplicationContext(),
                                    com.lorletra.proptt.service.PTTService.class);
                    service_intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    // Switching a mode on needs at least one monitor; otherwise a toast is shown
                    // and the switch stays off.
                    if (!RootActivity.appConfig2.manDown &&
                            !RootActivity.appConfig2.manMovement &&
                            !RootActivity.appConfig2.batteryDetection) {
                        Toast.makeText(screen,
                                screen.getResources().getString(
                                        R.string.NFCEmergencyDescription2),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Start-now on clears the reserved and NFC modes and the active-NFC state.
                        RootActivity.appConfig2.setEmergencyDetectionStartNow(true);
                        RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                        RootActivity.appConfig2.setEmergencyDetectionNfc(false);
                        settingsIcon.setActivated(true);
                        RootActivity.appConfig2.setActiveNfc(false);
                        // NFC dispatch is kept while locationNfc is set. Otherwise it is turned
                        // off, since NFC mode has just been switched off.
                        if (!RootActivity.appConfig2.locationNfc) {
                            if (screen.nfcAdapter != null) {
                                RootActivity.disableNfcForeground(screen, screen.nfcAdapter);
                            }
                        }

                        // Man down and man movement share one service action; battery detection
                        // has its own.
                        if (RootActivity.appConfig2.manDown || RootActivity.appConfig2.manMovement) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        if (RootActivity.appConfig2.batteryDetection) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.start.battery.detection");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }
                    }
                }
                break;
            }

            case 3: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                // Reserved off stops the monitors only when neither active NFC nor start-now still
                // needs them.
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                    RootActivity.appState.emergencyActive = false;
                    settingsIcon.setActivated(false);

                    Intent service_intent;
                    // Example: start-now still on means reserved off leaves the monitors running.
                    if (!RootActivity.appConfig2.activeNfc && !RootActivity.appConfig2.emergencyDetectionStartNow) {
                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.stop.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }

                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.stop.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                } else {
                    if (!RootActivity.appConfig2.manDown &&
                            !RootActivity.appConfig2.manMovement &&
                            !RootActivity.appConfig2.batteryDetection) {
                        Toast.makeText(screen,
                                screen.getResources().getString(
                                        R.string.NFCEmergencyDescription2),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Reserved on clears the other modes, stops any running monitors, then
                        // passes the TIME_SET action to the screen's startPttService.
                        RootActivity.appConfig2.setEmergencyDetectionReservedStart(true);
                        RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                        RootActivity.appConfig2.setEmergencyDetectionNfc(false);
                        RootActivity.appConfig2.setActiveNfc(false);
                        RootActivity.appState.emergencyActive = false;

                        if (RootActivity.appConfig2.manDown ||
                                RootActivity.appConfig2.manMovement) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.stop.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        if (RootActivity.appConfig2.batteryDetection) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.stop.battery.detection");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        settingsIcon.setActivated(true);
                        screen.startPttService("android.intent.action.TIME_SET");
                    }
                }

                // The schedule display is refreshed whenever reserved start is on after the tap,
                // whichever way the tap went.
                if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                    screen.updateEmergencySchedule();
                }
                break;
            }

            case 5: {
                // Time pickers are seeded from the stored start calendar and shown in 12-hour form
                // (last argument false); the chosen time goes to the screen's listener.
                screen.startHour = screen.settingStartCalendar.get(Calendar.HOUR_OF_DAY);
                screen.startMinute = screen.settingStartCalendar.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.startTimeSetListener, screen.startHour, screen.startMinute, false);
                timePicker.show();
                break;
            }

            case 6: {
                // End-time picker, seeded from the end calendar.
                screen.endHour = screen.settingEndCalendar.get(Calendar.HOUR_OF_DAY);
                screen.endMinute = screen.settingEndCalendar.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.endTimeSetListener, screen.endHour, screen.endMinute, false);
                timePicker.show();
                break;
            }

            case 7: {
                // Exception window toggle: writes the field and preference directly; off sends the
                // exception-end action, on sends TIME_SET.
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.emergencyException = false;
                    appSettings.putBooleanPreference("KEY_EMERGENCY_EXCEPTION", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                    screen.startPttService("com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet");
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.emergencyException = true;
                    appSettings.putBooleanPreference("KEY_EMERGENCY_EXCEPTION", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.startPttService("android.intent.action.TIME_SET");
                }
                if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                    screen.updateEmergencySchedule();
                }
                break;
            }

            case 8: {
                // The exception pickers reuse the same startHour/startMinute and endHour/endMinute
                // fields as rows 5 and 6.
                screen.startHour = screen.settingExceptionStartCalendar.get(Calendar.HOUR_OF_DAY);
                screen.startMinute = screen.settingExceptionStartCalendar.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.exceptionStartTimeSetListener, screen.startHour, screen.startMinute, false);
                timePicker.show();
                break;
            }

            case 9: {
                screen.endHour = screen.settingExceptionEndCalendar.get(Calendar.HOUR_OF_DAY);
                screen.endMinute = screen.settingExceptionEndCalendar.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.exceptionEndTimeSetListener, screen.endHour, screen.endMinute, false);
                timePicker.show();
                break;
            }

            case 10: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                // NFC mode off.
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionNfc(false);
                    settingsIcon.setActivated(false);
                    AppSettings appSettings = RootActivity.appConfig2;
                    // Monitors are stopped only when NFC had activated them and neither start-now
                    // nor an active emergency still needs them; active NFC is then cleared and
                    // dispatch disabled unless locationNfc keeps it.
                    if (appSettings.activeNfc && !appSettings.emergencyDetectionStartNow && !RootActivity.appState.emergencyActive) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.stop.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }

                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.stop.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                    RootActivity.appConfig2.setActiveNfc(false);
                    if (!RootActivity.appConfig2.locationNfc) {
                        if (screen.nfcAdapter != null) {
                            RootActivity.disableNfcForeground(screen, screen.nfcAdapter);
                        }
                    }
                } else {
                    // Without NFC hardware a toast is shown and the method returns before the
                    // final refresh.
                    if (screen.nfcAdapter == null) {
                        Toast.makeText(screen.getApplicationContext(),
                                screen.getString(R.string.NFCNotSupport), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With NFC switched off in the system, the NFC settings screen opens and no
                    // state changes; the user taps again afterwards.
                    if (!screen.nfcAdapter.isEnabled()) {
                        screen.startActivity(new Intent(
                                android.provider.Settings.ACTION_NFC_SETTINGS));
                    } else {
                        if (!RootActivity.appConfig2.manDown &&
                                !RootActivity.appConfig2.manMovement &&
                                !RootActivity.appConfig2.batteryDetection) {
                            Toast.makeText(screen,
                                    screen.getResources().getString(
                                            R.string.NFCEmergencyDescription2),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Turning NFC mode on stops any running monitoring and, unless
                            // locationNfc is set, enables NFC dispatch below.
                            RootActivity.appConfig2.setEmergencyDetectionNfc(true);
                            // NFC mode on, as set just above, also clears the reserved and
                            // start-now modes.
                            settingsIcon.setActivated(true);
                            RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                            RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                            RootActivity.appState.emergencyActive = false;

                            if (RootActivity.appConfig2.manDown || RootActivity.appConfig2.manMovement) {
                                Intent service_intent =
                                        new Intent(screen.getApplicationContext(),
                                                com.lorletra.proptt.service.PTTService.class);
                                service_intent.setAction("action.stop.man.down");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(screen, service_intent);
                                    RootActivity.appState.talking = true;
                                } else {
                                    screen.startService(service_intent);
                                }
                            }
                            if (RootActivity.appConfig2.batteryDetection) {
                                Intent service_intent =
                                        new Intent(screen.getApplicationContext(),
                                                com.lorletra.proptt.service.PTTService.class);
                                service_intent.setAction("action.stop.battery.detection");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(screen, service_intent);
                                    RootActivity.appState.talking = true;
                                } else {
                                    screen.startService(service_intent);
                                }
                            }

                            // Dispatch is enabled only when locationNfc does not already manage
                            // it.
                            if (!RootActivity.appConfig2.locationNfc) {
                                if (screen.nfcAdapter != null) {
                                    screen.enableNfcDispatch(screen.nfcAdapter);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 12: {
                // The switch view is stored on screen.itemView. Turning man down off is refused
                // while an active mode relies on it. Example: start now on with man down on: all
                // three tests hold, a toast shows, and break skips the change. Reserved start on
                // with no active emergency and no active NFC: the third test fails, so man down is
                // switched off.
                if ((screen.itemView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.manDown || appSettings.manMovement)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.manDown || appSettings.manMovement) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // Writes the field and preference directly rather than through a setter.
                    appSettings.manDown = false;
                    appSettings.putBooleanPreference("KEY_MAN_DOWN", Boolean.FALSE);
                    screen.itemView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    com.lorletra.proptt.service.PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    // Man down on starts at once under start now or active NFC; under reserved
                    // start the service gets EmergencyStartSet; with no mode active only the
                    // setting is saved.
                    appSettings.manDown = true;
                    appSettings.putBooleanPreference("KEY_MAN_DOWN", Boolean.TRUE);

                    if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.start.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        screen.startPttService("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                    } else if (RootActivity.appConfig2.activeNfc) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.start.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                }
                break;
            }

            case 13: {
                if ((screen.itemView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.manDown || appSettings.manMovement)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.manDown || appSettings.manMovement) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    appSettings.setManMovement(false);
                    screen.itemView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    com.lorletra.proptt.service.PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    // Man movement can only be enabled with the ringer in normal mode; vibrate or
                    // silent shows a toast and leaves it off.
                    AudioManager aM = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
                    if (aM.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
                            && aM.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        RootActivity.appConfig2.setManMovement(true);
    
                        if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                            screen.startPttService("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                        } else if (RootActivity.appConfig2.activeNfc) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            com.lorletra.proptt.service.PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }
                    } else {
                        Toast.makeText(screen.getApplicationContext(),
                                screen.getString(R.string.NoManDownAvailable),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            // Movement type row: selects row 14 over 15 and stores type 0.
            case 14: {
                ((SettingItem) screen.settingItems.get(14)).state = 1;
                ((SettingItem) screen.settingItems.get(15)).state = 0;
                AppSettings appSettings = RootActivity.appConfig2;
                appSettings.manMovementType = SettingMode.GENERAL_SETTING;
                appSettings.putIntPreference(0, "KEY_MAN_MOVEMENT_TYPE");

                // The radio view is flipped rather than forced on, and the title mirrors it.
                View button = view.findViewById(R.id.ptt_setting_radio);
                if (button.isActivated()) {
                    button.setActivated(false);
                } else {
                    button.setActivated(true);
                }

                View setting_title = view.findViewById(R.id.ptt_setting_title);
                if (button.isActivated()) {
                    setting_title.setActivated(true);
                } else {
                    setting_title.setActivated(false);
                }
                break;
            }

            case 15: {
                // Row 15 opens a dialog to enter the check time in seconds; the radio is not
                // toggled here, only its title mirrors it.
                View button = view.findViewById(R.id.ptt_setting_radio2);

                AlertDialog.Builder builder = new AlertDialog.Builder(screen);

                LayoutInflater inflater = screen.getLayoutInflater();
                View customView = inflater.inflate(
                        R.layout.custom_storage_capacity_dialog, null, false);

                TextView settingStorage = (TextView) customView.findViewById(R.id.setting_storage);
                TextView comment = (TextView) customView.findViewById(R.id.txt_comment);
                TextView unit = (TextView) customView.findViewById(R.id.unit);
                final EditText storageCapacity = (EditText) customView.findViewById(
                        R.id.storage_capacity_input);
                final TextView save = (TextView) customView.findViewById(R.id.storage_capacity_save);

                settingStorage.setText(screen.getString(R.string.ConfigurationCheckTime));
                comment.setText(screen.getString(R.string.ConfigurationCheckTimeDescription));
                unit.setText(screen.getString(R.string.seconds));

                // Values below 30 are not prefilled and leave save disabled. Example: 20 gives an
                // empty field and a disabled save; 45 shows 45 with save enabled.
                int storage_capa = RootActivity.appConfig2.emergencyCheckTime;

                if (storage_capa >= 30) {
                    storageCapacity.append(Integer.toString(storage_capa));
                }
                if (RootActivity.appConfig2.emergencyCheckTime >= 30) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }

                // This screen binds variant 1 for the editor action and text watcher, 5 for save
                // and 2 for cancel; the embedded screen uses 2, 2, 6 and 3.
                storageCapacity.setOnEditorActionListener(
                        new EditorActionListener(this, storageCapacity, 1));

                storageCapacity.addTextChangedListener(
                        new EnableOnTextChange(save, 1));

                save.setOnClickListener(new ButtonClickListener(5, this, storageCapacity));

                customView.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new CancelClickListener(this, 2));

                builder.setView(customView);

                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }

                screen.dialog = builder.show();

                InputMethodManager imm = (InputMethodManager) screen.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open for the input field.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                View setting_title = view.findViewById(R.id.ptt_setting_title2);
                if (button.isActivated()) {
                    setting_title.setActivated(true);
                } else {
                    setting_title.setActivated(false);
                }
                break;
            }

            case 16: {
                if ((screen.itemView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    // Battery detection follows the same refusal rule as man down, checking
                    // batteryDetection in the second and final tests.
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.batteryDetection)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.batteryDetection) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    appSettings.batteryDetection = false;
                    appSettings.putBooleanPreference("KEY_BATTERY_DETECTION", Boolean.FALSE);
                    screen.itemView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    com.lorletra.proptt.service.PTTService.class);
                    service_intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.batteryDetection = true;
                    appSettings.putBooleanPreference("KEY_BATTERY_DETECTION", Boolean.TRUE);

                    // Battery detection on starts at once under start now or active NFC; under
                    // reserved start the service gets EmergencyStartSet.
                    if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        screen.startPttService("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                    } else if (RootActivity.appConfig2.activeNfc) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        com.lorletra.proptt.service.PTTService.class);
                        service_intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                }
                break;
            }
        }
        // Runs after each row unless a branch returned early; a refused change exits the switch by
        // break and still reaches it.
        screen.settingAdapter.notifyDataSetChanged();
    }

    /**
     * Embedded emergency screen: same modes and monitor rules, but rows 3 and 15 are locked when
     * setupEdit is "false", service actions go through sendServiceAction, and the embedded
     * PTTService class is used.
     */
    private final void onEmbeddedEmergencySettingClick(AdapterView parent, View view, int position, long id) {
        EmergencySettingActivity screen = (EmergencySettingActivity) host;

        switch (position) {
            case 2: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                    settingsIcon.setActivated(false);
                    RootActivity.appState.emergencyActive = false;
                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }

                    service_intent =
                            new Intent(screen.getApplicationContext(),
                                    PTTService.class);
                    service_intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    if (!RootActivity.appConfig2.manDown &&
                            !RootActivity.appConfig2.manMovement &&
                            !RootActivity.appConfig2.batteryDetection) {
                        Toast.makeText(screen,
                                screen.getResources().getString(
                                        R.string.NFCEmergencyDescription2),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        RootActivity.appConfig2.setEmergencyDetectionStartNow(true);
                        RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                        RootActivity.appConfig2.setEmergencyDetectionNfc(false);
                        settingsIcon.setActivated(true);
                        RootActivity.appConfig2.setActiveNfc(false);
                        if (!RootActivity.appConfig2.locationNfc) {
                            if (screen.nfcAdapter != null) {
                                RootActivity.disableNfcForeground(screen, screen.nfcAdapter);
                            }
                        }

                        if (RootActivity.appConfig2.manDown || RootActivity.appConfig2.manMovement) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        if (RootActivity.appConfig2.batteryDetection) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.start.battery.detection");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }
                    }
                }
                break;
            }

            case 3: {
                String receive = RootActivity.appConfig.setupEdit;
                // A trimmed setupEdit of "false" makes this row read-only; null or any other value
                // keeps it editable.
                if (receive != null && receive.trim().equals("false")) {
                    break;
                }
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                    RootActivity.appState.emergencyActive = false;
                    settingsIcon.setActivated(false);

                    Intent service_intent;
                    if (!RootActivity.appConfig2.activeNfc && !RootActivity.appConfig2.emergencyDetectionStartNow) {
                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.stop.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }

                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.stop.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                } else {
                    if (!RootActivity.appConfig2.manDown &&
                            !RootActivity.appConfig2.manMovement &&
                            !RootActivity.appConfig2.batteryDetection) {
                        Toast.makeText(screen,
                                screen.getResources().getString(
                                        R.string.NFCEmergencyDescription2),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        RootActivity.appConfig2.setEmergencyDetectionReservedStart(true);
                        RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                        RootActivity.appConfig2.setEmergencyDetectionNfc(false);
                        RootActivity.appConfig2.setActiveNfc(false);
                        RootActivity.appState.emergencyActive = false;

                        if (RootActivity.appConfig2.manDown ||
                                RootActivity.appConfig2.manMovement) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.stop.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        if (RootActivity.appConfig2.batteryDetection) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.stop.battery.detection");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }

                        settingsIcon.setActivated(true);
                        // Reserved on passes TIME_SET through sendServiceAction after the monitors
                        // are stopped.
                        screen.sendServiceAction("android.intent.action.TIME_SET");
                    }
                }

                if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                    screen.updateEmergencyState();
                }
                break;
            }

            case 5: {
                // Pickers use the screen's hour fields and read the minute straight from the
                // calendar.
                screen.startHour = screen.startCalendar.get(Calendar.HOUR_OF_DAY);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.startTimeListener, screen.startHour, screen.startCalendar.get(Calendar.MINUTE), false);
                timePicker.show();
                break;
            }

            case 6: {
                screen.endHour = screen.endCalendar.get(Calendar.HOUR_OF_DAY);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.endTimeListener, screen.endHour, screen.endCalendar.get(Calendar.MINUTE), false);
                timePicker.show();
                break;
            }

            case 7: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.emergencyException = false;
                    appSettings.putBooleanPreference("KEY_EMERGENCY_EXCEPTION", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                    screen.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyExceptionEndSet");
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.emergencyException = true;
                    appSettings.putBooleanPreference("KEY_EMERGENCY_EXCEPTION", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.sendServiceAction("android.intent.action.TIME_SET");
                }
                if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                    screen.updateEmergencyState();
                }
                break;
            }

            case 8: {
                // Exception pickers keep their own hour fields on this screen.
                screen.exceptionStartHour = screen.exceptionStartCalendar.get(Calendar.HOUR_OF_DAY);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.exceptionStartListener, screen.exceptionStartHour, screen.exceptionStartCalendar.get(Calendar.MINUTE), false);
                timePicker.show();
                break;
            }

            case 9: {
                screen.exceptionEndHour = screen.exceptionEndCalendar.get(Calendar.HOUR_OF_DAY);
                TimePickerDialog timePicker = new TimePickerDialog(screen,
                        screen.exceptionEndListener, screen.exceptionEndHour, screen.exceptionEndCalendar.get(Calendar.MINUTE), false);
                timePicker.show();
                break;
            }

            case 10: {
                // NFC mode off: same stop rule as the other emergency screen.
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    RootActivity.appConfig2.setEmergencyDetectionNfc(false);

                    settingsIcon.setActivated(false);

                    AppSettings appSettings = RootActivity.appConfig2;
                    if (appSettings.activeNfc && !appSettings.emergencyDetectionStartNow && !RootActivity.appState.emergencyActive) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.stop.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }

                        service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.stop.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                    RootActivity.appConfig2.setActiveNfc(false);

                    if (!RootActivity.appConfig2.locationNfc) {
                        if (screen.nfcAdapter != null) {
                            RootActivity.disableNfcForeground(screen, screen.nfcAdapter);
                        }
                    }
                } else {
                    // Without NFC hardware a toast is shown and the refresh is skipped.
                    if (screen.nfcAdapter == null) {
                        Toast.makeText(screen.getApplicationContext(),
                                screen.getString(R.string.NFCNotSupport), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!screen.nfcAdapter.isEnabled()) {
                        screen.startActivity(new Intent(
                                android.provider.Settings.ACTION_NFC_SETTINGS));
                    } else {
                        if (!RootActivity.appConfig2.manDown &&
                                !RootActivity.appConfig2.manMovement &&
                                !RootActivity.appConfig2.batteryDetection) {
                            Toast.makeText(screen,
                                    screen.getResources().getString(
                                            R.string.NFCEmergencyDescription2),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            RootActivity.appConfig2.setEmergencyDetectionNfc(true);
                            settingsIcon.setActivated(true);
                            RootActivity.appConfig2.setEmergencyDetectionReservedStart(false);
                            RootActivity.appConfig2.setEmergencyDetectionStartNow(false);
                            RootActivity.appState.emergencyActive = false;

                            if (RootActivity.appConfig2.manDown || RootActivity.appConfig2.manMovement) {
                                Intent service_intent =
                                        new Intent(screen.getApplicationContext(),
                                                PTTService.class);
                                service_intent.setAction("action.stop.man.down");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(screen, service_intent);
                                    RootActivity.appState.talking = true;
                                } else {
                                    screen.startService(service_intent);
                                }
                            }

                            if (RootActivity.appConfig2.batteryDetection) {
                                Intent service_intent =
                                        new Intent(screen.getApplicationContext(),
                                                PTTService.class);
                                service_intent.setAction("action.stop.battery.detection");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(screen, service_intent);
                                    RootActivity.appState.talking = true;
                                } else {
                                    screen.startService(service_intent);
                                }
                            }

                            if (!RootActivity.appConfig2.locationNfc) {
                                if (screen.nfcAdapter != null) {
                                    screen.enableNfcDispatch(screen.nfcAdapter);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 12: {
                // The switch is stored in screen.emptyView; same refusal rule as the other
                // man-down row.
                if ((screen.emptyView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.manDown || appSettings.manMovement)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.manDown || appSettings.manMovement) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    appSettings.manDown = false;
                    appSettings.putBooleanPreference("KEY_MAN_DOWN", Boolean.FALSE);
                    screen.emptyView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.manDown = true;
                    appSettings.putBooleanPreference("KEY_MAN_DOWN", Boolean.TRUE);

                    if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.start.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        screen.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                    } else if (RootActivity.appConfig2.activeNfc) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.start.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                }
                break;
            }

            case 13: {
                if ((screen.emptyView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.manDown || appSettings.manMovement)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.manDown || appSettings.manMovement) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    appSettings.setManMovement(false);
                    screen.emptyView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    PTTService.class);
                    service_intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    // Man movement needs the ringer in normal mode.
                    AudioManager aM = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
                    if (aM.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
                            && aM.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        RootActivity.appConfig2.setManMovement(true);
    
                        if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                            screen.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                        } else if (RootActivity.appConfig2.activeNfc) {
                            Intent service_intent =
                                    new Intent(screen.getApplicationContext(),
                                            PTTService.class);
                            service_intent.setAction("action.start.man.down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(screen, service_intent);
                                RootActivity.appState.talking = true;
                            } else {
                                screen.startService(service_intent);
                            }
                        }
                    } else {
                        Toast.makeText(screen.getApplicationContext(),
                                screen.getString(R.string.NoManDownAvailable),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            // Movement type row; the radio flips and the title mirrors it.
            case 14: {
                ((SettingItem) screen.items.get(14)).state = 1;
                ((SettingItem) screen.items.get(15)).state = 0;
                AppSettings appSettings = RootActivity.appConfig2;
                appSettings.manMovementType = SettingMode.GENERAL_SETTING;
                appSettings.putIntPreference(0, "KEY_MAN_MOVEMENT_TYPE");

                View button = view.findViewById(R.id.ptt_setting_radio);
                if (button.isActivated()) {
                    button.setActivated(false);
                } else {
                    button.setActivated(true);
                }

                View setting_title = view.findViewById(R.id.ptt_setting_title);
                if (button.isActivated()) {
                    setting_title.setActivated(true);
                } else {
                    setting_title.setActivated(false);
                }
                break;
            }

            case 15: {
                // A trimmed setupEdit of "false" locks the check-time row.
                String receive = RootActivity.appConfig.setupEdit;
                if (receive != null && receive.trim().equals("false")) {
                    break;
                }
                View button = view.findViewById(R.id.ptt_setting_radio2);

                // Every open dialog on the screen is dismissed before the check-time dialog is
                // built.
                screen.dismissAllDialogs();

                screen.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(screen);

                LayoutInflater inflater = screen.getLayoutInflater();
                View customView = inflater.inflate(
                        R.layout.em_custom_storage_capacity_dialog, null, false);

                TextView settingStorage = (TextView) customView.findViewById(R.id.setting_storage);
                TextView comment = (TextView) customView.findViewById(R.id.txt_comment);
                TextView unit = (TextView) customView.findViewById(R.id.unit);
                final TextView cancel = (TextView) customView.findViewById(R.id.storage_capacity_cancel);
                final EditText storageCapacity = (EditText) customView.findViewById(
                        R.id.storage_capacity_input);
                final TextView save = (TextView) customView.findViewById(R.id.storage_capacity_save);

                settingStorage.setText(screen.getString(R.string.ConfigurationCheckTime));
                comment.setText(screen.getString(R.string.ConfigurationCheckTimeDescription));
                unit.setText(screen.getString(R.string.seconds));

                // Values below 30 are not prefilled and leave save disabled.
                int storage_capa = RootActivity.appConfig2.emergencyCheckTime;

                if (storage_capa >= 30) {
                    storageCapacity.append(Integer.toString(storage_capa));
                }
                if (RootActivity.appConfig2.emergencyCheckTime >= 30) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }

                // Variants 2, 2, 6 and 3 are bound for editor action, text watcher, save and
                // cancel.
                storageCapacity.setOnEditorActionListener(
                        new EditorActionListener(this, storageCapacity, 2));

                storageCapacity.addTextChangedListener(
                        new EnableOnTextChange(save, 2));

                save.setOnClickListener(new ButtonClickListener(6, this, storageCapacity));

                cancel.setOnClickListener(new CancelClickListener(this, 3));

                // The locale font is applied before the dialog is shown.
                screen.applyFontForLocale(screen.getApplicationContext(), customView);

                screen.dialogBuilder.setView(customView);

                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }

                screen.dialog = screen.dialogBuilder.show();

                InputMethodManager imm = (InputMethodManager) screen.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                View setting_title = view.findViewById(R.id.ptt_setting_title2);
                if (button.isActivated()) {
                    setting_title.setActivated(true);
                } else {
                    setting_title.setActivated(false);
                }
                break;
            }

            case 16: {
                // Battery detection uses the same refusal rule here.
                if ((screen.emptyView = view.findViewById(R.id.location_switch_button)).isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    boolean always = appSettings.emergencyDetectionStartNow;
                    if ((always || appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc)
                            && (!always || appSettings.batteryDetection)
                            && (always || RootActivity.appState.emergencyActive || (appSettings = RootActivity.appConfig2).activeNfc)) {
                        appSettings = RootActivity.appConfig2;
                        if (appSettings.batteryDetection) {
                            Toast.makeText(screen.getApplicationContext(),
                                    screen.getString(R.string.NFCEmergencyDescription),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    appSettings.batteryDetection = false;
                    appSettings.putBooleanPreference("KEY_BATTERY_DETECTION", Boolean.FALSE);
                    screen.emptyView.setActivated(false);

                    Intent service_intent =
                            new Intent(screen.getApplicationContext(),
                                    PTTService.class);
                    service_intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(screen, service_intent);
                        RootActivity.appState.talking = true;
                    } else {
                        screen.startService(service_intent);
                    }
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.batteryDetection = true;
                    appSettings.putBooleanPreference("KEY_BATTERY_DETECTION", Boolean.TRUE);

                    if (RootActivity.appConfig2.emergencyDetectionStartNow) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    } else if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
                        screen.sendServiceAction("com.lorletra.proptt.service.PTTService.EmergencyStartSet");
                    } else if (RootActivity.appConfig2.activeNfc) {
                        Intent service_intent =
                                new Intent(screen.getApplicationContext(),
                                        PTTService.class);
                        service_intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(screen, service_intent);
                            RootActivity.appState.talking = true;
                        } else {
                            screen.startService(service_intent);
                        }
                    }
                }
                break;
            }
        }
        // Final refresh for the embedded emergency screen.
        screen.settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Font settings: rows 0 to 3 open the size screen with the row as fontType; other rows do
     * nothing.
     */
    private final void openFontSizeSetting(AdapterView parent, View view, int position, long id) {
        RootActivity screen = (FontSettingActivity) host;
        if (position != 0 && position != 1 && position != 2 && position != 3) {
            return;
        }
        Intent intent = new Intent(screen, FontSizeSettingActivity.class);
        intent.putExtra("fontType", position);
        screen.startActivity(intent);
    }

    /**
     * Font size radio with three rows.
     */
    private final void onFontSizeSelected(AdapterView parent, View view, int position, long id) {
        FontSizeSettingActivity screen = (FontSizeSettingActivity) host;
        if (position != 0 && position != 1 && position != 2) {
            return;
        }
        // Save turns on only when the choice differs from selectedIndex before the tap and is
        // never turned off here. Example: index 1, tap 2 enables save; tapping 1 again leaves it
        // enabled.
        if (screen.selectedIndex != position) {
            screen.saveButton.setEnabled(true);
        }
        screen.selectedIndex = position;
        screen.items.get(0).state = position == 0 ? 1 : 0;
        screen.items.get(1).state = position == 1 ? 1 : 0;
        screen.items.get(2).state = position == 2 ? 1 : 0;
        screen.adapter.notifyDataSetChanged();
    }

    /**
     * Embedded general settings. Row 0 toggles profile visibility, rows 1 to 3 open sub-screens, 5
     * to 13 toggle sound options, and 14 to 21 open the sound chooser. There is no refresh after
     * the switch.
     */
    private final void onEmbeddedGeneralSettingClick(AdapterView parent, View view, int position, long id) {
        com.lorletra.proptt.embedded.ui.GeneralSettingActivity screen =
                (com.lorletra.proptt.embedded.ui.GeneralSettingActivity) host;

        switch (position) {
            case 0: {
                // A progress dialog is shown before the profile update is sent.
                screen.showProgressDialog();

                View settingsIcon = view.findViewById(R.id.location_switch_button);
                // A fresh JSON object stored on the screen carries only the "Visable" key: 1 for
                // searchable, 0 for hidden.
                screen.settingsJson = new JSONObject();
                if (settingsIcon.isActivated()) {
                    settingsIcon.setActivated(false);
                    AppSettings.getInstance(screen).setSearchableMyInfo(false);
                    try {
                        screen.settingsJson.put("Visable", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    settingsIcon.setActivated(true);
                    AppSettings.getInstance(screen).setSearchableMyInfo(true);
                    try {
                        screen.settingsJson.put("Visable", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The setting is stored locally first, then sent to the engine as a profile
                // update.
                RootActivity.buddyStore.updateProfile(screen.settingsJson.toString());
                break;
            }

            case 1: {
                Intent intent = new Intent(screen,
                        com.lorletra.proptt.embedded.ui.NotificationSettingActivity.class);
                screen.startActivity(intent);
                break;
            }

            case 2: {
                Intent intent = new Intent(screen, ScreenSettingActivity.class);
                screen.startActivity(intent);
                break;
            }

            // A trimmed setupEdit of "false" locks the PTT option lock row.
            case 3: {
                String receive = RootActivity.appConfig.setupEdit;
                if (receive != null && receive.trim().equals("false")) {
                    break;
                }
                // With the PTT option lock on, the confirmation screen opens; otherwise the lock
                // setup screen.
                if (RootActivity.appConfig2.pttOptionLock) {
                    screen.startActivity(new Intent(screen,
                            com.lorletra.proptt.embedded.ui.PTTOptionLockConfirmationActivity.class));
                } else {
                    screen.startActivity(new Intent(screen,
                            com.lorletra.proptt.embedded.ui.PTTOptionLockActivity.class));
                }
                break;
            }

            case 5: {
                String receive = RootActivity.appConfig.useDisconnectSound;
                // This lock check does not trim, so a whitespace-only value locks the row.
                if ((receive == null || receive.equals(""))) {
                    View settingsIcon = view.findViewById(R.id.location_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseDisconnectionSound(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseDisconnectionSound(true);
                        settingsIcon.setActivated(true);
                    }
                    screen.adapter.notifyDataSetChanged();
                }
                break;
            }

            case 6: {
                String receive = RootActivity.appConfig.usePttSendSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setSendsIvoiceVideoPtt(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setSendsIvoiceVideoPtt(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 7: {
                String receive = RootActivity.appConfig.usePttReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUsePttReceiveLockSound(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUsePttReceiveLockSound(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 8: {
                // Rows 8 and 9 have no lock and write their field and preference directly.
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.sendsIvoiceVideoOneToOnePtt = false;
                    appSettings.putBooleanPreference("KEY_SENDS_IVOICE_VIDEO_ONE_TO_ONE_PTT", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.sendsIvoiceVideoOneToOnePtt = true;
                    appSettings.putBooleanPreference("KEY_SENDS_IVOICE_VIDEO_ONE_TO_ONE_PTT", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.useOneToOnePttReceiveLockSound = false;
                    appSettings.putBooleanPreference("KEY_USE_ONE_TO_ONE_PTT_RECEIVE_LOCK_SOUND", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.useOneToOnePttReceiveLockSound = true;
                    appSettings.putBooleanPreference("KEY_USE_ONE_TO_ONE_PTT_RECEIVE_LOCK_SOUND", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 10: {
                String receive = RootActivity.appConfig.usePttEndSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setEndIvoiceVideoPtt(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setEndIvoiceVideoPtt(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 11: {
                String receive = RootActivity.appConfig.useSosSendSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseSosSendSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseSosSendSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 12: {
                String receive = RootActivity.appConfig.useSosReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseSosSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseSosSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 13: {
                String receive = RootActivity.appConfig.useAlertReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseAlertSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseAlertSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // Rows 14 to 21 open the sound chooser with type = position − 14. Example: row 16
            // passes type 2.
            case 14: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 0);
                screen.startActivity(intent);
                break;
            }
            case 15: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 1);
                screen.startActivity(intent);
                break;
            }
            case 16: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 2);
                screen.startActivity(intent);
                break;
            }
            case 17: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 3);
                screen.startActivity(intent);
                break;
            }
            case 18: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 4);
                screen.startActivity(intent);
                break;
            }
            case 19: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 5);
                screen.startActivity(intent);
                break;
            }
            case 20: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 6);
                screen.startActivity(intent);
                break;
            }
            case 21: {
                Intent intent = new Intent(screen, com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity.class);
                intent.putExtra("type", 7);
                screen.startActivity(intent);
                break;
            }
        }

    }

    /**
     * General settings: like the embedded one, but row 2 locks or frees screen rotation.
     */
    private final void onGeneralSettingClick(AdapterView parent, View view, int position, long id) {
        GeneralSettingActivity screen = (GeneralSettingActivity) host;

        switch (position) {
            case 0: {
                screen.showProgressDialog();

                View settingsIcon = view.findViewById(R.id.location_switch_button);
                screen.settingsJson = new JSONObject();
                if (settingsIcon.isActivated()) {
                    settingsIcon.setActivated(false);
                    AppSettings.getInstance(screen).setSearchableMyInfo(false);
                    try {
                        screen.settingsJson.put("Visable", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    settingsIcon.setActivated(true);
                    AppSettings.getInstance(screen).setSearchableMyInfo(true);
                    try {
                        screen.settingsJson.put("Visable", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                RootActivity.buddyStore.updateProfile(screen.settingsJson.toString());
                break;
            }
            case 1: {
                Intent intent = new Intent(screen, NotificationSettingActivity.class);
                screen.startActivity(intent);
                break;
            }
            case 2 : {
                // Rotation row, locked by autoRotation. Unlocking stores rotation type 4 and
                // follows the sensor; locking stores type 1 and forces portrait on this screen at
                // once.
                String receive = RootActivity.appConfig.autoRotation;
                if (receive == null || receive.trim().equals("")) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setFixVerticalMode(false);
                        screen.getResources().getConfiguration();
                        RootActivity.appConfig2.setAndroidRotationType(4);
                        screen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setFixVerticalMode(true);
                        RootActivity.appConfig2.setAndroidRotationType(1);
                        settingsIcon.setActivated(true);

                        screen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            case 3: {
                if (RootActivity.appConfig2.pttOptionLock) {
                    screen.startActivity(new Intent(screen, PTTOptionLockConfirmationActivity.class));
                } else {
                    screen.startActivity(new Intent(screen, PTTOptionLockActivity.class));
                }
                break;
            }

            case 5: {
                String receive = RootActivity.appConfig.useDisconnectSound;
                if ((receive == null || receive.equals(""))) {
                    // Disconnect-sound row uses auto_login_switch_button here and refreshes only
                    // when switching on.
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseDisconnectionSound(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseDisconnectionSound(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            case 6: {
                String receive = RootActivity.appConfig.usePttSendSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setSendsIvoiceVideoPtt(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setSendsIvoiceVideoPtt(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 7: {
                String receive = RootActivity.appConfig.usePttReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUsePttReceiveLockSound(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUsePttReceiveLockSound(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 8: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.sendsIvoiceVideoOneToOnePtt = false;
                    appSettings.putBooleanPreference("KEY_SENDS_IVOICE_VIDEO_ONE_TO_ONE_PTT", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.sendsIvoiceVideoOneToOnePtt = true;
                    appSettings.putBooleanPreference("KEY_SENDS_IVOICE_VIDEO_ONE_TO_ONE_PTT", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.settingsAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                if (settingsIcon.isActivated()) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.useOneToOnePttReceiveLockSound = false;
                    appSettings.putBooleanPreference("KEY_USE_ONE_TO_ONE_PTT_RECEIVE_LOCK_SOUND", Boolean.FALSE);
                    settingsIcon.setActivated(false);
                } else {
                    AppSettings appSettings = RootActivity.appConfig2;
                    appSettings.useOneToOnePttReceiveLockSound = true;
                    appSettings.putBooleanPreference("KEY_USE_ONE_TO_ONE_PTT_RECEIVE_LOCK_SOUND", Boolean.TRUE);
                    settingsIcon.setActivated(true);
                    screen.settingsAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 10: {
                String receive = RootActivity.appConfig.usePttEndSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setEndIvoiceVideoPtt(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setEndIvoiceVideoPtt(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 11: {
                String receive = RootActivity.appConfig.useSosSendSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseSosSendSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseSosSendSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 12: {
                String receive = RootActivity.appConfig.useSosReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseSosSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseSosSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 13: {
                String receive = RootActivity.appConfig.useAlertReceiveSound;
                if ((receive == null || receive.trim().equals(""))) {
                    View settingsIcon = view.findViewById(R.id.auto_login_switch_button);
                    if (settingsIcon.isActivated()) {
                        RootActivity.appConfig2.setUseAlertSoundSetting(false);
                        settingsIcon.setActivated(false);
                    } else {
                        RootActivity.appConfig2.setUseAlertSoundSetting(true);
                        settingsIcon.setActivated(true);
                        screen.settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // Sound chooser rows, type = position − 14.
            case 14: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 0);
                screen.startActivity(intent);
                break;
            }
            case 15: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 1);
                screen.startActivity(intent);
                break;
            }
            case 16: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 2);
                screen.startActivity(intent);
                break;
            }
            case 17: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 3);
                screen.startActivity(intent);
                break;
            }
            case 18: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 4);
                screen.startActivity(intent);
                break;
            }
            case 19: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 5);
                screen.startActivity(intent);
                break;
            }
            case 20: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 6);
                screen.startActivity(intent);
                break;
            }
            case 21: {
                Intent intent = new Intent(screen, PTTSoundSettingActivity.class);
                intent.putExtra("type", 7);
                screen.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Image picker grid.
     */
    private final void onImageItemClick(AdapterView parent, View view, int position, long id) {
        ImageSelectActivity screen = (ImageSelectActivity) host;

        // The contextual action mode is started on the first tap and reused after.
        if (screen.actionMode == null)
            screen.actionMode = screen.startActionMode(screen.callback);

        // Deselecting is always allowed; selecting is allowed while the count is below
        // ImageSelectActivity.selectionLimit. With a limit of 10, the eleventh selection is refused and " [Max
        // 10]" is appended to the message.
        if (((Image) screen.images.get(position)).selected || screen.countSelected < ImageSelectActivity.selectionLimit) {
            ((Image) screen.images.get(position)).selected = !((Image) screen.images.get(position)).selected;

            // The counter follows the flag change, so it equals the number of selected images.
            if (((Image) screen.images.get(position)).selected) {
                screen.countSelected++;
            } else {
                screen.countSelected--;
            }

            screen.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(screen.getApplicationContext(),
                    screen.getString(R.string.limit_exceeded) + String.format(" [Max %d]",
                            Integer.valueOf(ImageSelectActivity.selectionLimit)), Toast.LENGTH_SHORT).show();
        }

        // The title shows the count even when a selection was refused; the mode ends when the
        // count reaches 0.
        screen.actionMode.setTitle(screen.countSelected + " " + screen.getString(R.string.selected));
        if (screen.countSelected == 0)
            screen.actionMode.finish();
    }

    /**
     * Invitation lists: mode 1 uses the inviting adapter and the cancel-invitation button; other
     * modes use the waiting adapter with accept and decline. Each tap flips needsUpdate and adds
     * or removes the member ID in pendingIds, a set that holds each ID once.
     */
    private final void onInvitedItemClick(AdapterView parent, View view, int position, long id) {
        InvitedWaitingListActivity screen = (InvitedWaitingListActivity) host;
        HashSet selIdSet = screen.pendingIds;

        // Any exception, such as an index beyond the items, is caught and dropped, leaving earlier
        // steps applied.
        try {
            if (screen.invitedMode == 1) {
                ChannelWrapper invitationSelection = (ChannelWrapper) screen.invitingAdapter.items.get(position);
                invitationSelection.needsUpdate = !invitationSelection.needsUpdate;
                screen.invitingAdapter.notifyDataSetChanged();

                Record member = invitationSelection.channel;
                if (invitationSelection.needsUpdate) {
                    selIdSet.add(member.title);
                } else {
                    selIdSet.remove(member.title);
                }

                // Cancel is enabled exactly when at least one ID is pending.
                if (screen.invitedMode == 1) {
                    if (selIdSet.size() == 0) {
                        screen.cancelInvitationButton.setEnabled(false);
                    } else {
                        screen.cancelInvitationButton.setEnabled(true);
                    }
                }
            } else {
                ChannelWrapper invitationSelection = (ChannelWrapper) screen.waitingAdapter.items.get(position);
                invitationSelection.needsUpdate = !invitationSelection.needsUpdate;
                screen.waitingAdapter.notifyDataSetChanged();

                Record member = invitationSelection.channel;
                if (invitationSelection.needsUpdate) {
                    selIdSet.add(member.title);
                } else {
                    selIdSet.remove(member.title);
                }

                // Accept and decline are enabled together whenever the set is non-empty. Example:
                // select two, deselect one: still enabled; deselect the last: both disabled.
                if (selIdSet.size() == 0) {
                    screen.acceptButton.setEnabled(false);
                    screen.declineButton.setEnabled(false);
                } else {
                    screen.acceptButton.setEnabled(true);
                    screen.declineButton.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }
}

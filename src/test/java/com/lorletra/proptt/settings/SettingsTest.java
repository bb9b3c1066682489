/*
 * Exercises the embedded and phone settings screens under Robolectric, one setting per test. Each
 * test opens a screen, taps rows as the list delivers them, and saves. It then reloads AppSettings
 * through Screens.restart or drops the PttRepository singleton. Finally it asserts that the value
 * came back and shows up in rows, locale, text size, alarms or tone URIs. setUp gives every test a
 * new application with settings loaded once, and pins the JVM default locale to English.
 * signedIn() is called first wherever a screen's row positions depend on an account being present.
 */
package com.lorletra.proptt.settings;

import static com.lorletra.proptt.settings.Screens.forget;
import static com.lorletra.proptt.settings.Screens.next;
import static com.lorletra.proptt.settings.Screens.open;
import static com.lorletra.proptt.settings.Screens.restart;
import static com.lorletra.proptt.settings.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.GeneralSettingActivity;
import com.lorletra.proptt.embedded.ui.LanguageActivity;
import com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity;
import com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.propttsdk.utils.Util;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;
import unnamed.HomeActivity;
import unnamed.LanguageItem;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.ThemeColor;

/**
 * The settings screens of the embedded app: each is opened from its row, changed as a user changes it,
 * left and opened again; the value stays in the app's preferences and the part of the app that reads
 * it acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced in every setUp; the singletons fetched with it in a test are made against this
     * context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Screens.freshApp();
        // Loads the preferences once so any field read before the first screen already holds
        // stored values.
        restart(app);
        // Locale.setDefault is JVM-wide and the language test changes it, so each test starts
        // again from English.
        Locale.setDefault(Locale.ENGLISH);
    }

    /** A signed-in user: the settings list then shows My Info and General Settings (server type not 0). */
    private void signedIn() throws Exception {
        // Any non-empty account title counts as signed in; restart then reloads the settings, read
        // under the account's prefix per Screens.restart.
        PttRepository.getInstance(app).userAccount.title = "alice@standin.test";
        restart(app);
    }

    @Test
    public void generalSwitchIsKeptAcrossRestart() throws Exception {
        // Without signedIn, row 1 of the embedded settings list would not be General Settings.
        signedIn();
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 1);
        GeneralSettingActivity general = next(settings, GeneralSettingActivity.class);
        boolean before = AppSettings.getInstance(app).useDisconnectionSound;
        // Row 5: play a sound when the connection drops.
        tapRow(general.listView, 5);
        // The screen is left before the settings are reloaded, as a user would leave it.
        general.finish();

        // A new AppSettings instance; a value held only by the old instance would be lost here.
        restart(app);
        assertEquals(!before, AppSettings.getInstance(app).useDisconnectionSound);
        GeneralSettingActivity again = open(GeneralSettingActivity.class);
        // Built with no recycled view, so the switch reflects what the newly opened screen read.
        boolean shown = again.adapter.getView(5, null, again.listView)
                .findViewById(R.id.location_switch_button).isActivated();
        assertEquals(!before, shown);
    }

    @Test
    public void phoneHomeDrawerOpensTheSettingsAndASwitchIsKept() throws Exception {
        signedIn();
        HomeActivity home = open(HomeActivity.class);
        // HomeActivity starts the tutorial on open; taking that intent off the queue lets next()
        // below see the settings screen.
        shadowOf(home).getNextStartedActivity(); // the tutorial, shown once
        home.rightDrawer.mSettingButton.performClick();
        // Fully qualified because the phone screen shares its simple name with the imported
        // embedded SettingActivity.
        com.lorletra.proptt.ui.SettingActivity settings = next(home, com.lorletra.proptt.ui.SettingActivity.class);
        // Row 4: general settings.
        tapRow(settings.listView, 4);
        com.lorletra.proptt.ui.GeneralSettingActivity general = next(settings, com.lorletra.proptt.ui.GeneralSettingActivity.class);
        // Read from the same AppSettings singleton that the phone general screen changes.
        boolean before = AppSettings.getInstance(app).useDisconnectionSound;
        // Row 5: play a sound when the connection drops.
        tapRow(general.settingsListView, 5);

        // Only the stored value is checked after the reload; no phone screen is reopened.
        restart(app);
        assertEquals(!before, AppSettings.getInstance(app).useDisconnectionSound);
    }

    @Test
    public void onADeviceInALanguageNotListedTheFirstRowIsStillTheLanguage() throws Exception {
        // a German device: "de" is not in the app's language list
        PttRepository.getInstance(app).userAccount.languageTag = "de";
        // Both the embedded and the phone list are checked with a language code absent from the
        // app's list; the first item's title must still be the Language string.
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(settings.getString(R.string.Language), ((SettingItem) settings.settingItems.get(0)).title);
        com.lorletra.proptt.ui.SettingActivity phone = open(com.lorletra.proptt.ui.SettingActivity.class);
        assertEquals(phone.getString(R.string.Language), ((SettingItem) phone.items.get(0)).title);
    }

    @Test
    public void languageIsStoredAndTheSettingsShowIt() throws Exception {
        // A guest (no server account): row 0 is the language, and the choice is applied on the device.
        SettingActivity settings = open(SettingActivity.class);
        // No signedIn here: for a guest, row 0 opens LanguageActivity.
        tapRow(settings.settingListView, 0);
        LanguageActivity language = next(settings, LanguageActivity.class);
        // Found by code rather than by position, so reordering the list does not break the test;
        // if "si" were absent, tapRow would be handed -1.
        int sinhala = -1;
        for (int i = 0; i < language.languageItems.size(); i++) {
            if (((LanguageItem) language.languageItems.get(i)).code.equals("si")) {
                sinhala = i;
            }
        }
        tapRow(language.choiceList, sinhala);
        // performClick runs the listener even on a disabled view, so the enabled state is asserted
        // on its own.
        assertTrue(language.saveButton.isEnabled());
        language.saveButton.performClick();

        assertTrue(language.isFinishing());
        // The key string must match the app's own key exactly, spelling included.
        assertEquals("si", PttRepository.getInstance(app).getStringPref("KEY_USER_LANUAGE", ""));
        // Saving also changes the JVM default locale; setUp resets it for the next test.
        assertEquals("si", Locale.getDefault().getLanguage());
        SettingActivity again = open(SettingActivity.class);
        assertEquals("සිංහල", ((SettingItem) again.settingItems.get(0)).subtitle);
        // A screen created after the save carries the stored locale in its resources, not only the
        // screen that saved it.
        assertEquals("si", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void listFontSizeChangesTheListText() throws Exception {
        ScreenSettingActivity screen = open(ScreenSettingActivity.class);
        ListView list = screen.findViewById(R.id.list_screen);
        // Measured with the default list font type as the baseline for the final comparison.
        float normal = subHeadSize(screen, list);
        // Row 11: the font size of lists.
        tapRow(list, 11);
        FontSizeSettingActivity font = next(screen, FontSizeSettingActivity.class);
        // Row 0 is chosen; the assertions below show it is stored as listFontType 0 and yields
        // larger row text than the default.
        tapRow(font.listView, 0);
        font.saveButton.performClick();
        assertTrue(font.isFinishing());

        restart(app);
        assertEquals(0, AppSettings.getInstance(app).listFontType);
        ScreenSettingActivity again = open(ScreenSettingActivity.class);
        float large = subHeadSize(again, again.findViewById(R.id.list_screen));
        // Only the order of the two sizes is checked, so density or dimension changes do not break
        // it.
        assertTrue("large list text " + large + " > normal " + normal, large > normal);
    }

    @Test
    public void screenColourIsChosenFromItsRowAndSaved() throws Exception {
        ScreenSettingActivity screen = open(ScreenSettingActivity.class);
        // Row 2: the channel screens' colours.
        tapRow(screen.findViewById(R.id.list_screen), 2);
        UserModeSettingActivity colours = next(screen, UserModeSettingActivity.class);
        // Row 4: green for the normal channel screen, then row 15: black for the one-to-one screen.
        ListView list = colours.findViewById(R.id.list_screen);
        // Two rows of one list: row 4 and row 15 set different channel screens, so the second tap
        // keeps the first choice.
        tapRow(list, 4);
        tapRow(list, 15);
        // After both taps, row 4's second radio is activated.
        assertTrue(list.getAdapter().getView(4, null, list).findViewById(R.id.ptt_setting_radio2).isActivated());
        colours.findViewById(R.id.save_button).performClick();

        // The next getInstance builds a new repository, so the colours can only come from what the
        // save stored.
        forget(PttRepository.class);
        assertEquals(ThemeColor.Green, PttRepository.getInstance(app).normalChannelColor);
        assertEquals(ThemeColor.Black, PttRepository.getInstance(app).oneToOneChannelColor);
    }

    private static float subHeadSize(ScreenSettingActivity screen, ListView list) {
        // Row 1's sub-head text is the sample of list text; getTextSize returns its size in
        // pixels.
        return ((TextView) screen.adapter.getView(1, null, list).findViewById(R.id.sub_head_txt)).getTextSize();
    }

    @Test
    public void manMovementTypeShowsTheRowTapped() throws Exception {
        // Man movement is switched on before the screen opens, so the type rows 14 and 15 are
        // examined in that state.
        AppSettings.getInstance(app).setManMovement(true);
        EmergencySettingActivity emergency = open(EmergencySettingActivity.class);
        ListView list = emergency.settingsListView;
        // Row 15: a direct check time, typed in its dialog and saved.
        tapRow(list, 15);
        // The row tap is expected to have opened the time dialog; getLatestDialog returns it
        // without it lying in a window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.storage_capacity_input)).setText("45");
        dialog.findViewById(R.id.storage_capacity_save).performClick();
        // Rows 14 and 15 use different radio ids; the chosen one is activated and the other
        // cleared, and tapping row 14 below reverses both.
        assertTrue(list.getAdapter().getView(15, null, list).findViewById(R.id.ptt_setting_radio2).isActivated());
        assertFalse(list.getAdapter().getView(14, null, list).findViewById(R.id.ptt_setting_radio).isActivated());
        // Row 14: back to the general setting.
        tapRow(list, 14);
        assertTrue(list.getAdapter().getView(14, null, list).findViewById(R.id.ptt_setting_radio).isActivated());
        assertFalse(list.getAdapter().getView(15, null, list).findViewById(R.id.ptt_setting_radio2).isActivated());
    }

    @Test
    public void chatDeletionCycleSchedulesTheDeletion() throws Exception {
        PushToTalkRecordSettingActivity record = open(PushToTalkRecordSettingActivity.class);
        // Row 1: how often saved chat files are deleted.
        tapRow(record.recordList, 1);
        ChatDeletionCycleSettingActivity cycle = next(record, ChatDeletionCycleSettingActivity.class);
        // Row 2: every hour.
        tapRow(cycle.listView, 2);
        // Saving stores the cycle; the reload next shows the stored value and the alarm that was
        // set.
        cycle.saveButton.performClick();

        restart(app);
        // Row 2 is stored as the value 2.
        assertEquals(2, AppSettings.getInstance(app).chatDeletionCycle);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Returns a pending alarm, or null when none is set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("deletion alarm", alarm);
        // The alarm's PendingIntent is identified by the action of the intent it was built from.
        assertEquals("em.action.chat.deletion", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void anEmptyStorageSizeIsNotSaved() throws Exception {
        // Captured first so the check holds whatever default the stored size has.
        int before = AppSettings.getInstance(app).pttHistoryStorageSize;
        PushToTalkRecordSettingActivity record = open(PushToTalkRecordSettingActivity.class);
        // Row 5: the storage size for PTT history, confirmed with its field left empty.
        record.adapter.getView(5, null, record.recordList).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.storage_capacity_input)).setText("");
        // An empty field gives no number to store; the stored size must stay as it was.
        dialog.findViewById(R.id.storage_capacity_save).performClick();
        assertEquals(before, AppSettings.getInstance(app).pttHistoryStorageSize);
    }

    @Test
    public void anOverlongStorageSizeDoneFromTheKeyboardIsNotSaved() throws Exception {
        int before = AppSettings.getInstance(app).pttHistoryStorageSize;
        PushToTalkRecordSettingActivity record = open(PushToTalkRecordSettingActivity.class);
        record.adapter.getView(5, null, record.recordList).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText size = dialog.findViewById(R.id.storage_capacity_input);
        // Eleven digits are more than an int holds (2147483647 has ten), so this text cannot
        // become an int size.
        size.setText("99999999999");
        // The keyboard's Done action is a second way to save; it must close the dialog and still
        // store nothing.
        size.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(before, AppSettings.getInstance(app).pttHistoryStorageSize);
    }

    @Test
    public void mediaPlayingSwitchOfTheLastPttPlayButtonIsKept() throws Exception {
        // Row 13 is examined with the volume-up mode chosen as the last-PTT play button.
        AppSettings.getInstance(app).setLastPttPlayButtonType(unnamed.SideButtonMode.VOLUME_UP);
        PushToTalkRecordSettingActivity record = open(PushToTalkRecordSettingActivity.class);
        // Row 13: the volume key plays the last PTT even while media plays.
        record.adapter.getView(13, null, record.recordList).performClick();
        // A new row view is drawn after the click, so its switch state comes from the changed
        // setting.
        assertTrue(record.adapter.getView(13, null, record.recordList).findViewById(R.id.location_switch_button).isActivated());

        // After the reload the row must still show the switch on.
        restart(app);
        PushToTalkRecordSettingActivity again = open(PushToTalkRecordSettingActivity.class);
        assertTrue(again.adapter.getView(13, null, again.recordList).findViewById(R.id.location_switch_button).isActivated());
    }

    @Test
    public void sendToneChangesTheTonePlayed() throws Exception {
        signedIn();
        // The row positions used below are those of the signed-in general list.
        GeneralSettingActivity general = open(GeneralSettingActivity.class);
        // Row 14: the tone played when the floor is taken.
        tapRow(general.listView, 14);
        PTTSoundSettingActivity tones = next(general, PTTSoundSettingActivity.class);
        // Row 4: break_suddenly_low.
        tones.soundAdapter.getView(4, null, tones.listView).performClick();
        tones.saveButton.performClick();

        forget(PttRepository.class);
        PttRepository repository = PttRepository.getInstance(app);
        // Row 4 of the tone list is stored as sound type 5, so the row index and the stored type
        // differ by one here.
        assertEquals(5, repository.sendSoundType);
        // The tone's URI ends with the raw resource id of that tone.
        assertTrue(repository.getSendSoundUri(repository.sendSoundType).endsWith("/" + R.raw.break_suddenly_low));
    }

    @Test
    public void oneToOneSendToneIsKeptAndLeavesTheSendTone() throws Exception {
        signedIn();
        GeneralSettingActivity general = open(GeneralSettingActivity.class);
        // Row 16: the tone played when the floor is taken on a one-to-one channel.
        tapRow(general.listView, 16);
        PTTSoundSettingActivity tones = next(general, PTTSoundSettingActivity.class);
        // Row 4: break_suddenly_low.
        tones.soundAdapter.getView(4, null, tones.listView).performClick();
        tones.saveButton.performClick();

        forget(PttRepository.class);
        PttRepository repository = PttRepository.getInstance(app);
        // The one-to-one tone is stored under its own field; sendSoundType stays 1, so the
        // ordinary send tone was not written.
        assertEquals(5, repository.sendOneToOneSoundType);
        assertEquals(1, repository.sendSoundType);
    }

    @Test
    public void settingsPasswordRefusesAWrongOne() throws Exception {
        // Any embedded screen guards the settings with this dialog. With no setting password stored,
        // nothing typed opens them, the code's old fallback neither; the stored one does.
        ScreenSettingActivity screen = open(ScreenSettingActivity.class);
        // Shows the lock dialog directly; activeDialog holds the dialog that was built.
        screen.showSetupLockDialog();
        ((EditText) screen.activeDialog.findViewById(R.id.password_input)).setText("1234");
        screen.activeDialog.findViewById(R.id.confirm_pw).performClick();
        // No activity was started, so the wrong password did not open the settings.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The refusal appears as a new dialog whose title is the PasswordWrong string.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.PasswordWrong),
                ((TextView) refused.findViewById(R.id.dialog_title)).getText().toString());

        screen.showSetupLockDialog();
        ((EditText) screen.activeDialog.findViewById(R.id.password_input)).setText("CHANGE_ME_DEFAULT_PASSWORD");
        screen.activeDialog.findViewById(R.id.confirm_pw).performClick();
        // With no setting password stored, this entry is refused too and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Stored as its SHA-512 hash, while the plain text is typed below, so the dialog must hash
        // what is typed the same way before comparing.
        AppSettings.getInstance(app).putStringPreference("KEY_USER_SETTING_PASSWORD", Util.sha512("2468"));
        // The reload makes AppSettings read the newly stored hash.
        restart(app);
        screen = open(ScreenSettingActivity.class);
        screen.showSetupLockDialog();
        ((EditText) screen.activeDialog.findViewById(R.id.password_input)).setText("2468");
        screen.activeDialog.findViewById(R.id.confirm_pw).performClick();
        // Success means a started SettingActivity; next() throws otherwise.
        next(screen, SettingActivity.class);
    }
}

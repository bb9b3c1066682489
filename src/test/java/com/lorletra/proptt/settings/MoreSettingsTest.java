/*
 * Drives the embedded and phone settings screens under Robolectric the way a user would. Each test
 * opens a parent screen with Screens.open, taps a list row with tapRow, and takes the screen that
 * tap started with Screens.next. It then checks the effect on PttRepository, AudioRouter,
 * MediaController or the file system. Many tests then call restart and read
 * AppSettings.getInstance again, so a pass shows the choice was written to preferences and not
 * only held in memory. The helpers bluetoothOn and advertise feed a BLE scan result,
 * openOptionLock builds whichever lock screen general settings started, okDialog confirms the
 * latest dialog, and lockOn writes the lock preferences directly.
 */
package com.lorletra.proptt.settings;

import static com.lorletra.proptt.settings.Screens.next;
import static com.lorletra.proptt.settings.Screens.open;
import static com.lorletra.proptt.settings.Screens.restart;
import static com.lorletra.proptt.settings.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AdvancedSettingActivity;
import com.lorletra.proptt.embedded.ui.BleScanActivity;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity;
import com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.embedded.ui.GeneralSettingActivity;
import com.lorletra.proptt.embedded.ui.PTTOptionLockActivity;
import com.lorletra.proptt.embedded.ui.PTTOptionLockConfirmationActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.embedded.ui.VoicePTTActivity;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.utils.Util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;
import unnamed.AudioCodecType;
import unnamed.AudioRouter;
import unnamed.LockPasswordType;
import unnamed.PttDeviceType;
import unnamed.PttMode;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.VideoQuality;

/**
 * More settings screens of the embedded app, each opened from its parent's row as a user opens it:
 * advanced audio, the Bluetooth PTT button and its BLE scan, the USB camera, voice and video PTT,
 * and the option lock with its two password screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {
    /**
     * Fresh application for each test, created in setUp and passed to every getInstance lookup and
     * to restart.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Screens.freshApp();
        PttRepository.getInstance(app).userAccount.title = "alice@standin.test";
        // displayName holds the SHA-512 digest of the account password. The lock-prompt tests
        // later type the plain "alice123" and expect it accepted, so this digest is what those
        // prompts are checked against.
        PttRepository.getInstance(app).userAccount.displayName = Util.sha512("alice123");
        restart(app);
        // One settings object in the app, as at a real start: the repository reads the one restart made.
        PttRepository.getInstance(app).settings = AppSettings.getInstance(app);
    }

    /**
     * Casts one entry of a screen's backing item list. In every assertion here, a state of 1 marks
     * the selected row.
     */
    private static SettingItem item(java.util.List<?> items, int row) {
        return (SettingItem) items.get(row);
    }

    /**
     * After the MP3 row is tapped, the router's play mode must change at once, to 20 as asserted.
     * After a restart, both the stored codec and the row's selected state must survive.
     */
    @Test
    public void advancedPlayModeIsKeptAndReachesTheClient() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        // Row 12: advanced configuration.
        tapRow(settings.settingListView, 12);
        AdvancedSettingActivity advanced = next(settings, AdvancedSettingActivity.class);
        // Row 12: play in MP3 mode.
        tapRow(advanced.listView, 12);
        assertEquals(20, AudioRouter.getInstance3(app).getPlayMode());

        restart(app);
        assertEquals(AudioCodecType.MP3, AppSettings.getInstance(app).playMode);
        // A newly opened screen that shows row 12 selected proves the list is built from the
        // stored settings, not from the earlier screen's memory.
        assertEquals(1, item(open(AdvancedSettingActivity.class).itemList, 12).state);
    }

    /** The device's Bluetooth: an enabled adapter that the app may scan with. */
    private BluetoothAdapter bluetoothOn() {
        // Grants the runtime permissions that BLE scanning and connecting need on newer Android
        // versions, then switches the shadow adapter on so the screens see Bluetooth as enabled.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** A PTT button advertising itself, as the system hands it to every running LE scan. */
    private static void advertise(BluetoothAdapter adapter) {
        // The device is created for a fixed address and name. The pairing tests later expect
        // exactly this address and name to be stored.
        BluetoothDevice button = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(button).setName("PTT button");
        shadowOf(button).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Only callbacks already registered with the shadow LE scanner receive the result. This
        // must therefore run after the scan screen has started scanning; otherwise the loop finds
        // no callbacks and nothing is listed.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(button, null, -50, 0L));
        }
        // Lets the main looper run any work the callbacks posted, so the scan list holds the
        // device before the caller taps row 0.
        Screens.idle();
    }

    /**
     * Robolectric does not route a finished activity's result back to its caller by itself. The
     * scan screen's result is therefore delivered to the Bluetooth screen by hand with
     * receiveResult.
     */
    @Test
    public void bluetoothButtonPairsAScannedAccessory() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        SettingActivity settings = open(SettingActivity.class);
        // Row 5: Bluetooth connection settings.
        tapRow(settings.settingListView, 5);
        BlueToothActivity bluetooth = next(settings, BlueToothActivity.class);
        // Row 6: the standard BLE button; once chosen, its device picker starts the scan.
        tapRow(bluetooth.deviceListView, 6);
        // Row 6 is built from the adapter, and its device_layout is clicked. That click, not the
        // row tap, is what starts the scan screen for a result.
        View row = bluetooth.listAdapter.getView(6, null, bluetooth.deviceListView);
        row.findViewById(R.id.device_layout).performClick();
        // The intent is peeked before next() so the same request can be passed back to
        // receiveResult below. peek leaves it in the started-activity queue.
        Intent scanning = shadowOf(bluetooth).peekNextStartedActivityForResult().intent;
        BleScanActivity scan = next(bluetooth, BleScanActivity.class);

        advertise(adapter);
        tapRow(scan.bleListView, 0);
        assertTrue(scan.isFinishing());
        // -1 is Activity.RESULT_OK, and no data intent is given. Rebuilding row 6 afterwards shows
        // the Bluetooth screen updated its title from the selection, appending " - PTT button" to
        // the SelectDevice text.
        shadowOf(bluetooth).receiveResult(scanning, -1, null);
        row = bluetooth.listAdapter.getView(6, null, bluetooth.deviceListView);
        assertEquals(app.getString(R.string.SelectDevice) + " - PTT button",
                ((TextView) row.findViewById(R.id.title)).getText().toString());

        // After the restart, the type, address and name must all be read back from stored
        // settings.
        restart(app);
        AppSettings stored = AppSettings.getInstance(app);
        assertEquals(PttDeviceType.ProPTT2_Standard_BLE, stored.bluetoothButtonType);
        assertEquals("00:11:22:33:44:55", stored.bluetoothButtonId);
        assertEquals("PTT button", stored.bluetoothButtonName);
    }

    /**
     * Tapping MJPEG enables the save button, and saving closes the screen. After a restart the
     * stored uvcImageFormat is 2, and row 3 of a newly opened screen is selected.
     */
    @Test
    public void usbCameraFormatIsKept() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        // Row 10: video share settings; its row 19 opens the USB camera settings.
        tapRow(settings.settingListView, 10);
        VideoShareSettingActivity share = next(settings, VideoShareSettingActivity.class);
        tapRow(share.listView, 19);
        UVCCameraSettingActivity camera = next(share, UVCCameraSettingActivity.class);
        // Row 3: MJPEG.
        tapRow(camera.videoQualityListView, 3);
        // performClick fires the listener even on a disabled view. This check is therefore what
        // shows the screen itself enabled saving after the change.
        assertTrue(camera.saveButton.isEnabled());
        camera.saveButton.performClick();
        assertTrue(camera.isFinishing());

        restart(app);
        assertEquals(2, AppSettings.getInstance(app).uvcImageFormat);
        assertEquals(1, item(open(UVCCameraSettingActivity.class).cameraSettingItems, 3).state);
    }

    /**
     * The embedded and phone video share screens write the same repository field. Embedded row 7
     * gives level 3, then the phone choice gives level 0, so the second assertion also shows the
     * phone screen overwrites the first value.
     */
    @Test
    public void videoShareQualitySetsTheShareLevel() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 10);
        VideoShareSettingActivity share = next(settings, VideoShareSettingActivity.class);
        // Row 7: low quality, the share's level 3.
        tapRow(share.listView, 7);
        assertEquals(3, PttRepository.getInstance(app).videoQualityLevel);

        // The phone page's row 5: highest quality, level 0.
        com.lorletra.proptt.ui.SettingActivity phone = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 13 of the phone settings list opens its video share screen, the same route
        // phoneUsbCameraFormatIsKept takes.
        tapRow(phone.listView, 13);
        tapRow(next(phone, com.lorletra.proptt.ui.VideoShareSettingActivity.class).listView, 5);
        assertEquals(0, PttRepository.getInstance(app).videoQualityLevel);
    }

    @Test
    public void deleteVideosEmptiesTheVideoFolderAndItsQuestionCloses() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        // Row 10: video share settings; its row 16 deletes the saved videos.
        tapRow(settings.settingListView, 10);
        VideoShareSettingActivity share = next(settings, VideoShareSettingActivity.class);
        // The clip is written into the screen's own saveDirectory after the screen exists, so the
        // file sits in the directory the delete row empties.
        File clip = new File(share.saveDirectory, "clip.mp4");
        Files.write(clip.toPath(), new byte[10]);
        tapRow(share.listView, 16);
        // getLatestDialog returns the question the delete row showed. Clicking its delete button
        // must both remove the file and dismiss the dialog.
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.txt_delete_button).performClick();
        assertFalse(clip.exists());
        assertFalse(question.isShowing());
    }

    /**
     * Low audio quality must set lockMediaProfile to 65552 at once and store QUALITY_LOW. The
     * phone screen is expected to give the same value in phoneVoicePttQualitySetsTheLockProfile.
     */
    @Test
    public void voicePttQualitySetsTheLockProfile() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        // Row 8: voice and video PTT.
        tapRow(settings.settingListView, 8);
        VoicePTTActivity voice = next(settings, VoicePTTActivity.class);
        // Row 10: low audio quality (VBR ~ 8 kbps).
        tapRow(voice.listView, 10);
        assertEquals(65552, PttRepository.getInstance(app).lockMediaProfile);

        restart(app);
        assertEquals(VideoQuality.QUALITY_LOW, AppSettings.getInstance(app).audioQuality);
        assertEquals(1, item(open(VoicePTTActivity.class).items, 10).state);
    }

    /**
     * The default low video quality is checked first, so the later medium choice is a real change.
     * The profile is read only after both taps, first the mode and then the quality, and the value
     * differs from the voice-only one above.
     */
    @Test
    public void videoPttModeAndQualitySetTheLockProfile() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 8);
        VoicePTTActivity voice = next(settings, VoicePTTActivity.class);
        // Out of the box the low video quality (row 15) is the one marked.
        assertEquals(1, item(voice.items, 15).state);
        // Row 2: video PTT; row 14: medium video quality.
        tapRow(voice.listView, 2);
        tapRow(voice.listView, 14);
        assertEquals(287379505, PttRepository.getInstance(app).lockMediaProfile);

        restart(app);
        assertEquals(PttMode.VIDEO_PTT, AppSettings.getInstance(app).pttMode);
        // Both the mode and the video quality must come back from storage after the restart, not
        // only the profile.
        assertEquals(VideoQuality.QUALITY_MEDIUM, AppSettings.getInstance(app).videoQuality);
    }

    /** General settings row 3: the option lock, or its password prompt once the lock is on. */
    private Activity openOptionLock() {
        // Robolectric starts no activity itself, so the started intent is read from the shadow and
        // the screen is built by hand. setup() runs create, start and resume on it, and the
        // class-name suffix picks which class to build and return.
        GeneralSettingActivity general = open(GeneralSettingActivity.class);
        tapRow(general.listView, 3);
        Intent intent = shadowOf(general).getNextStartedActivity();
        Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("ConfirmationActivity")
                ? PTTOptionLockConfirmationActivity.class : PTTOptionLockActivity.class;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles first so a dialog shown by posted work exists before getLatestDialog is called. It
     * then clicks txt_ok and idles again, so whatever that click posted has run before the caller
     * checks isFinishing or restarts.
     */
    private static void okDialog() {
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        Screens.idle();
    }

    /**
     * The lock is turned on through its own dialog. On the prompt, a wrong password starts nothing
     * and shows PasswordWrong in wrongPasswordDialog, while the account password opens the lock
     * screen.
     */
    @Test
    public void optionLockIsGuardedByTheAccountPassword() throws Exception {
        PTTOptionLockActivity lock = (PTTOptionLockActivity) openOptionLock();
        // Row 0: the lock itself, confirmed in a dialog.
        tapRow(lock.optionListView, 0);
        okDialog();
        // Once pttOptionLock is stored, the same general-settings row leads to the confirmation
        // prompt, which the cast below relies on.
        restart(app);
        assertTrue(AppSettings.getInstance(app).pttOptionLock);

        PTTOptionLockConfirmationActivity confirm = (PTTOptionLockConfirmationActivity) openOptionLock();
        confirm.confirmPasswordInput.setText("wrong");
        confirm.verifyButton.performClick();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(app.getString(R.string.PasswordWrong),
                ((TextView) confirm.wrongPasswordDialog.findViewById(R.id.dialog_title)).getText().toString());
        confirm.confirmPasswordInput.setText("alice123");
        confirm.verifyButton.performClick();
        next(confirm, PTTOptionLockActivity.class);
    }

    /**
     * Writes the lock preferences directly rather than through the screens, and restart then makes
     * AppSettings load them. The type is stored by its ordinal, so reordering LockPasswordType
     * would change what a stored value means. The user password is stored as its SHA-512 digest.
     */
    private void lockOn(LockPasswordType type, String userPassword) throws Exception {
        AppSettings settings = AppSettings.getInstance(app);
        settings.putBooleanPreference("KEY_PTT_OPTION_LOCK", true);
        settings.putIntPreference(type.ordinal(), "KEY_LOCK_PASSWORD_TYPE");
        settings.putStringPreference("KEY_USER_SETTING_PASSWORD", Util.sha512(userPassword));
        restart(app);
    }

    /**
     * Two matching digits keep confirm disabled, while four matching digits are accepted. After
     * the OK dialog and a restart, the type is the user's own password, and the prompt accepts
     * 2468 instead of the account password.
     */
    @Test
    public void newLockPasswordReplacesTheAccountPassword() throws Exception {
        lockOn(LockPasswordType.ACCOUNT_PASSWORD, "");
        PTTOptionLockActivity lock = open(PTTOptionLockActivity.class);
        // Row 3: a password of the user's own instead of the account's.
        tapRow(lock.optionListView, 3);
        ChangeLockAccountPasswordActivity change = next(lock, ChangeLockAccountPasswordActivity.class);
        change.newPasswordField.setText("24");
        change.confirmPasswordField.setText("24");
        assertFalse("too short", change.confirmButton.isEnabled());
        change.newPasswordField.setText("2468");
        change.confirmPasswordField.setText("2468");
        change.confirmButton.performClick();
        okDialog();
        assertTrue(change.isFinishing());

        restart(app);
        assertEquals(LockPasswordType.USER_SETTING_PASSWORD, AppSettings.getInstance(app).lockPasswordType);
        PTTOptionLockConfirmationActivity confirm = (PTTOptionLockConfirmationActivity) openOptionLock();
        confirm.confirmPasswordInput.setText("2468");
        confirm.verifyButton.performClick();
        next(confirm, PTTOptionLockActivity.class);
    }

    /**
     * The current user password must be given before the type returns to the account password.
     * 0000 shows CurrentPasswordWrong in loadingDialog, and 1357, the value lockOn stored,
     * succeeds once its dialog is confirmed.
     */
    @Test
    public void accountPasswordIsBackOnlyWithTheUserPassword() throws Exception {
        lockOn(LockPasswordType.USER_SETTING_PASSWORD, "1357");
        PTTOptionLockActivity lock = open(PTTOptionLockActivity.class);
        // Row 2: back to the account password, after the current one is given.
        tapRow(lock.optionListView, 2);
        ChangeLockUserPasswordActivity change = next(lock, ChangeLockUserPasswordActivity.class);
        change.confirmPasswordField.setText("0000");
        change.verificationButton.performClick();
        assertEquals(app.getString(R.string.CurrentPasswordWrong),
                ((TextView) change.loadingDialog.findViewById(R.id.fail_to_check_id)).getText().toString());
        change.confirmPasswordField.setText("1357");
        change.verificationButton.performClick();
        okDialog();
        assertTrue(change.isFinishing());

        restart(app);
        assertEquals(LockPasswordType.ACCOUNT_PASSWORD, AppSettings.getInstance(app).lockPasswordType);
    }

    // The phone screens of the same jobs, opened from the phone's settings menu.

    @Test
    public void phoneAdvancedPlayModeIsKept() throws Exception {
        // The phone menu has its own row positions: advanced is row 15 and MP3 is row 11, where
        // the embedded screens use 12 and 12. The router value 20 and the stored codec are still
        // the same.
        com.lorletra.proptt.ui.SettingActivity settings = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 15: advanced configuration; its row 11 plays in MP3 mode.
        tapRow(settings.listView, 15);
        com.lorletra.proptt.ui.AdvancedSettingActivity advanced = next(settings, com.lorletra.proptt.ui.AdvancedSettingActivity.class);
        tapRow(advanced.settingsList, 11);
        assertEquals(20, AudioRouter.getInstance3(app).getPlayMode());

        restart(app);
        assertEquals(AudioCodecType.MP3, AppSettings.getInstance(app).playMode);
    }

    /**
     * Unlike the embedded flow, no result is handed back to the buttons screen. Only the stored
     * type and address after restart are checked.
     */
    @Test
    public void phoneBluetoothButtonPairsAScannedAccessory() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        com.lorletra.proptt.ui.SettingActivity settings = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 9: PTT buttons; its row 14 is the standard BLE button with its device picker.
        tapRow(settings.listView, 9);
        com.lorletra.proptt.ui.PushToTalkActivity buttons = next(settings, com.lorletra.proptt.ui.PushToTalkActivity.class);
        tapRow(buttons.listView, 14);
        // As on the embedded screen, the row view is built from the adapter and its device_layout
        // is clicked to start the scan screen.
        buttons.listView.getAdapter().getView(14, null, buttons.listView).findViewById(R.id.device_layout).performClick();
        com.lorletra.proptt.ui.BleScanActivity scan = next(buttons, com.lorletra.proptt.ui.BleScanActivity.class);
        advertise(adapter);
        tapRow(scan.bleListView, 0);
        assertTrue(scan.isFinishing());

        restart(app);
        assertEquals(PttDeviceType.ProPTT2_Standard_BLE, AppSettings.getInstance(app).bluetoothButtonType);
        assertEquals("00:11:22:33:44:55", AppSettings.getInstance(app).bluetoothButtonId);
    }

    /**
     * YUYV must be stored as format 3, while usbCameraFormatIsKept expects 2 for MJPEG, so the two
     * tests together pin both values.
     */
    @Test
    public void phoneUsbCameraFormatIsKept() throws Exception {
        com.lorletra.proptt.ui.SettingActivity settings = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 13: video share settings; its row 20 opens the USB camera settings.
        tapRow(settings.listView, 13);
        com.lorletra.proptt.ui.VideoShareSettingActivity share = next(settings, com.lorletra.proptt.ui.VideoShareSettingActivity.class);
        tapRow(share.listView, 20);
        com.lorletra.proptt.ui.UVCCameraSettingActivity camera = next(share, com.lorletra.proptt.ui.UVCCameraSettingActivity.class);
        // Row 4: YUYV.
        tapRow(camera.listView, 4);
        camera.saveButton.performClick();
        assertTrue(camera.isFinishing());

        restart(app);
        assertEquals(3, AppSettings.getInstance(app).uvcImageFormat);
    }

    /**
     * Expects the same profile, 65552, as the embedded low-quality choice, so both screens must
     * produce the same profile for the same quality.
     */
    @Test
    public void phoneVoicePttQualitySetsTheLockProfile() throws Exception {
        com.lorletra.proptt.ui.SettingActivity settings = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 10: voice PTT; its row 6 is the low audio quality.
        tapRow(settings.listView, 10);
        com.lorletra.proptt.ui.VoicePTTActivity voice = next(settings, com.lorletra.proptt.ui.VoicePTTActivity.class);
        tapRow(voice.listView, 6);
        assertEquals(65552, PttRepository.getInstance(app).lockMediaProfile);

        restart(app);
        assertEquals(VideoQuality.QUALITY_LOW, AppSettings.getInstance(app).audioQuality);
    }

    /**
     * The custom VOX mode is set on the settings object before the screen is created. The typed
     * text "40 " has a trailing space and must still be saved as the number 40, so the save click
     * must not reject surrounding whitespace.
     */
    @Test
    public void phoneVoxSensitivityTypedWithASpaceIsSaved() throws Exception {
        AppSettings.getInstance(app).voxType = unnamed.VoxMode.VOX_CUSTOM;
        com.lorletra.proptt.ui.VoicePTTActivity voice = open(com.lorletra.proptt.ui.VoicePTTActivity.class);
        // Row 9: VOX, its own sensitivity typed in
        View row = voice.listView.getAdapter().getView(9, null, voice.listView);
        ((EditText) row.findViewById(R.id.vox_sensitivity_input)).setText("40 ");
        row.findViewById(R.id.vox_sensitivity_save).performClick();
        assertEquals(40, AppSettings.getInstance(app).voxSensitivity);
    }

    /**
     * Low is confirmed as the default first, then high is chosen. After a restart, both the stored
     * quality and row 1's selected state must reflect it.
     */
    @Test
    public void phoneVideoPttQualityIsKept() throws Exception {
        com.lorletra.proptt.ui.SettingActivity settings = open(com.lorletra.proptt.ui.SettingActivity.class);
        // Row 11: video PTT; rows 1 to 3 are high, medium and low, low marked out of the box.
        tapRow(settings.listView, 11);
        com.lorletra.proptt.ui.VideoPTTActivity video = next(settings, com.lorletra.proptt.ui.VideoPTTActivity.class);
        assertEquals(1, item(video.items, 3).state);
        tapRow(video.listView, 1);

        restart(app);
        assertEquals(VideoQuality.QUALITY_HIGH, AppSettings.getInstance(app).videoQuality);
        assertEquals(1, item(open(com.lorletra.proptt.ui.VideoPTTActivity.class).items, 1).state);
    }

    /**
     * Follows the same path as the embedded test, but the phone prompt is reached through next()
     * from general settings instead of openOptionLock. A wrong password here is checked only by no
     * activity starting, not by the dialog text.
     */
    @Test
    public void phoneOptionLockIsGuardedByTheAccountPassword() throws Exception {
        com.lorletra.proptt.ui.GeneralSettingActivity general = open(com.lorletra.proptt.ui.GeneralSettingActivity.class);
        // Row 3: the option lock; its row 0 turns it on after a confirmation.
        tapRow(general.settingsListView, 3);
        com.lorletra.proptt.ui.PTTOptionLockActivity lock = next(general, com.lorletra.proptt.ui.PTTOptionLockActivity.class);
        tapRow(lock.optionLockListView, 0);
        okDialog();
        restart(app);
        assertTrue(AppSettings.getInstance(app).pttOptionLock);

        general = open(com.lorletra.proptt.ui.GeneralSettingActivity.class);
        tapRow(general.settingsListView, 3);
        com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity confirm =
                next(general, com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity.class);
        confirm.confirmPasswordInput.setText("wrong");
        confirm.verifyButton.performClick();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        confirm.confirmPasswordInput.setText("alice123");
        confirm.verifyButton.performClick();
        next(confirm, com.lorletra.proptt.ui.PTTOptionLockActivity.class);
    }

    /**
     * Besides the type, the stored userSettingPassword must equal the Util.sha512 digest of 8642,
     * so the screen stores the digest, not the typed text.
     */
    @Test
    public void phoneNewLockPasswordReplacesTheAccountPassword() throws Exception {
        lockOn(LockPasswordType.ACCOUNT_PASSWORD, "");
        com.lorletra.proptt.ui.PTTOptionLockActivity lock = open(com.lorletra.proptt.ui.PTTOptionLockActivity.class);
        tapRow(lock.optionLockListView, 3);
        com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity change =
                next(lock, com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity.class);
        change.newPassword.setText("8642");
        change.confirmPassword.setText("8642");
        change.changeButton.performClick();
        okDialog();
        assertTrue(change.isFinishing());

        restart(app);
        assertEquals(LockPasswordType.USER_SETTING_PASSWORD, AppSettings.getInstance(app).lockPasswordType);
        assertEquals(Util.sha512("8642"), AppSettings.getInstance(app).userSettingPassword);
    }

    /**
     * A mismatched confirmation keeps the button disabled. After the confirmation is fixed,
     * changing the new password to five digits makes the fields differ again. Clicking the
     * disabled button still runs its listener, because performClick ignores the enabled state, and
     * it must show PasswordNotMatched.
     */
    @Test
    public void phoneNewLockPasswordNeedsItsConfirmation() throws Exception {
        lockOn(LockPasswordType.ACCOUNT_PASSWORD, "");
        com.lorletra.proptt.ui.PTTOptionLockActivity lock = open(com.lorletra.proptt.ui.PTTOptionLockActivity.class);
        tapRow(lock.optionLockListView, 3);
        com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity change =
                next(lock, com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity.class);
        change.newPassword.setText("8642");
        change.confirmPassword.setText("8641");
        assertFalse(change.changeButton.isEnabled());
        change.confirmPassword.setText("8642");
        change.newPassword.setText("86420");
        assertFalse(change.changeButton.isEnabled());
        change.changeButton.performClick();
        assertEquals(app.getString(R.string.PasswordNotMatched),
                ((TextView) change.dialog.findViewById(R.id.fail_to_check_id)).getText().toString());
    }

    /**
     * The phone screen reports a wrong current password as PasswordWrong in its dialog title,
     * where the embedded screen shows CurrentPasswordWrong in loadingDialog.
     */
    @Test
    public void phoneAccountPasswordIsBackOnlyWithTheUserPassword() throws Exception {
        lockOn(LockPasswordType.USER_SETTING_PASSWORD, "9753");
        com.lorletra.proptt.ui.PTTOptionLockActivity lock = open(com.lorletra.proptt.ui.PTTOptionLockActivity.class);
        tapRow(lock.optionLockListView, 2);
        com.lorletra.proptt.ui.ChangeLockUserPasswordActivity change =
                next(lock, com.lorletra.proptt.ui.ChangeLockUserPasswordActivity.class);
        change.confirmPassword.setText("0000");
        change.verifyButton.performClick();
        assertEquals(app.getString(R.string.PasswordWrong),
                ((TextView) change.dialog.findViewById(R.id.dialog_title)).getText().toString());
        change.confirmPassword.setText("9753");
        change.verifyButton.performClick();
        okDialog();
        assertTrue(change.isFinishing());

        restart(app);
        assertEquals(LockPasswordType.ACCOUNT_PASSWORD, AppSettings.getInstance(app).lockPasswordType);
    }

    /**
     * MediaController is read right after the tap with no restart, so the cutoff must reach it
     * directly from the screen, not only through stored settings.
     */
    @Test
    public void theOutputLowPassFilterSwitchSetsTheOutputCutoff() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 12);
        AdvancedSettingActivity advanced = next(settings, AdvancedSettingActivity.class);
        // Row 15: the output low-pass filter, turned on with a cutoff of 200; the mic's stays.
        tapRow(advanced.listView, 15);
        MediaController media = MediaController.getInstance();
        assertEquals(200, media.getOutputLPFCutoff());
        assertEquals(1000, media.getInputLPFCutoff());
    }

    /**
     * Each way out of the prompt, the back key, the bar's arrow, and then the embedded prompt's
     * arrow, must finish with RESULT_CANCELED, so leaving is never reported as a verified
     * password.
     */
    @Test
    public void optionLockPromptLeftByBackIsCancelled() throws Exception {
        lockOn(LockPasswordType.ACCOUNT_PASSWORD, "");
        com.lorletra.proptt.ui.GeneralSettingActivity general = open(com.lorletra.proptt.ui.GeneralSettingActivity.class);
        // Back, by the key or by the bar's arrow, with no password typed: no success is reported.
        for (int arrow = 0; arrow < 2; arrow++) {
            tapRow(general.settingsListView, 3);
            com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity confirm =
                    next(general, com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity.class);
            if (arrow == 1) {
                confirm.actionBarView.findViewById(R.id.back_button).performClick();
            } else {
                // Both the down and the up event are sent because an Activity acts on the back key
                // on its up event. The down event alone would leave the screen open.
                confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(confirm.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        }
        PTTOptionLockConfirmationActivity confirm = (PTTOptionLockConfirmationActivity) openOptionLock();
        confirm.actionBarView.findViewById(R.id.back_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
    }

    /**
     * Moving the delay bar must change only its own row's text. Progress 30 is shown as "300ms",
     * ten milliseconds per step. The mic row, built after the delay row but before the move, must
     * still read "0 %".
     */
    @Test
    public void theUnlockDelayBarShowsItsValueInItsOwnRow() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        tapRow(settings.settingListView, 8);
        VoicePTTActivity voice = next(settings, VoicePTTActivity.class);
        // Scrolled down to row 23 (unlock delay), then back up a little: the list draws row 21
        // (mic level) again above it. The delay bar is then moved to 300 ms.
        View delay = voice.listView.getAdapter().getView(23, null, voice.listView);
        View mic = voice.listView.getAdapter().getView(21, null, voice.listView);
        ((SeekBar) delay.findViewById(R.id.seekBar_amp)).setProgress(30);
        assertEquals("300ms", ((TextView) delay.findViewById(R.id.txt_amp)).getText().toString());
        assertEquals("0 %", ((TextView) mic.findViewById(R.id.txt_amp)).getText().toString());
    }
}

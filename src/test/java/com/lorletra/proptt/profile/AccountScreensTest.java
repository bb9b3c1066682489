/*
 * Drives the phone build's account screens against one server, which the ClassRule shares across
 * the whole class. Each test logs a seeded account in through a StandInApp, then builds each
 * screen with Robolectric from the intent the previous screen started. Every answer to a
 * for-result start is handed back by hand with receiveResult. Effects are checked in three places:
 * the logged-in app's repository and preferences, a second member's session, and the server itself
 * over HTTP.
 */
package com.lorletra.proptt.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AccountActivity;
import com.lorletra.proptt.ui.ChangePasswordActivity;
import com.lorletra.proptt.ui.DeleteAccountActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.MyPassActivity;
import com.lorletra.proptt.ui.MyProfileActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.StatusMessageActivity;
import com.lorletra.proptt.ui.UserNameActivity;
import com.lorletra.propttsdk.utils.Util;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PushActivity;

/**
 * The phone build's account screens (opened as the settings screen opens them: profile with
 * fromSetting 1, account, passes) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    /**
     * Reads the text of a view in the most recently shown dialog; the view must exist there and be
     * a TextView, so callers pass ids from that dialog's layout.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void profileNameAndStatusAreSaved() throws Exception {
        StandInApp a = new StandInApp();
        a.login("carol@standin.test", "carol123");
        // The screen shows the values held in userAccount when it is built, so the profile must
        // have arrived from the server first.
        TestDevice.await("own profile", () -> a.repository.userAccount.userName.equals("Carol"));
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, new Intent().putExtra("fromSetting", 1)).setup().get();
        assertEquals("Carol", profile.userNameText.getText().toString());

        profile.userNameButton.performClick();
        // Robolectric only records the for-result start, so the test builds the name screen from
        // that intent, saves, and waits for it to finish; it then passes that screen's result
        // intent back to the profile, and that step is what updates the shown name.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class, request.intent).setup().get();
        name.nameInput.setText("Carol Ops");
        name.saveButton.performClick();
        TestDevice.await("name saved", name::isFinishing);
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("Carol Ops", profile.userNameText.getText().toString());

        profile.statusMessageButton.performClick();
        request = shadowOf(profile).getNextStartedActivityForResult();
        StatusMessageActivity status = Robolectric.buildActivity(StatusMessageActivity.class, request.intent).setup().get();
        status.messageInput.setText("Driving");
        status.saveButton.performClick();
        TestDevice.await("status saved", status::isFinishing);
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        assertEquals("Driving", profile.statusMessageText.getText().toString());
        // A second member's member list must carry both new values, which proves they reached the
        // server and not only this screen; the list itself is the failure message.
        String members = a.member("bob@standin.test", "bob123").membersOf101();
        assertTrue(members, members.contains("Carol Ops") && members.contains("Driving"));
    }

    @Test
    public void accountPasswordChangeThenLogout() throws Exception {
        StandInApp a = new StandInApp();
        a.login("alice@standin.test", "alice123");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Item 1 of the account list opens the password change screen, which is built from the
        // intent it started.
        account.listView.performItemClick(null, 1, 1);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();

        change.currentPasswordText.setText("alice123");
        change.newPasswordText.setText("Blue5ky42");
        // The confirmation lacks the new password's last character, so the button stays disabled
        // until the two match.
        change.confirmPasswordText.setText("Blue5ky4");
        assertFalse("the confirmation must match", change.changeButton.isEnabled());
        change.confirmPasswordText.setText("Blue5ky42");
        change.changeButton.performClick();
        // The change counts as done once the account's displayName holds the SHA-512 of the new
        // password, and only then is the message dialog checked.
        TestDevice.await("password changed", () -> Util.sha512("Blue5ky42").equals(a.repository.userAccount.displayName));
        assertEquals(change.getString(R.string.PasswordChangedMessage), dialogText(R.id.fail_to_check_id));
        // The preferences keep the new password's hash only.
        android.content.SharedPreferences prefs = a.app.getSharedPreferences("ProPTTPref", android.content.Context.MODE_PRIVATE);
        // Waits for the hash to be written, then checks that no preference value holds the new
        // password in plain text.
        TestDevice.await("hash stored", () -> Util.sha512("Blue5ky42").equals(prefs.getString("KEY_USER_PASSWORD", "")));
        assertFalse(prefs.getAll().containsValue("Blue5ky42"));

        // Item 7 asks to log out; confirming must open the login screen and leave displayName
        // empty.
        account.listView.performItemClick(null, 7, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        a.nextStarted(account, LoginActivity.class);
        assertEquals("", a.repository.userAccount.displayName);
    }

    @Test
    public void deleteAccountNeedsThePassword() throws Exception {
        StandInApp a = new StandInApp();
        a.login("dave@standin.test", "dave123");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Item 9 opens account deletion, which is built from the intent it started.
        account.listView.performItemClick(null, 9, 9);
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();

        // With a password one character off, the confirmation must end in a dialog titled
        // PasswordWrong.
        delete.passwordInput.setText("dave124");
        delete.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        assertEquals(delete.getString(R.string.PasswordWrong), dialogText(R.id.dialog_title));

        delete.passwordInput.setText("dave123");
        delete.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        // With the right password, the deletion lands on PushActivity.
        a.nextStarted(delete, PushActivity.class);
        // The server no longer knows dave: his login is refused.
        java.net.HttpURLConnection provision = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + TestDevice.server.httpPort() + "/pv/provisionUser").openConnection();
        // Setting doOutput makes HttpURLConnection send a POST whose body carries the ID and the
        // SHA-512 of the old password; getResponseCode sends it and waits, and the answer must be
        // 401 now that the account is gone.
        provision.setDoOutput(true);
        provision.getOutputStream().write(("{\"UserID\":\"dave@standin.test\",\"Password\":\"" + Util.sha512("dave123") + "\"}").getBytes());
        assertEquals(401, provision.getResponseCode());
    }

    @Test
    public void passScreenListsPassesAndAPurchaseEndsUnpaid() throws Exception {
        StandInApp a = new StandInApp();
        a.login("bob@standin.test", "bob123");
        MyPassActivity myPass = Robolectric.buildActivity(MyPassActivity.class).setup().get();
        // Before any purchase, the pass screen shows the free service.
        assertEquals(myPass.getString(R.string.FreeService), myPass.serviceTypeText.getText().toString());
        myPass.purchaseButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(myPass).getNextStartedActivityForResult();
        ProPTTPassActivity pass = Robolectric.buildActivity(ProPTTPassActivity.class, request.intent).setup().get();

        // No store here: the six passes of the fixed list show.
        TestDevice.await("pass list", () -> pass.mRv != null && pass.mRv.getAdapter() != null && pass.mRv.getAdapter().getCount() == 6);
        // Picks the pass at position 2; whether an e-mail verification dialog comes first depends
        // on mCheckedEmail.
        pass.mRv.performItemClick(null, 2, 2);
        if (!pass.mCheckedEmail) {
            // An unverified e-mail is verified first (the e-mail screens' job), then the pass is picked again.
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
            // The dialog's button starts a verification screen for a result, with request code
            // 4002 or 4003. The test marks the e-mail as checked in serverConfig itself, answers
            // RESULT_OK and picks the pass again.
            ShadowActivity.IntentForResult verify = shadowOf(pass).getNextStartedActivityForResult();
            assertTrue(verify.requestCode == 4002 || verify.requestCode == 4003);
            a.repository.serverConfig.put("CheckedEmail", true);
            shadowOf(pass).receiveResult(verify.intent, Activity.RESULT_OK, null);
            pass.mRv.performItemClick(null, 2, 2);
        }
        // Confirming makes the screen reserve the pass with the server, and the reservation is
        // done once selectedPassId is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_button).performClick();
        TestDevice.await("reservation", () -> pass.selectedPassId != null);

        // Even a purchase the store confirmed (the test's own call) is refused by the server: nothing is paid.
        pass.purchaseUpdateListener.onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(0).build());
        // The sleep leaves time for the server's answer to the purchase before the account type is
        // read; the await that follows has a condition that is already true.
        Thread.sleep(500);
        TestDevice.await("main looper", () -> true);
        assertNotEquals(2, a.repository.userAccount.accountType);
        // A freshly built pass screen reads the account again and must still show the free
        // service.
        MyPassActivity again = Robolectric.buildActivity(MyPassActivity.class).setup().get();
        assertEquals(again.getString(R.string.FreeService), again.serviceTypeText.getText().toString());
    }

    @Test
    public void paymentInquiryAndEmailVerificationCloseTheirSpinners() throws Exception {
        StandInApp a = new StandInApp();
        a.login("bob@standin.test", "bob123");
        MyPassActivity myPass = Robolectric.buildActivity(MyPassActivity.class).setup().get();
        myPass.rightButton.performClick();
        myPass.inquiryButton.performClick();
        // The spinner is captured before the answer arrives, so the same dialog is the one watched
        // for closing.
        android.app.Dialog spinner = myPass.progressDialog;
        assertTrue(spinner.isShowing());
        TestDevice.await("the payments' answer closing the spinner", () -> !spinner.isShowing());
        // This account has no payments, so the answer shows the empty-history text.
        assertEquals(android.view.View.VISIBLE, myPass.noHistoryText.getVisibility());

        EmailVerificationActivity verify = Robolectric.buildActivity(EmailVerificationActivity.class).setup().get();
        verify.confirmPassword.setText("bob123");
        // Verification also shows a spinner, and its answer must close it and show the waiting
        // layout.
        verify.verifyButton.performClick();
        android.app.Dialog verifying = verify.progressDialog;
        assertTrue(verifying.isShowing());
        TestDevice.await("the verification's answer closing the spinner", () -> !verifying.isShowing());
        assertEquals(android.view.View.VISIBLE, verify.waitingLayout.getVisibility());
    }
}

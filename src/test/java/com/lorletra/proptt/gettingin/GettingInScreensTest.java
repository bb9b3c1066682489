/*
 * Checks phone-build getting-in screens that work without a server: the account recovery form, the
 * login screen with a saved account, the tutorial pager and the push entry point. Each test builds
 * its screen directly through Robolectric, or reaches it by a click followed by GettingIn.next.
 * The before-method only resets the app and grants its permissions.
 */
package com.lorletra.proptt.gettingin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.FindMyAccountActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PushActivity;

/** The getting-in screens whose job needs no server: recovery's form, the tutorial, the push entry. */
@RunWith(RobolectricTestRunner.class)
public class GettingInScreensTest {
    private Application app;

    @Before
    public void freshApp() throws Exception {
        app = GettingIn.freshApp();
    }

    @Test
    public void accountRecoveryAsksForEveryFieldOfItsTab() throws Exception {
        // The installer record is set before the login screen is built, so the screen already sees
        // it when it is created.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_account).performClick();
        FindMyAccountActivity find = GettingIn.next(login, FindMyAccountActivity.class);

        find.editUserNameInput.setText("Alice");
        // A name alone leaves the find-id button off; the email completes the ID tab's fields and
        // turns it on.
        assertFalse(find.findIdButton.isEnabled());
        find.editEmailInput.setText("alice@standin.test");
        assertTrue(find.findIdButton.isEnabled());
        // The password tab replaces the ID tab's fields.
        find.btn_right.performClick();
        // After the switch, the password tab's layout is the first child of drawerAdder.
        assertSame(find.pwDrawer, find.drawerAdder.getChildAt(0));
        find.editIdForPw.setText("alice");
        find.editDomainInput.setText("standin.test");
        // Id and domain are not enough; the user name completes the password tab's fields.
        assertFalse(find.findPwButton.isEnabled());
        find.editUserNameForPW.setText("Alice");
        assertTrue(find.findPwButton.isEnabled());
    }

    @Test
    public void aSavedAccountWithoutSaveIdStillAsksForTheId() {
        // A former sign-in left its account; with save-id off only its domain comes back.
        unnamed.PttRepository.getInstance(app).putStringPref("KEY_USERID", "bob@standin.test");
        // Both settings are stored before the login screen is built, so it reads them at creation.
        unnamed.AppSettings.getInstance(app).setSaveId(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the domain part of the stored id comes back, into the domain field.
        assertEquals("standin.test", ((TextView) login.findViewById(R.id.domain_input)).getText().toString());
        ((TextView) login.findViewById(R.id.pw_input)).setText("bob123");
        // With the id field empty, the login button stays off even though a password is typed.
        assertFalse(login.loginButton.isEnabled());
        ((TextView) login.findViewById(R.id.id_input)).setText("bob");
        assertTrue(login.loginButton.isEnabled());
    }

    @Test
    public void tutorialPagesMoveTheDotAndSkipEndsIt() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Item index 3 is the fourth page, so the fourth dot should be filled and the first only
        // outlined.
        tutorial.pager.setCurrentItem(3);
        // Idling the main looper lets work queued by the page change run before the drawables are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.pager_fill, shadowOf(tutorial.fourthIndicator.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pager_stroke, shadowOf(tutorial.firstIndicator.getDrawable()).getCreatedFromResId());
        tutorial.findViewById(R.id.fragment_tutorial_skip).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void pushWithoutALoginOpensTheLoginScreen() throws Exception {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        // With no login, the push activity launches the login screen and finishes itself.
        GettingIn.next(push, LoginActivity.class);
        assertTrue(push.isFinishing());
    }
}

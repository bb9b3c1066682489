package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PttRepository;
import unnamed.ServerSettingHolder;
import unnamed.SettingListAdapter3;

/**
 * Pointing the app at a server: the login screen's server button opens the server setting
 * screen, where the user picks the typed address, turns secure login off (the stand-in speaks
 * plain HTTP, which the app reaches on port 8088), types 127.0.0.1 and tests it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
    private Application app;

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void freshApp() throws Exception {
        app = GettingIn.freshApp();
    }

    /** Row 1 chosen, its address typed and tested; returns the adapter that shows the result. */
    private static SettingListAdapter3 testAddress(ListView list, String address) {
        SettingListAdapter3 adapter = (SettingListAdapter3) list.getAdapter();
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        // The secure row's login option is SSL: off means plain HTTP on port 8088.
        adapter.getView(2, null, list).findViewById(R.id.login_layout).performClick();
        ServerSettingHolder row = (ServerSettingHolder) adapter.getView(1, null, list).getTag();
        assertEquals(View.VISIBLE, row.belowLayout.getVisibility());
        row.addressInput.setText(address);
        row.testButton.performClick();
        return adapter;
    }

    private static View dialogView(SettingListAdapter3 adapter) {
        return ((AlertDialog) adapter.dialog).findViewById(R.id.dialog_title).getRootView();
    }

    @Test
    public void testedAddressIsWhereTheLoginGoes() throws Exception {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        login.findViewById(R.id.server_setting_button).performClick();
        ServerSettingActivity setting = GettingIn.next(login, ServerSettingActivity.class);

        SettingListAdapter3 adapter = testAddress(setting.serverList, "127.0.0.1");
        await("the test's answer", () -> adapter.dialog != null);
        assertEquals(setting.getString(R.string.Success) + " / " + setting.getString(R.string.ServerConnectSuccess),
                GettingIn.dialogText(dialogView(adapter)));
        PttRepository repository = PttRepository.getInstance(app);
        assertEquals("127.0.0.1", repository.getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", ""));
        assertFalse(repository.getBooleanPref("KEY_SERVER_SETTING_AUTO", true));
        assertFalse(repository.isUseSsl());
        // Back on the login screen, which the system stopped under the setting and starts again.
        loginScreen.pause().stop();
        setting.finish();
        loginScreen.start().resume();

        ((EditText) login.findViewById(R.id.id_input)).setText("dave@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("dave123");
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(app, PTTService.class);
        // Only the stand-in at 127.0.0.1:8088 knows dave: the channel list means he logged in there.
        Intent[] started = new Intent[1];
        await("ChannelList", () -> (started[0] = shadowOf(login).peekNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(ChannelList.class.getName()));
        assertTrue(repository.oneToOneChannels.size() > 0);
    }

    @Test
    public void addressWithNoServerShowsTheFailureAndFallsBackToAutomatic() throws Exception {
        com.lorletra.proptt.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        login.findViewById(R.id.server_setting_button).performClick();
        com.lorletra.proptt.ui.ServerSettingActivity setting = GettingIn.next(login, com.lorletra.proptt.ui.ServerSettingActivity.class);

        // Nothing listens on 127.0.0.2 (the stand-in binds 127.0.0.1 only).
        SettingListAdapter3 adapter = testAddress(setting.serverList, "127.0.0.2");
        await("the test's answer", () -> adapter.dialog != null);
        assertEquals(setting.getString(R.string.ServerConnectionFail) + " / " + setting.getString(R.string.ServerConnectionFail2),
                GettingIn.dialogText(dialogView(adapter)));
        assertTrue(PttRepository.getInstance(app).getBooleanPref("KEY_SERVER_SETTING_AUTO", false));
    }
}

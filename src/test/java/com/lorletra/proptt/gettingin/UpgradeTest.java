/*
 * Runs the login flows of both builds against a server whose seed demands a newer app and names
 * where to get it, and checks that each build hands the upgrade on. Before each test, the server
 * the class rule started is stopped and replaced, on the same address and port, by one seeded from
 * a changed copy of seed.json, and the fresh app is set to reach it over plain HTTP. The embedded
 * build downloads the APK itself and starts the package installer on it, while the phone build
 * opens the URL in a view intent.
 */
package com.lorletra.proptt.gettingin;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.LoginActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import unnamed.PttRepository;

/** A server that asks for a newer app than this one (MinAppVersion) and names where it is (UpgradeURL, on its HTTP port). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Points at the host and HTTP port the replacement server is started on below, so that server
     * serves the download; the last path segment is also the name the APK is saved under.
     */
    private static final String UPGRADE_URL = "http://127.0.0.1:8088/ProPTT2_em.apk";
    private Application app;

    @ClassRule
    public static final ExternalResource SERVER = TestDevice.standInServer();

    @Before
    public void start() throws Exception {
        // The path is relative to the test's working directory, and only a copy of the seed is
        // changed, so the shared file stays as it is.
        JSONObject seed = new JSONObject(Files.readString(Path.of("stubs/server/seed.json")));
        seed.put("MinAppVersion", "99.0").put("UpgradeURL", UPGRADE_URL);
        File seedFile = File.createTempFile("upgrade-seed", ".json");
        seedFile.deleteOnExit();
        Files.writeString(seedFile.toPath(), seed.toString());
        // Stops the class rule's server and puts the newly seeded one into TestDevice.server;
        // since this runs before each test, every test starts on a fresh copy of the seed.
        TestDevice.server.stop();
        TestDevice.server = StandInServer.start("127.0.0.1", 8088, 0, 0, seedFile.getPath());
        app = GettingIn.freshApp();
        PttRepository repository = PttRepository.getInstance(app);
        // The login screen takes its server from this preference, and with SSL off it talks plain
        // HTTP to the port in UPGRADE_URL.
        repository.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "127.0.0.1");
        repository.setUseSsl(false);
    }

    @Test
    public void embeddedUpgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        LoginActivity login = GettingIn.loginScreen(app);
        ((EditText) login.findViewById(R.id.id_input)).setText("dave@standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("dave123");
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(app, PTTService.class);
        // The upgrade demand shows as the login screen's activeDialog, and the button pressed next
        // starts the download.
        await("the upgrade dialog", () -> login.activeDialog != null);
        login.activeDialog.findViewById(R.id.txt_delete_button).performClick();

        // A one-element array lets the polling lambda keep what it finds; each poll takes one
        // started activity off the queue, drops any that lacks the APK MIME type, and stops at the
        // first that has it.
        Intent[] install = new Intent[1];
        await("the installer", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        File apk = new File(app.getExternalCacheDir(), "ProPTT2_em.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(apk.getName(), install[0].getData().getLastPathSegment());
        // Fetches the APK again from the URL and requires the saved file to match it byte for
        // byte.
        try (InputStream served = new URL(UPGRADE_URL).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void phoneUpgradeOpensTheUpgradeUrl() throws Exception {
        com.lorletra.proptt.ui.LoginActivity login = Robolectric.buildActivity(com.lorletra.proptt.ui.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText("dave");
        ((EditText) login.findViewById(R.id.domain_input)).setText("standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText("dave123");
        login.findViewById(R.id.login_button).performClick();
        GettingIn.startedService(app, com.lorletra.proptt.service.PTTService.class);
        // On the phone build the upgrade shows on a new login screen, found as the next started
        // LoginActivity; pressing its connectionHelper's button must open the URL in a view intent
        // instead of downloading it.
        com.lorletra.proptt.ui.LoginActivity upgrade = GettingIn.next(login, com.lorletra.proptt.ui.LoginActivity.class);
        upgrade.connectionHelper.findViewById(R.id.txt_delete_button).performClick();

        Intent next = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(UPGRADE_URL, next.getDataString());
    }
}

/*
 * Checks RootActivity's static rules under Robolectric: how a key code maps to a button class from
 * the shared settings, how model-specific hardware key codes are recognised, and which telephony
 * network types count as 2G or 3G for video.
 */
package com.lorletra.proptt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import unnamed.AppSettings;
import unnamed.KeyMode;
import unnamed.ProPttClient;
import unnamed.SideButtonMode;

/** The static rules every screen's key and video handling rests on. */
@RunWith(RobolectricTestRunner.class)
public class RootActivityRulesTest {

    @Test
    public void keysAreClassifiedByTheConfiguredButtons() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The settings are installed in the static appConfig2 before classifying, since
        // classifyKey is static and takes only a key code.
        RootActivity.appConfig2 = settings;
        // Volume up is expected in class 1 and volume down in class 2, the same classes as the
        // first two custom values.
        settings.externalButtonType = KeyMode.VOLUME_UP;
        settings.lastPttPlayButtonType = SideButtonMode.VOLUME_DOWN;
        settings.customButtonValue = 500;
        settings.lastPttPlayButtonValue = 501;
        settings.videoShareButtonValue = 502;
        settings.customChannelPreviousButtonValue = 503;
        settings.customChannelNextButtonValue = 504;
        settings.customSosButtonValue = 505;
        assertEquals(1, RootActivity.classifyKey(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(2, RootActivity.classifyKey(KeyEvent.KEYCODE_VOLUME_DOWN));
        // Custom codes 500 to 505 map in order to classes 1 to 6; for example i = 3 checks that
        // 503, the previous-channel value, yields 4.
        int[] expected = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], RootActivity.classifyKey(500 + i));
        }
        // A key with no assignment classifies as 0.
        assertEquals(0, RootActivity.classifyKey(KeyEvent.KEYCODE_A));
        // The PTT button wins over any other assignment of the same key.
        settings.videoShareButtonValue = 500;
        assertEquals(1, RootActivity.classifyKey(500));
    }

    @Test
    public void hardwareKeysDependOnTheModel() {
        // A logger instance is installed before the model checks, and Build.MODEL is switched
        // through ShadowBuild between cases.
        RootActivity.logger = ProPttClient.getPrimaryInstance(RuntimeEnvironment.getApplication());
        // On TID715, code 132 is the PTT key and not SOS; on PNC360S the same code swaps roles.
        ShadowBuild.setModel("TID715");
        assertTrue(RootActivity.isPttKey(132));
        assertFalse(RootActivity.isSosKey(132));
        ShadowBuild.setModel("PNC360S");
        assertFalse(RootActivity.isPttKey(132));
        assertTrue(RootActivity.isSosKey(132));
        // On PNC360S, 220 and 221 are channel up and down, and each code answers for its own
        // direction only.
        assertTrue(RootActivity.isChannelUpKey(220));
        assertTrue(RootActivity.isChannelDownKey(221));
        assertFalse(RootActivity.isChannelUpKey(221));
    }

    @Test
    public void networkTypesDecideTheVideoQualityClass() {
        Application app = RuntimeEnvironment.getApplication();
        // Reading the network type from TelephonyManager needs READ_PHONE_STATE on newer platform
        // levels, so it is granted first.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // EDGE counts as 2G, HSPA as 3G and LTE as neither, so each case checks both predicates.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertTrue(RootActivity.is2GNetwork(app));
        assertFalse(RootActivity.is3GNetwork(app));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        assertFalse(RootActivity.is2GNetwork(app));
        assertTrue(RootActivity.is3GNetwork(app));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(RootActivity.is2GNetwork(app));
        assertFalse(RootActivity.is3GNetwork(app));
    }
}

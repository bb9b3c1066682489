/*
 * Checks that member positions sent with heartbeats reach another member's full map. heartbeatAt
 * makes a member's client report a fixed position through an inline location manager and send it
 * to the server. The test then builds the logged-in user's map and waits until both members have
 * markers. It also checks one marker's coordinates against the values that member sent.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.propttsdk.api.ILocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/** The full map of channel 101: bob's app shows the members whose heartbeats carried a location. */
@RunWith(RobolectricTestRunner.class)
public class FullMapTest extends TwoUsersTestBase {

    /** A member's heartbeat with its location (type 30: "lat:lng"), which the server requires of alice and carol (RequiredLocation). */
    private static void heartbeatAt(Member member, String latLng) throws Exception {
        // Type 30 carries the position in the value as "lat:lng", so the separate latitude and
        // longitude getters return empty strings.
        member.client.setLocationManager(new ILocationManager() {
            public int getLMType() { return 30; }
            public String getLMValue() { return latLng; }
            public String getLMLatitude() { return ""; }
            public String getLMLongitude() { return ""; }
        });
        // Location use is switched on before sending, so the client includes the position.
        member.client.setUseLocation(true);
        member.client.sendLocationToServer();
    }

    @Test
    public void theMembersHeartbeatLocationsShowAsMarkers() throws Exception {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        login("bob@standin.test", "bob123", 101);
        openOnSlot(3, 101);
        Member alice = other("alice@standin.test", "alice123", 101);
        Member carol = other("carol@standin.test", "carol123", 101);
        heartbeatAt(alice, "37.5:127.0");
        heartbeatAt(carol, "35.1:129.0");
        // Gives the server time to store both positions before the map asks for them.
        Thread.sleep(500);

        // Set before the activity is built. The markers read below are cast to osmdroid's Marker,
        // so the map must draw through osmdroid.
        AppSettings.getInstance(app).mapService = 20;
        FullMapActivity map = Robolectric.buildActivity(FullMapActivity.class).setup().get();
        await("both members' markers", () -> map.userOsmMarkers.containsKey("alice@standin.test") && map.userOsmMarkers.containsKey("carol@standin.test"));
        Marker marker = (Marker) map.userOsmMarkers.get("carol@standin.test");
        // The second member sent "35.1:129.0", so its marker must sit at latitude 35.1 and
        // longitude 129.0, to within 1e-9.
        assertEquals(35.1, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(129.0, marker.getPosition().getLongitude(), 1e-9);
    }
}

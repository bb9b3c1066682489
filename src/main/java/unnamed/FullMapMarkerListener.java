/*
 * Handles marker clicks on both osmdroid and Google Maps markers for the full-map screen. Each
 * handler looks up the marker's user id in the activity's table for that map type. If the
 * marker-dialog setting is on and the id belongs to another user, it opens a BuddyDialog for that
 * channel speaker on the current channel, titled with the marker title. Otherwise it shows the
 * marker's info window. Both handlers return true, consuming the click.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import org.osmdroid.views.MapView;

import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class FullMapMarkerListener implements GoogleMap.OnMarkerClickListener, org.osmdroid.views.overlay.Marker.OnMarkerClickListener {
  public final FullMapActivity activity;
  
  public FullMapMarkerListener(FullMapActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onMarkerClick(org.osmdroid.views.overlay.Marker marker, MapView mapView) {
    // osmdroid markers are keyed in osmMarkerUserIds, apart from the Google markers.
    String userId = (String) this.activity.osmMarkerUserIds.get(marker);
    if (this.activity.settings.showMarkerDialog && userId != null && !userId.equals("") && !this.activity.myUserId.equals(userId)) {
      new BuddyDialog(this.activity, (Record) RootActivity.appState.channelSpeakers.get(userId), 5, this.activity.currentChannel, true, marker.getTitle()).show();
    } else {
      marker.showInfoWindow();
    }
    // Returning true stops the map's default click handling.
    return true;
  }

  @Override
  public boolean onMarkerClick(Marker markerWrapper) {
    FullMapActivity activity = this.activity;
    
    try {
      String userId = (String) activity.googleMarkerUserIds.get(markerWrapper);
      
      // The dialog opens only when the setting is on, the marker maps to a non-empty user id, and
      // that id is not the user's own. Every other click shows the marker's info window.
      if (activity.settings.showMarkerDialog && userId != null && !userId.equals("") && !activity.myUserId.equals(userId)) {
        Record localContact = (Record) RootActivity.appState.channelSpeakers.get(userId);
        ProPttChannelController channel = activity.currentChannel;
        String title;
        // the dialog title is the marker's title
        title = markerWrapper.getTitle();
        BuddyDialog popup = new BuddyDialog(activity, localContact, 5, channel, true, title);
        popup.show();
      } else {
        markerWrapper.showInfoWindow();
      }
    } catch (Exception exception) {
      // A failure is logged with its message under the "APP" tag, and the click is still reported
      // as handled.
      exception.getStackTrace();
      RootActivity.logger.log("APP", "FullMapActivity,onMarkerClick,Exception:"
          + exception.getMessage());
    }
    return true;
  }
}

package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class FullMapMarkerListener implements ResultCallback2 {
  public final FullMapActivity activity;
  
  public FullMapMarkerListener(FullMapActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResult(MarkerWrapper markerWrapper) {
    FullMapActivity activity = this.activity;
    ConfigHolder localMarker = markerWrapper.delegate;
    
    // Any Exception raised here is logged, not passed to the caller.
    try {
      String userId = (String) activity.googleMarkerUserIds.get(markerWrapper);
      
      // The dialog opens only when the setting is on, the marker maps to a non-empty user id, and
      // that id is not the user's own. Every other click gets remote call 11 instead.
      if (activity.settings.showMarkerDialog && userId != null && !userId.equals("") && !activity.myUserId.equals(userId)) {
        Record localContact = (Record) RootActivity.appState.contacts.get(userId);
        ProPttChannelController channel = activity.currentChannel;
        String title;
        // remote call 6 on the marker delegate returns a string
        try {
          BaseBinderProxy proxy = (MarkerDelegateProxy) localMarker;
          // The dialog title is the string in the reply to call 6. The parcel is recycled after it
          // is read.
          Parcel reply = proxy.transactForReply(proxy.obtainRequest(), 6);
          title = reply.readString();
          reply.recycle();
        } catch (RemoteException e) {
          throw new RemoteCallException(e);
        }
        BuddyDialog popup = new BuddyDialog(activity, localContact, 5, channel, true, title);
        popup.show();
      } else {
        // remote call 11 on the marker delegate, no result
        try {
          BaseBinderProxy proxy = (MarkerDelegateProxy) localMarker;
          proxy.transactNoReply(proxy.obtainRequest(), 11);
        } catch (RemoteException e) {
          throw new RemoteCallException(e);
        }
      }
    } catch (Exception exception) {
      exception.getStackTrace();
      RootActivity.logger.log("APP", "FullMapActivity,onMarkerClick,Exception:"
          + exception.getMessage());
    }
  }
}

package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.ui.MapActivity;

/**
 * Once the map is ready, places a marker at the activity's location and then moves the camera
 * there in three remote steps.
 */
public final class MapReadyMarkerCallback implements MapReadyListener
{
    public final MapActivity mapActivity;

    public MapReadyMarkerCallback(MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    /**
     * The map is stored on the activity before the location check, so it is kept even when no
     * marker is placed.
     */
    @Override
    public final void onMapReady(ChannelCreateCallback map) {
        MapActivity activity = mapActivity;
        activity.mapState = map;

        try {
            // Without a location nothing else happens: no marker and no camera change.
            if (activity.latLng != null) {
                map.getSettings().apply();
                ChannelCreateCallback markerMap = activity.mapState;
                MarkerOptions options = new MarkerOptions();
                options.position(activity.latLng);
                options.b = activity.userName;
                markerMap.addMarker(options);
                activity.mapState.moveCamera(Result.forLatLng(activity.latLng));

                // Camera updates are built through the factory delegate and then passed to the map delegate
                ChannelCreateCallback firstMap = activity.mapState;
                // Each step asks the factory for an update, checks that it is non-null, and only
                // then sends it to the map delegate. The reply is recycled once its binder has
                // been read.
                RemoteObject firstUpdate;
                try {
                    RemoteProxy factory = Result.factory();
                    Parcel reply = factory.transact(factory.obtainParcel(), 1);
                    firstUpdate = RemoteObjectStub.asInterface(reply.readStrongBinder());
                    reply.recycle();
                    java.util.Objects.requireNonNull(firstUpdate);
                } catch (RemoteException e) {
                    // A failed call is rethrown here and caught by the outer handler, so every
                    // later step is skipped.
                    throw new RemoteCallException(e);
                }
                try {
                    RemoteProxy delegate = (MapDelegateProxy) firstMap.mapDelegate;
                    Parcel data = delegate.obtainParcel();
                    ParcelWriter.writeInterface(data, firstUpdate);
                    delegate.transactOneWay(data, 5);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }

                ChannelCreateCallback zoomMap = activity.mapState;
                RemoteObject zoomUpdate;
                try {
                    RemoteProxy factory = Result.factory();
                    Parcel data = factory.obtainParcel();
                    // A parcel is read back in the order it was written, so the arguments must
                    // stay in the order the remote method expects.
                    data.writeFloat(10.0F);
                    Parcel reply = factory.transact(data, 4);
                    zoomUpdate = RemoteObjectStub.asInterface(reply.readStrongBinder());
                    reply.recycle();
                    java.util.Objects.requireNonNull(zoomUpdate);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
                try {
                    RemoteProxy delegate = (MapDelegateProxy) zoomMap.mapDelegate;
                    Parcel data = delegate.obtainParcel();
                    ParcelWriter.writeInterface(data, zoomUpdate);
                    // The update, the int 2000 and a null interface are written in this order, and
                    // the remote side reads them in the same order.
                    data.writeInt(2000);
                    ParcelWriter.writeInterface(data, null);
                    delegate.transactOneWay(data, 7);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }

                LatLng target = activity.latLng;
                java.util.Objects.requireNonNull(target, "location must not be null.");
                // The final view is zoom 17 on the location, with no tilt and no bearing.
                CameraPosition position = new CameraPosition(target, 17.0F, 0.0F, 0.0F);
                ChannelCreateCallback positionMap = activity.mapState;
                RemoteObject positionUpdate;
                try {
                    RemoteProxy factory = Result.factory();
                    Parcel data = factory.obtainParcel();
                    ParcelWriter.writeParcelable(data, position);
                    Parcel reply = factory.transact(data, 7);
                    positionUpdate = RemoteObjectStub.asInterface(reply.readStrongBinder());
                    reply.recycle();
                    java.util.Objects.requireNonNull(positionUpdate);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
                try {
                    RemoteProxy delegate = (MapDelegateProxy) positionMap.mapDelegate;
                    Parcel data = delegate.obtainParcel();
                    ParcelWriter.writeInterface(data, positionUpdate);
                    delegate.transactOneWay(data, 5);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so onMapReady never throws to its caller.
            e.printStackTrace();
        }

    }
}

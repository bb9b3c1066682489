/*
 * Routes photo-picker results and place-lookup responses to one of two chat or location screens,
 * chosen by kind. onResult turns each picked URI into a string in a fresh queue on the owning chat
 * screen and then starts sending. onSuccess copies a fetched place's location, address, name and
 * first type onto the location screen and re-centres the map on one marker. The two branches in
 * each method mirror each other apart from the target class and the final send step.
 */
package unnamed;

import android.content.ClipData;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.encoders.EncodingException;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.SendLocationActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One adapter serving several callback interfaces. The kind field picks the branch in onResult,
 * and onSuccess, and owner is cast to the type that branch expects. A mismatched
 * owner and kind pair fails with ClassCastException only when the callback runs.
 */
public final class CallbackAdapter implements OnSuccessListener, ActivityResultCallback {
    // Selects which of the wrapped callbacks runs for the shared methods.
    public final int kind;
    public final Object owner;

    /**
     * kind must match the owner's class. Kind 1 needs the non-embedded ChatActivity for onResult
     * and kind 6 the non-embedded SendLocationActivity for onSuccess; any other value takes the
     * embedded screens.
     */
    public CallbackAdapter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // The photo pickers' result (the list of picked URIs) arrives here.
    @Override
    public void onActivityResult(Object obj) {
        onResult(obj);
    }

    /**
     * Expects obj to be a List of Uri. Kind 1 targets the non-embedded chat screen and every other
     * kind falls through to the embedded one.
     */
    public void onResult(Object obj) {
        switch (this.kind) {
            case 1: {
                ChatActivity chatActivity = (ChatActivity) this.owner;
                List list = (List) obj;
                DateComparator dateComparator = ChatActivity.ITEM_COMPARATOR;
                // An empty selection only logs, and the existing queue and imagePath are left as
                // they were.
                if (!list.isEmpty()) {
                    try {
                        Log.d("PhotoPicker", "Number of items selected: " + list.size());
                        // The queue is replaced rather than appended to, so entries left from an
                        // earlier pick are dropped. For three picked URIs the queue holds their
                        // three strings in picked order, and imagePath ends as the third.
                        chatActivity.imageQueue = new LinkedList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Uri uri = (Uri) list.get(i);
                            chatActivity.imagePath = uri.toString();
                            chatActivity.imageQueue.offer(chatActivity.imagePath);
                        }
                        // The filled queue is handed to ShowListTask with code 7, run on the UI
                        // thread.
                        chatActivity.runOnUiThread(new ShowListTask(chatActivity, 7));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Log.d("PhotoPicker", "No media selected");
                return;
            }
            default: {
                com.lorletra.proptt.embedded.ui.ChatActivity chatActivity = (com.lorletra.proptt.embedded.ui.ChatActivity) this.owner;
                List list = (List) obj;
                DateComparator dateComparator = com.lorletra.proptt.embedded.ui.ChatActivity.chatListComparator;
                if (!list.isEmpty()) {
                    try {
                        Log.d("PhotoPicker", "Number of items selected: " + list.size());
                        chatActivity.imageQueue = new LinkedList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Uri uri = (Uri) list.get(i);
                            // pendingFilePath plays the role imagePath has in the branch above and
                            // ends holding the last URI.
                            chatActivity.pendingFilePath = uri.toString();
                            chatActivity.imageQueue.offer(chatActivity.pendingFilePath);
                        }
                        // Here sending starts directly on the current thread rather than through
                        // ShowListTask.
                        chatActivity.sendQueuedImages();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Log.d("PhotoPicker", "No media selected");
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.kind;
        if (i == 6) {
            SendLocationActivity sendLocationActivity = (SendLocationActivity) this.owner;
            int requestCode = SendLocationActivity.requestCode;
            Place place = ((FetchPlaceResponse) obj).getPlace();
            sendLocationActivity.selectedLocation = place.getLocation();
            sendLocationActivity.selectedAddress = place.getFormattedAddress();
            sendLocationActivity.selectedName = place.getDisplayName();
            sendLocationActivity.placeNameView.setText(sendLocationActivity.selectedName);
            // Only the first listed type is kept; with a null or empty type list,
            // selectedPlaceType keeps whatever value it already held.
            if (!(place.getPlaceTypes() == null || place.getPlaceTypes().isEmpty())) {
                sendLocationActivity.selectedPlaceType = place.getPlaceTypes().get(0);
            }
            // Removing the previous marker first keeps a single selection marker on the map across
            // repeated lookups.
            Marker markerWrapper = sendLocationActivity.marker;
            if (markerWrapper != null) {
                markerWrapper.remove();
            }
            GoogleMap map = sendLocationActivity.map;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(sendLocationActivity.selectedLocation);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            // The new marker is stored so that the next lookup can remove it.
            sendLocationActivity.marker = map.addMarker(markerOptions);
            // moveCamera jumps to the selected location without animation and keeps the current
            // zoom.
            sendLocationActivity.map.moveCamera(CameraUpdateFactory.newLatLng(sendLocationActivity.selectedLocation));
        } else {
            com.lorletra.proptt.embedded.ui.SendLocationActivity sendLocationActivity = (com.lorletra.proptt.embedded.ui.SendLocationActivity) this.owner;
            int requestCode = com.lorletra.proptt.embedded.ui.SendLocationActivity.requestCode;
            Place place = ((FetchPlaceResponse) obj).getPlace();
            sendLocationActivity.selectedLocation = place.getLocation();
            sendLocationActivity.selectedAddress = place.getFormattedAddress();
            sendLocationActivity.selectedName = place.getDisplayName();
            sendLocationActivity.placeNameView.setText(sendLocationActivity.selectedName);
            // Same type rule as above: the first type wins, and an empty list leaves the earlier
            // value.
            if (!(place.getPlaceTypes() == null || place.getPlaceTypes().isEmpty())) {
                sendLocationActivity.selectedPlaceType = place.getPlaceTypes().get(0);
            }
            Marker markerWrapper = sendLocationActivity.marker;
            if (markerWrapper != null) {
                markerWrapper.remove();
            }
            GoogleMap map = sendLocationActivity.map;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(sendLocationActivity.selectedLocation);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            sendLocationActivity.marker = map.addMarker(markerOptions);
            sendLocationActivity.map.moveCamera(CameraUpdateFactory.newLatLng(sendLocationActivity.selectedLocation));
        }
    }
}

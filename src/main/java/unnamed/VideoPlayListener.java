/*
 * Callbacks for video playback errors and for each played queue element.
 */
package unnamed;

import com.lorletra.propttsdk.data.QueueElement;

public interface VideoPlayListener {

   void onVideoError(int what, int extra);

   void onVideoPlayed(int index, int size, QueueElement element);
}

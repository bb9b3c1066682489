/*
 * Points a MediaMetadataRetriever at a MediaDataSource through one static call.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

public abstract class MediaRetrieverUtils {
    public static void setRetrieverSource(MediaMetadataRetriever retriever, MediaDataSource src) {
        retriever.setDataSource(src);
    }
}

/*
 * Opens a content URI read-only as an asset file descriptor, passing no cancellation signal.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public abstract class MediaStoreUtils {
    public static AssetFileDescriptor openAssetFile(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        // Throws FileNotFoundException when the provider cannot open the URI.
        return contentResolver.openAssetFileDescriptor(uri, "r", null);
    }
}

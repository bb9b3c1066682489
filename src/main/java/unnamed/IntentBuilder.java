/*
 * Builder contract that collects a URI, flags and extras and produces a BuiltRequest from build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface IntentBuilder {
   void setUri(Uri uri);

   void setFlags(int flags);

   void setExtras(Bundle extras);

   BuiltRequest build();
}

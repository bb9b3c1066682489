/*
 * Builds a media controller for a session token by passing context and token straight to the
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

public final class SessionController extends android.support.v4.media.session.a {
    public SessionController(Context context, MediaSessionCompat.Token token) {
        super(context, token);
    }
}

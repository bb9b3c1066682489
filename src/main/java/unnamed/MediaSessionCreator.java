/*
 * Supplies the base media-session class with a platform session built by MediaSessionFactory from
 * the given context and tag.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;

public final class MediaSessionCreator extends MediaSessionImpl {
    @Override
    public final MediaSession createMediaSession(Context context, String tag) {
        return MediaSessionFactory.create(context, tag);
    }

    public MediaSessionCreator(Context context, String tag) {
        super(context, tag);
    }
}

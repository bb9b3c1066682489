package unnamed;

import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * Built twice (kinds 0 and 1) by the phone build's video share screen's constructor, which keeps
 * neither; it holds only what it is built with.
 */
public final class VideoShareCallback {
    public final VideoShareActivity activity;
    public final int kind;

    public VideoShareCallback(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}

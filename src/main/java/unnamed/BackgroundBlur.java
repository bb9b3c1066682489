/*
 * Keeps one lazily made set of blur settings and a cache for the blurred background bitmap.
 * blurInBackground starts a BlurTask only while blurState matches 1, and it moves the state to 2
 * first, so repeat calls do nothing until the state is set back. applyBlurredBackground later puts
 * the cached bitmap in as the window background, with the stored alpha and tint.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.lorletra.proptt.ui.MapActivity;

public final class BackgroundBlur {
    public static final BlurCache cache = new BlurCache(1);
    public static BackgroundBlur instance = null;
    public int alpha;
    public int blurState;
    public int tintColor;

    public static BackgroundBlur getInstance() {
        BackgroundBlur backgroundBlur = instance;
        if (backgroundBlur == null) {
            backgroundBlur = new BackgroundBlur();
            backgroundBlur.alpha = 100;
            // -1 stands for no tint, and applyBlurredBackground then skips the color filter.
            backgroundBlur.tintColor = -1;
            backgroundBlur.blurState = 1;
            instance = backgroundBlur;
        }
        return backgroundBlur;
    }

    public final void blurInBackground(Activity activity, Action action) {
        if (TextSizeUtil.sameValue(this.blurState, 1)) {
            this.blurState = 2;
            new BlurTask(this, activity, action).execute(new Void[0]);
        }
    }

    public final void applyBlurredBackground(MapActivity activity) {
        int size;
        synchronized (cache.lock) {
            // The count is read under the cache lock. With nothing cached, the window background
            // stays as it is.
            size = cache.count;
        }
        if (size != 0) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), (Bitmap) cache.get("KEY_CACHE_BLURRED_BACKGROUND_IMAGE"));
            bitmapDrawable.setAlpha(this.alpha);
            if (this.tintColor != -1) {
                bitmapDrawable.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
            }
            activity.getWindow().setBackgroundDrawable(bitmapDrawable);
        }
    }
}

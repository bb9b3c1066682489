package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

/**
 * Takes a picture of the activity's window, blurs it off the main thread (down-scaled, then
 * scaled back up), caches it under KEY_CACHE_BLURRED_BACKGROUND_IMAGE and then runs the action.
 * BackgroundBlur accepts a new task once this one has finished.
 */
public final class BlurTask extends AsyncTask<Void, Void, Bitmap> {
    public final BackgroundBlur blur;
    public final Activity activity;
    public final Action action;
    public Bitmap screenshot;

    public BlurTask(BackgroundBlur blur, Activity activity, Action action) {
        this.blur = blur;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onPreExecute() {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screenshot));
        }
    }

    @Override
    public final Bitmap doInBackground(Void... voids) {
        if (screenshot == null) {
            return null;
        }
        int width = screenshot.getWidth();
        int height = screenshot.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(screenshot, Math.max(1, width / 8), Math.max(1, height / 8), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    @Override
    public final void onPostExecute(Bitmap blurred) {
        if (blurred != null) {
            BackgroundBlur.cache.put("KEY_CACHE_BLURRED_BACKGROUND_IMAGE", blurred);
        }
        blur.blurState = 1;
        action.execute();
    }
}

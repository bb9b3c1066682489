/*
 * Splits the work across the three AsyncTask phases. onPreExecute draws the decor view at quarter
 * size on the main thread, and doInBackground blurs that bitmap in place. onPostExecute then adds
 * the bitmap full-screen to the content view and records it in state.view, after removing any
 * earlier overlay. The snapshot field carries the bitmap between phases, and a null snapshot skips
 * the later ones.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Takes a snapshot of the activity behind DisableDialogFragment, blurs it with state.blurRadius
 * off the main thread, and lays it over the activity's content as state.view.
 */
public final class LoadTask extends AsyncTask<Void, Void, Void> {
    public final TransitionHolder state;
    public Bitmap snapshot;

    public LoadTask(TransitionHolder state) {
        this.state = state;
    }

    @Override
    protected void onPreExecute() {
        if (state.activity == null) {
            return;
        }
        View decor = state.activity.getWindow().getDecorView();
        // Quarter size on each side: a 1080x1920 decor gives a 270x480 bitmap, a sixteenth of the
        // pixels. The 0.25 canvas scale fits the full-size drawing onto it.
        int width = decor.getWidth() / 4;
        int height = decor.getHeight() / 4;
        // A decor that has not been laid out yet has zero size, and returning here leaves snapshot
        // null.
        if (width <= 0 || height <= 0) {
            return;
        }
        snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(0.25f, 0.25f);
        decor.draw(canvas);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (snapshot != null && !isCancelled()) {
            // The radius is truncated to an int and kept at least 1, so a radius of 0.5 becomes 1.
            blur(snapshot, Math.max(1, (int) state.blurRadius));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (snapshot == null || state.activity == null) {
            return;
        }
        // Removing the previous overlay first stops overlays from stacking up when the task runs
        // again.
        if (state.view != null && state.view.getParent() != null) {
            ((ViewGroup) state.view.getParent()).removeView(state.view);
        }
        ImageView image = new ImageView(state.activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(snapshot);
        ViewGroup content = state.activity.findViewById(android.R.id.content);
        // -1 is MATCH_PARENT in both directions, so FIT_XY stretches the quarter-size bitmap back
        // over the whole content area.
        content.addView(image, new FrameLayout.LayoutParams(-1, -1));
        state.view = image;
    }

    /** Box blur, one horizontal and one vertical pass of the given radius. */
    static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // The first pass walks each row (step 1, rows w apart) into out. The second swaps length
        // and lines to walk each column (step w, columns 1 apart) back into pixels.
        pass(pixels, out, w, h, radius, 1, w);
        pass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts the pixels actually summed. With
                // radius 2, pixel 0 averages pixels 0 to 2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned, while the other channels are masked to 0-255.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

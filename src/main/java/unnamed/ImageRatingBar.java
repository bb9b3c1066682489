/*
 * RatingBar that runs a theme check and then hands its attributes to a ChannelCreateCallback built
 * in the constructor. When that helper holds a sample tile bitmap, measuring resizes the bar to
 * fit the tile repeated once per star. Without a tile, the superclass measurement stands
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.lorletra.proptt.embedded.R;

public final class ImageRatingBar extends RatingBar {
    public final ChannelCreateCallback callback;

    public ImageRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        TintHelper.checkTheme(getContext(), this);
        ChannelCreateCallback helper = new ChannelCreateCallback(this);
        this.callback = helper;
        // The helper is created and stored in callback before attributes load, so onMeasure can
        // read its sampleTile.
        helper.loadFromAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        Bitmap bitmap = (Bitmap) this.callback.sampleTile;
        // Example: a 20 px tile and 5 stars ask for 100 px, which resolveSizeAndState then fits to
        // the width spec i.
        if (bitmap != null) {
            // Width follows the tile bitmap repeated once per star.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), i, 0), getMeasuredHeight());
        }
    }
}

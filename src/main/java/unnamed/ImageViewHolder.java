package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Views of one picture cell of the gallery picker (ImageGridAdapter, other view types).
 */
public final class ImageViewHolder {
    public ImageView imageView;
    public View selectionOverlay;
}

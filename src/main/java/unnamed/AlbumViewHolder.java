package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one album cell of the gallery picker (ImageGridAdapter, view type 0).
 */
public final class AlbumViewHolder {
    public ImageView imageView;
    public TextView nameView;
}

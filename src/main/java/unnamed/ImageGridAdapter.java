/*
 * Binds a list into grid cells, either album tiles with a name and cover image or image tiles with
 * a selection overlay. Each cell reuses its inflated view through a holder kept in the view tag,
 * resizes its views to imageSize and hands image loading to Glide with a placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * Grid adapter for two item kinds. viewType 0 binds ChannelInfo2 (album) entries and any other value binds
 * Image entries. items must hold that kind, or the casts in getView throw.
 */
public final class ImageGridAdapter extends BaseAdapter {
    public ArrayList items;
    public Context context;
    /**
     * Edge length applied to both sides of every tile; it is set from outside and stays 0 until
     * then.
     */
    public int imageSize;
    public final int viewType;
    public final LayoutInflater inflater;

    public ImageGridAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The id is simply the position.
        return pos;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder albumViewHolder = null;
        ImageViewHolder imageViewHolder = null;
        switch (viewType) {
            case 0:
                // A view is inflated only when none is recycled; a recycled view carries its
                // holder in the tag, so the holder kind must match viewType.
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.grid_view_item_album_select, null);
                    albumViewHolder = new AlbumViewHolder();
                    albumViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
                    albumViewHolder.nameView = (TextView) convertView.findViewById(R.id.text_view_album_name);
                    convertView.setTag(albumViewHolder);
                } else {
                    albumViewHolder = (AlbumViewHolder)convertView.getTag();
                }

                // The size is reapplied on every bind, so a recycled view takes the current
                // imageSize.
                albumViewHolder.imageView.getLayoutParams().width = imageSize;
                albumViewHolder.imageView.getLayoutParams().height = imageSize;

                // A null or empty name is replaced by a name taken from the item's code, which is
                // treated as a slash-separated path.
                if (((ChannelInfo2)this.items.get(position)).name == null || ((ChannelInfo2)this.items.get(position)).name.equals("")) {
                    // Unnamed album: show the parent folder name of its path
                    try {
                        String[] tempAlbumNameSplit = ((ChannelInfo2)this.items.get(position)).code.split("/");
                        // The second-to-last segment is used: "/storage/DCIM/Camera/a.jpg" splits
                        // into five parts, and index 3 gives "Camera".
                        if (tempAlbumNameSplit.length > 0)
                            albumViewHolder.nameView.setText(tempAlbumNameSplit[tempAlbumNameSplit.length - 2]);
                        else
                            albumViewHolder.nameView.setText(((ChannelInfo2)this.items.get(position)).name);
                    } catch (Exception e) {
                        // Any exception while splitting or indexing shows the stored name as it
                        // is.
                        e.getStackTrace();
                        albumViewHolder.nameView.setText(((ChannelInfo2)this.items.get(position)).name);
                    }
                }
                else
                    albumViewHolder.nameView.setText(((ChannelInfo2)this.items.get(position)).name);

                ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                        .load(((ChannelInfo2)this.items.get(position)).code)
                        .placeholder(R.drawable.image_placeholder))
                        .centerCrop())
                        .into(albumViewHolder.imageView);

                break;

            default:
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.grid_view_item_image_select, null);
                    imageViewHolder = new ImageViewHolder();

                    imageViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
                    imageViewHolder.selectionOverlay = convertView.findViewById(R.id.view_alpha);

                    convertView.setTag(imageViewHolder);
                } else {
                    imageViewHolder = (ImageViewHolder)convertView.getTag();
                }

                imageViewHolder.imageView.getLayoutParams().width = imageSize;
                imageViewHolder.imageView.getLayoutParams().height = imageSize;
                imageViewHolder.selectionOverlay.getLayoutParams().width = imageSize;
                imageViewHolder.selectionOverlay.getLayoutParams().height = imageSize;

                // Both branches set the overlay alpha and the foreground, so a recycled cell does
                // not keep the previous item's check mark; the foreground cast needs a FrameLayout
                // as the layout root.
                if (((Image)this.items.get(position)).selected)
                {
                    imageViewHolder.selectionOverlay.setAlpha(0.5f);
                    ((FrameLayout)convertView).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
                }
                else
                {
                    imageViewHolder.selectionOverlay.setAlpha(0);
                    ((FrameLayout)convertView).setForeground(null);
                }

                ((RequestBuilder) Glide.with(context)
                        .load(((Image)this.items.get(position)).path)
                        .placeholder(R.drawable.image_placeholder))
                        .into(imageViewHolder.imageView);
                break;
        }
        return convertView;
    }
}

/*
 * Builds one pager page per cursor row, showing a chat image with zoom support or a default
 * picture. instantiateItem moves the shared cursor to the page's position. It reads a URI string
 * from column 10 and a media type from column 11, inflates the page, and fills its image from the
 * repository's cache, a resized decode or the default drawable. The inflated view is both added to
 * the pager and returned as the page key, which is why destroyItem removes it directly and
 * isViewFromObject compares by identity.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatImageActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class ChatImagePagerAdapter2 extends PagerAdapterBase {
    /**
     * Reassigned on every instantiateItem call, so it refers to the most recently built page,
     * which may not be the one on screen.
     */
    public ImageView currentImage;
    public final ChatImageActivity activity;
    public final LayoutInflater inflater;
    public final Cursor cursor;
    public final PttRepository imageCache;
    public final String logTag = ChatImagePagerAdapter2.class.getSimpleName();

    public ChatImagePagerAdapter2(ChatImageActivity activity, Cursor cursor) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cursor = cursor;
        this.imageCache = PttRepository.getInstance(activity);
    }

    @Override
    public final void destroyItem(ViewPager container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // An empty cursor yields zero pages, so instantiateItem is never asked for a row.
        return this.cursor.getCount();
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        Cursor cursor = this.cursor;
        // The cursor is shared by all pages, so it must be repositioned before the column reads
        // below. Otherwise they would return whichever row the previous call left it on.
        cursor.moveToPosition(position);
        String uriTxt = cursor.getString(10);
        int mediaType = cursor.getInt(11);
        String logMessage = TextSizeUtil.concat(" uriString : ", uriTxt, " cursor positon : ").append(cursor.getPosition()).toString();
        DLog.log(this.logTag, logMessage);
        View itemView = this.inflater.inflate(R.layout.custom_pager_image, null);
        this.currentImage = (ImageView) itemView.findViewById(R.id.big_image);
        // A cache miss returns null, which sends a type-1 item down the decode path.
        Bitmap bitmapFromUri = (Bitmap) this.imageCache.chatImageCache.get(uriTxt);
        RootActivity activity = this.activity;
        // Only media type 1 is treated as a picture. Every other type shows the default drawable
        // and gets no zoom attacher.
        if (mediaType != 1) {
            this.currentImage.setImageResource(R.drawable.chat_default_image);
        } else {
            if (bitmapFromUri == null) {
                try {
                    Bitmap decoded = CommonUtils.resizeBitmap(activity, uriTxt);
                    this.currentImage.setImageBitmap(decoded);
                } catch (Exception ex) {
                    currentImage.setImageResource(R.drawable.chat_default_image);
                }
            } else {
                currentImage.setImageBitmap(bitmapFromUri);
            }
            ZoomAttacher attacher = new ZoomAttacher(currentImage);
            attacher.listener = new ChangeObserver(this, 23);
        }
        container.addView(itemView);
        itemView.setOnClickListener(null);
        activity.applyFontForLocale(activity, itemView);
        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }
}

/*
 * Supplies ViewPager pages, one per cursor row, for full-screen chat images. instantiateItem moves
 * the shared cursor to the requested position and reads the image path and message type from
 * columns 10 and 11. It then inflates a page layout and fills its image view from the repository's
 * chat image cache, from a freshly resized bitmap, or with a default drawable. Each page is added
 * to the pager and returned as its own key object, which isViewFromObject and destroyItem rely on.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatImageActivity;
import com.lorletra.propttsdk.utils.DLog;

/**
 * Chat Image Pager Adapter. Pages through the chat images of a cursor.
 */
public final class ChatImagePagerAdapter extends PagerAdapterBase {

    public final String logTag = ChatImagePagerAdapter.class.getSimpleName();
    public final ChatImageActivity activity;
    public final LayoutInflater inflater;

    public final PttRepository imageLoader;
    public final Cursor cursor;
    /**
     * Overwritten on every instantiateItem call, so it refers to the page built last, which is not
     * necessarily the page on screen.
     */
    public ImageView currentImage;

    /**
     * init ChatImagePagerAdapter.
     *
     * @param activity Activity
     * @param cursor Cursor
     */
    public ChatImagePagerAdapter(final ChatImageActivity activity, final Cursor cursor) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cursor = cursor;
        this.imageLoader = PttRepository.getInstance(activity);
    }

    @Override
    public final int getCount() {
        return cursor.getCount();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public final void destroyItem(final ViewPager viewPager, final int position, final Object object) {
        viewPager.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(final ViewPager viewPager, final int position) {

        // Get cursor item
        cursor.moveToPosition(position);
        final String imagePath = cursor.getString(10);
        final int messageType = cursor.getInt(11);

        DLog.log(logTag, " uriString : " + imagePath + " cursor positon : " + cursor.getPosition());

        final View imageLayout = inflater.inflate(R.layout.custom_pager_image, null);

        this.currentImage = (ImageView) imageLayout.findViewById(R.id.big_image);

        // Cache from imageloader
        final Bitmap cachedImage = (Bitmap) imageLoader.chatImageCache.get(imagePath);
        // Only type 1 rows get a real image and a zoom attacher; every other type shows the
        // default drawable with no zoom support.
        if (messageType != 1) {
            currentImage.setImageResource(R.drawable.chat_default_image);
        } else {
            // On a cache miss a resized bitmap is decoded from the path. Any exception during that
            // falls back to the default drawable, but zoom is still attached afterwards.
            if (cachedImage == null) {
                try {
                    final Bitmap scaledBitmap = CommonUtils.resizeBitmap(activity, imagePath);
                    currentImage.setImageBitmap(scaledBitmap);
                } catch (Exception e) {
                    currentImage.setImageResource(R.drawable.chat_default_image);
                }
            } else {
                currentImage.setImageBitmap(cachedImage);
            }

            final ZoomAttacher mAttacher = new ZoomAttacher(currentImage);
            mAttacher.listener = new ChangeObserver(this, 22);
        }

        viewPager.addView(imageLayout);

        imageLayout.setOnClickListener(null);

        return imageLayout;
    }
}

/*
 * Shows a four-page tutorial in a ViewPager over a blurred window background. The background comes
 * from a shared blur cache. onCreate reports RESULT_OK first and builds the window. If the cache
 * holds any entries, it paints the cached bitmap with the shared BackgroundBlur alpha and tint,
 * then removes that entry so it is used only once. Last, it attaches a TutorialPagerAdapter and a
 * PagerListener built with this activity and 4. The four indicator ImageViews are stored in public
 * fields, so code holding the activity can reach them.
 */
package com.lorletra.proptt.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;

import java.util.LinkedHashMap;

import unnamed.BackgroundBlur;
import unnamed.BlurCache;
import unnamed.Holder;
import unnamed.PagerListener;
import unnamed.TutorialPagerAdapter;

public class TutorialActivity extends FragmentActivity {
    // [Field Information]
    public ViewPager pager;
    public ImageView firstIndicator;
    public ImageView secondIndicator;
    public ImageView thirdIndicator;
    public ImageView fourthIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TutorialPagerAdapter pagerAdapter;
        super.onCreate(savedInstanceState);
        // The result is set before anything else, so unless later code changes it, the caller
        // receives RESULT_OK when the activity finishes.
        setResult(RESULT_OK);
        // FEATURE_NO_TITLE has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutorial);
        RootActivity.setEdgeToEdge(this,false);

        // [Tasks Information]
        // 1. Set blurred background.
        {
            final BackgroundBlur blur = BackgroundBlur.getInstance();
            // Drawable alpha runs from 0 to 255, so 80 draws the blurred image at about 31%
            // opacity.
            blur.alpha     = 80;
            blur.tintColor = Color.parseColor("#FFFFFF");
            {
                final BlurCache cache = BackgroundBlur.cache;
                final int       flag;

                synchronized (cache.lock) {
                    // Only the entry count is read under the lock; the lookup by key below runs
                    // outside it.
                    flag = cache.count;
                }
                if (flag != 0) {
                    final Bitmap         image;
                    final BitmapDrawable drawable;

                    image    = (Bitmap) cache.get("KEY_CACHE_BLURRED_BACKGROUND_IMAGE");
                    drawable = new BitmapDrawable(getResources(), image);
                    drawable.setAlpha(blur.alpha);
                    // -1 is the int for opaque white (0xFFFFFFFF), which is what parseColor
                    // returns for the tint set above, so with these values no color filter is
                    // applied.
                    if (blur.tintColor != -1) {
                        drawable.setColorFilter(blur.tintColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    getWindow().setBackgroundDrawable(drawable);

                    // The cached image is consumed once it has been used.
                    synchronized (cache.lock) {
                        final String key;

                        key = "KEY_CACHE_BLURRED_BACKGROUND_IMAGE";
                        // remove returns a value only when the key was present, so the count drops
                        // once per real removal and never for an absent key.
                        if (((LinkedHashMap) cache.holder.value).remove(key) != null) {
                            cache.count--;
                        }
                    }
                }
            }
        }

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        firstIndicator = (ImageView) findViewById(R.id.tutorial_number1);
        secondIndicator = (ImageView) findViewById(R.id.tutorial_number2);
        thirdIndicator = (ImageView) findViewById(R.id.tutorial_number3);
        fourthIndicator = (ImageView) findViewById(R.id.tutorial_number4);

        pager.addOnPageChangeListener(new PagerListener(this,4));

    }
}

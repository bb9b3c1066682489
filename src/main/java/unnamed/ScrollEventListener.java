/*
 * Provides a ViewPager page-change listener whose only data is the int index set once in the
 * constructor; neither the selected position, the scroll state nor the scroll offset passed in is
 * kept.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Every page-change callback here only reads index and returns, so registering this listener
 * changes no state.
 */
public final class ScrollEventListener implements ViewPager.OnPageChangeListener {
    /**
     * Set once by the constructor and never changed afterwards.
     */
    public final int index;

    public ScrollEventListener(int i) {
        this.index = i;
    }

    private final void onIdle(int i) {
    }

    private final void onLongPress(int i) {
    }

    private final void onScrollStep(int i, float f) {
    }

    private final void onTouchDown(int i) {
    }

    private final void onTouchUp(int i) {
    }

    private final void onZoomStep(int i, float f) {
    }

    @Override
    public final void onPageSelected(int i) {
        int i2 = this.index;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        int i2 = this.index;
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
        int i2 = this.index;
    }
}

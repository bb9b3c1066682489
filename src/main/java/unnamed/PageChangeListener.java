/*
 * Page-change callback base whose scroll hooks are empty defaults, so subclasses need implement
 * only onPageSelected.
 */
package unnamed;

public abstract class PageChangeListener {
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public abstract void onPageSelected(int position);
}

/*
 * Abstract ViewPager adapter that turns PagerAdapter's ViewGroup callbacks into ViewPager-typed
 * abstract methods by casting the container. It gives empty defaults for the update, state and
 * current-item hooks, and saveState returns null, so no pager state is saved.
 */
package unnamed;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapterBase extends PagerAdapter {
   /**
    * This observable is separate from PagerAdapter's own observers, and nothing in this class
    * registers with it or notifies it.
    */
   public final DataSetObservable dataSetObserver = new DataSetObservable();

   public abstract void destroyItem(ViewPager pager, int position, Object item);

   @Override
   public void destroyItem(ViewGroup container, int position, Object item) {
      // The cast throws ClassCastException if the container is any ViewGroup other than a
      // ViewPager.
      destroyItem((ViewPager) container, position, item);
   }

   public void endUpdate() {
   }

   public abstract int getCount();

   public abstract Object instantiateItem(ViewPager pager, int position);

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      return instantiateItem((ViewPager) container, position);
   }

   public abstract boolean isViewFromObject(View view, Object item);

   public void restoreState(Parcelable state, ClassLoader loader) {
   }

   public Parcelable saveState() {
      return null;
   }

   public void setCurrentItem(Object item) {
   }

   public void beginUpdate(ViewPager pager) {
   }
}

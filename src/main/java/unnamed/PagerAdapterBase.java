package unnamed;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This is the base for pager adapters. Subclasses supply the count, item creation and removal, and
 * view matching. The update and state hooks do nothing by default.
 */
public abstract class PagerAdapterBase {
   public final DataSetObservable dataSetObserver = new DataSetObservable();

   public abstract void removeItem(ViewPager pager, int position, Object item);

   public void endUpdate() {
   }

   public abstract int getCount();

   public abstract Object createItem(ViewPager pager, int position);

   public abstract boolean isViewOfItem(View view, Object item);

   public void restoreState(Parcelable state, ClassLoader loader) {
   }

   /**
    * By default there is no state to save.
    */
   public Parcelable saveState() {
      return null;
   }

   public void setCurrentItem(Object item) {
   }

   public void beginUpdate(ViewPager pager) {
   }
}

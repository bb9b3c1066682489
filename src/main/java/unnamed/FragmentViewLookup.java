/*
 * ViewFinder that prefers its delegate and falls back to the fragment's dialog. findViewById
 * searches the delegate when it has a view, otherwise the Dialog in the fragment's l field, and
 * returns null when there is no dialog. hasView also counts the fragment's p flag.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FragmentViewLookup extends ViewFinder {
   public final androidx.fragment.app.g fragment;
   public final ViewFinder delegate;

   public FragmentViewLookup(androidx.fragment.app.g fragment, ViewFinder delegate) {
      this.fragment = fragment;
      this.delegate = delegate;
   }

   @Override
   public final View findViewById(int id) {
      ViewFinder delegate = this.delegate;
      if (delegate.hasView()) {
         return delegate.findViewById(id);
      } else {
         Dialog dialog = this.fragment.l;
         return dialog != null ? dialog.findViewById(id) : null;
      }
   }

   @Override
   public final boolean hasView() {
      return this.delegate.hasView() || this.fragment.p;
   }
}

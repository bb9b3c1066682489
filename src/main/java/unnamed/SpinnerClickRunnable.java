/*
 * When run, opens the given Spinner by calling performClick; every index value leads to the same
 * click.
 */
package unnamed;

import android.widget.Spinner;

import com.lorletra.proptt.ui.RootActivity;

public final class SpinnerClickRunnable implements Runnable {
   public final int index;
   public final Spinner spinner;

   public SpinnerClickRunnable(Spinner spinner, int index) {
      this.index = index;
      this.spinner = spinner;
   }

   @Override
   public final void run() {
      PttRepository state;
      Spinner target;
      // Index 0 clicks directly, and any other value also reads RootActivity.appState before
      // clicking.
      switch(this.index) {
      case 0:
         target = this.spinner;
         target.performClick();
         break;
      default:
         state = RootActivity.appState;
         target = this.spinner;
         target.performClick();
      }

   }
}

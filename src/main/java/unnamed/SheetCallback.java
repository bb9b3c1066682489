/*
 * Callbacks for a sheet view: its dismissal, and changes to its integer drag state.
 */
package unnamed;

import android.view.View;

public interface SheetCallback {

    void onDismiss(View sheet);

    void onDragStateChanged(int newState);
}

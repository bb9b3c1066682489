/*
 * Contract for an action mode's lifecycle: create, prepare and item-click hooks return a boolean,
 * and destroy takes only the mode.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked2(ActionModeHandle mode, MenuItem item);

    boolean onCreateActionMode(ActionModeHandle mode, Menu menu);

    void onDestroyActionMode2(ActionModeHandle mode);

    boolean onPrepareActionMode(ActionModeHandle mode, ActionMenu menu);
}

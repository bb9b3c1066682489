/*
 * Returns false for every editor action, which leaves each action to the TextView's default
 * handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoOpEditorActionListener implements TextView.OnEditorActionListener
{
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        return false;
    }
}

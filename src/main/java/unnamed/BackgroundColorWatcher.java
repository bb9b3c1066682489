/*
 * A View used for its onConfigurationChanged callback: on each configuration change it reads the
 * watched container's background color. When that color differs from the one remembered in the
 * shared BackgroundState, it stores the new value and then goes through the state's holders from
 * the last to the first, looking at each holder's items.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class BackgroundColorWatcher extends View
{

    /**
     * Holds the last seen background color.
     */
    public final BackgroundState owner;

    /**
     * View group whose background color is watched.
     */
    public final ViewGroup container;
    public BackgroundColorWatcher(final BackgroundState owner, final Context context, final ViewGroup container) {
        super(context);
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        final BackgroundState owner = this.owner;
        final ArrayList holders = owner.holders;
        // Only a plain ColorDrawable yields a color; a null background or any other kind of
        // drawable counts as 0.
        final Drawable background = this.container.getBackground();
        int color;
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable)background).getColor();
        }
        else {
            color = 0;
        }
        // Unchanged colors return early, so the holders are only visited when the remembered value
        // actually changes.
        if (owner.backgroundColor == color) {
            return;
        }
        owner.backgroundColor = color;
        for (int i = holders.size() - 1; i >= 0; --i) {
            final ArrayList items = ((ListHolder) holders.get(i)).items;
            int j = items.size() - 1;
            if (j >= 0) {
                throw DebugLog.elementError(items, j);
            }
        }
    }
}

/*
 * On the first attach or detach of the view it is registered on, inserts the watcher view as the
 * parent's first child, then unregisters itself so the insertion happens only once.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class AddViewOnAttachListener implements View.OnAttachStateChangeListener {
    public final ViewGroup parent;
    public final BackgroundColorWatcher view;

    public AddViewOnAttachListener(ViewGroup parent, BackgroundColorWatcher view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        this.parent.addView(this.view, 0);
        v.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        this.parent.addView(this.view, 0);
        v.removeOnAttachStateChangeListener(this);
    }
}

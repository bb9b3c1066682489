/*
 * Puts a view inside a FrameLayout built on the view's own context and keeps it typed as
 * CollapsibleActionView; the constructor's cast throws for any other kind of view.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements ExpandableView {
    public final CollapsibleActionView actionView;

    public ActionViewWrapper(View view) {
        super(view.getContext());
        this.actionView = (CollapsibleActionView) view;
        addView(view);
    }
}

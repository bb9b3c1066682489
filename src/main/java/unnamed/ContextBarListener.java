package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Animation listener that applies the stored visibility to the context bar when the animation ends, unless it was
 * cancelled.
 */
public final class ContextBarListener implements AnimationListener {
    public final View view;
    public boolean cancelled;
    public int visibility;

    public ContextBarListener(FloatingActionButton view) {
        this.cancelled = false;
        this.visibility = 0;
        this.view = view;
    }

    @Override
    public void onHideEnd() {
        if (!this.cancelled) {
            // The context bar applies the visibility itself; any other view has it set directly.
            if (this.view instanceof ActionBarContextView) {
                ActionBarContextView actionBarContextView = (ActionBarContextView) this.view;
                actionBarContextView.h = null;
                ActionBarContextView.b(actionBarContextView, this.visibility);
            } else {
                this.view.setVisibility(this.visibility);
            }
        }
    }

    @Override
    public void onHideStart() {
        // A started hide sets cancelled, so onHideEnd applies nothing until onShowEnd clears the
        // flag.
        this.cancelled = true;
    }

    @Override
    public void onShowEnd() {
        if (this.view instanceof ActionBarContextView) {
            ActionBarContextView.a((ActionBarContextView) this.view);
        }
        this.cancelled = false;
    }

    /**
     * This constructor leaves visibility at its default of 0.
     */
    public ContextBarListener(ActionBarContextView view) {
        this.view = view;
        this.cancelled = false;
    }
}

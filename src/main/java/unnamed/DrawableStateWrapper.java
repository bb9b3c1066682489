/*
 * Drawable constant state that works in one of two modes, chosen by its constructor. In mode 0 it
 * wraps another ConstantState, and each newDrawable call builds a fresh VectorDrawableWrapper
 * around a new inner drawable. In mode 1 it holds one WrappedDrawable and otherwise falls back to
 * the base class.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableStateWrapper extends Drawable.ConstantState {
    /**
     * 0 when wrapped is a Drawable.ConstantState and 1 when it is a WrappedDrawable; every method
     * casts wrapped by this value, so both are set together in the constructor and never change.
     */
    public final int mode;
    public final Object wrapped;

    public DrawableStateWrapper(Drawable.ConstantState wrapped2) {
        this.mode = 0;
        this.wrapped = wrapped2;
    }

    @Override
    public boolean canApplyTheme() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).canApplyTheme();
            default:
                return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).getChangingConfigurations();
            default:
                return 0;
        }
    }

    @Override
    public final Drawable newDrawable() {
        switch (this.mode) {
            case 0:
                // The wrapper gets null at construction and its drawable is filled in afterwards;
                // the inner drawable's callback then points at the wrapper's callbackWrapper.
                VectorDrawableWrapper wrapper = new VectorDrawableWrapper(null);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable();
                wrapper.drawable = newDrawable;
                newDrawable.setCallback(wrapper.callbackWrapper);
                return wrapper;
            default:
                // Returns the held WrappedDrawable itself, not a copy, so every caller of this
                // state shares one instance.
                return (WrappedDrawable) this.wrapped;
        }
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        switch (this.mode) {
            case 0:
                VectorDrawableWrapper wrapper = new VectorDrawableWrapper(null);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources);
                wrapper.drawable = newDrawable;
                newDrawable.setCallback(wrapper.callbackWrapper);
                return wrapper;
            default:
                // The base Resources overloads call newDrawable(), so mode 1 still hands back the
                // same held instance.
                return super.newDrawable(resources);
        }
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.mode) {
            case 0:
                VectorDrawableWrapper wrapper = new VectorDrawableWrapper(null);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources, theme);
                wrapper.drawable = newDrawable;
                newDrawable.setCallback(wrapper.callbackWrapper);
                return wrapper;
            default:
                return super.newDrawable(resources, theme);
        }
    }

    public DrawableStateWrapper(WrappedDrawable wrapped2) {
        this.mode = 1;
        this.wrapped = wrapped2;
    }
}

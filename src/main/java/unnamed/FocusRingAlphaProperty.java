/*
 * An animatable float property bound to the m field of a FocusRingDrawable.
 */
package unnamed;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingAlphaProperty extends FloatProperty {
    public FocusRingAlphaProperty(String str) {
        super(str);
    }

    @Override // android.util.Property
    public final Object get(Object obj) {
        // The float is boxed because the generic Property getter returns an Object.
        return Float.valueOf(((FocusRingDrawable) obj).m);
    }

    @Override // android.util.FloatProperty
    public final void setValue(Object obj, float f) {
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) obj;
        focusRingDrawable.m = f;
        // Invalidating after the write makes the drawable redraw with the new value; without it,
        // the change would wait for some unrelated redraw.
        focusRingDrawable.invalidateSelf();
    }
}

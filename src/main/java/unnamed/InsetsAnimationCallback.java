/*
 * Bridges platform window-insets animation callbacks to a host that works with
 * InsetsAnimationHelper wrappers. Each platform animation gets one wrapper, created on first sight
 * and cached in animationStates until onEnd, so the host sees the same object from onPrepare
 * through onEnd. onProgress copies each running animation's fraction into its wrapper before it
 * hands the list to the host. onStart converts the bounds to the host's type and back again.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    /**
     * Reused on every onProgress call instead of building a new list per frame. animationsView is
     * a read-only view of this same list, so its contents change between frames.
     */
    public ArrayList animationsBuffer;
    public List animationsView;
    /**
     * Maps each platform animation to its wrapper. An entry is removed in onEnd.
     */
    public final HashMap animationStates;
    public final InsetsAnimationCallback2 host;

    public InsetsAnimationCallback(InsetsAnimationCallback2 insetsAnimationCallback2) {
        // The host's dispatchMode is passed to the platform, which uses it to decide whether child
        // views also receive these callbacks.
        super(insetsAnimationCallback2.dispatchMode);
        this.animationStates = new HashMap();
        this.host = insetsAnimationCallback2;
    }

    public final InsetsAnimationHelper getAnimationState(WindowInsetsAnimation windowInsetsAnimation) {
        HashMap hashMap = this.animationStates;
        InsetsAnimationHelper helper = (InsetsAnimationHelper) hashMap.get(windowInsetsAnimation);
        // An animation first seen here, for example in onProgress without an earlier onPrepare,
        // still gets a wrapper.
        if (helper == null) {
            helper = new InsetsAnimationHelper(0, null, 0L);
            helper.impl = new InsetsAnimationWrapper(windowInsetsAnimation);
            hashMap.put(windowInsetsAnimation, helper);
        }
        return helper;
    }

    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        this.host.onEnd(this.getAnimationState(windowInsetsAnimation));
        // The entry is removed only after the host is notified, so the host can still use the
        // wrapper. Without the removal, the map would keep every finished animation.
        this.animationStates.remove(windowInsetsAnimation);
    }

    public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
        this.host.onPrepare(this.getAnimationState(windowInsetsAnimation));
    }

    public final WindowInsets onProgress(WindowInsets windowInsets, List list) {
        int i;
        if (this.animationsBuffer == null) {
            ArrayList arrayList = new ArrayList(list.size());
            this.animationsBuffer = arrayList;
            this.animationsView = Collections.unmodifiableList((List)arrayList);
        } else {
            this.animationsBuffer.clear();
        }
        // Walks the platform list from its last element, so the buffer holds the animations in
        // reverse order.
        i = list.size() - 1;
        while (i >= 0) {
        	WindowInsetsAnimation item = (WindowInsetsAnimation) list.get(i);
        	InsetsAnimationHelper insetsAnimationHelper = getAnimationState(item);
            float fraction = item.getFraction();
            // The wrapper's fraction is refreshed each frame before the host reads it.
            insetsAnimationHelper.impl.setFraction(fraction);
            this.animationsBuffer.add(insetsAnimationHelper);
            --i;
        }
        // The platform insets are wrapped for the host, and the insets the host returns are
        // converted back for the platform.
        return this.host.onProgress(WindowInsetsCompat.toWindowInsetsCompat(null, windowInsets), this.animationsView).toWindowInsets();
    }

    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        InsetsAnimationHelper insetsAnimationHelper = getAnimationState(windowInsetsAnimation);
        
        // The platform bounds are wrapped so the host can return replacement bounds. Their lower
        // and upper insets are then converted back into platform bounds.
        Bounds bounds2 = new Bounds(bounds);
        bounds2 = this.host.onStart(insetsAnimationHelper, bounds2);
        bounds2.getClass();
        BoundsFactory.ensureInit();
        return BoundsFactory.create(((Insets) bounds2.lower).toPlatformInsets(),
                ((Insets) bounds2.upper).toPlatformInsets());
    }
}

/*
 * Lazy process-wide singleton that fronts a ResourceManager. The first getInstance call creates
 * the manager, gives it a new ResourceManager and installs a ResourceHook on that manager while
 * holding the manager's own lock; all of this runs under the class lock, so concurrent first calls
 * create only one instance. getDrawable hands the lookup to the resource manager under the
 * instance lock, and the static filter lookup delegates to ResourceManager.porterDuffFilter.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
    public static final PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
    public static DrawableManager instance;
    public ResourceManager resourceManager;

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int i, PorterDuff.Mode mode) {
        PorterDuffColorFilter porterDuffFilter;
        synchronized (DrawableManager.class) {
            porterDuffFilter = ResourceManager.porterDuffFilter(i, mode);
        }
        return porterDuffFilter;
    }

    public static synchronized DrawableManager getInstance() {
        DrawableManager drawableManager;
        synchronized (DrawableManager.class) {
            if (instance == null) {
                // ensureInitialized repeats the null check under the same lock, so the check here
                // only skips the call once the instance exists.
                ensureInitialized();
            }
            drawableManager = instance;
        }
        return drawableManager;
    }

    public static synchronized void ensureInitialized() {
        synchronized (DrawableManager.class) {
            if (instance == null) {
                DrawableManager manager = new DrawableManager();
                // The instance is stored before its resourceManager is set; getInstance reads it
                // under the same class lock, so it sees the field only after this block finishes.
                instance = manager;
                manager.resourceManager = ResourceManager.newInstance();
                ResourceManager manager2 = instance.resourceManager;
                ResourceHook hook = new ResourceHook();
                synchronized (manager2) {
                    manager2.hook = hook;
                }
            }
        }
    }

    public final synchronized Drawable getDrawable(Context context, int i) {
        return this.resourceManager.getDrawableInternal(context, i);
    }
}

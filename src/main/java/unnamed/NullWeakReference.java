/*
 * WeakReference base whose referent is always null, so get returns null from the start.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class NullWeakReference extends WeakReference {
   protected NullWeakReference() {
      super((Object)null);
   }
}

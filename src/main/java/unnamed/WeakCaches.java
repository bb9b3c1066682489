/*
 * Holds one process-wide map whose keys are held weakly, wrapped so that each single call is
 * synchronized. Iterating over it still needs a manual lock on the map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakCaches {
	public static final Map sharedCache = Collections.synchronizedMap(new WeakHashMap());
}

/*
 * Supplies sets of int arrays, delegating each set's creation to CacheEnv.newSet().
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySetFactory {
  public static Set<int[]> createIntArraySet() {
    return CacheEnv.newSet();
  }
}

package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends DefaultProvider {
  /**
   * @param expectedSize the number of entries the map will hold.
   * @return the minimum capacity to use for the underlying {@code HashMap} container of a
   *     {@code Map} that will contain {@code expectedSize} elements without resizing.
   */
  public static int hashCapacity(int expectedSize) {
    // Negative sizes are returned unchanged.
    if (expectedSize < 0) {
      return expectedSize;
    } else if (expectedSize < 3) {
      return expectedSize + 1;
    } else {
      // Sized for a 0.75 load factor: 12 gives 12 / 0.75 + 1 = 17. Sizes from 2^30 up give
      // Integer.MAX_VALUE.
      return (expectedSize < 1073741824) ? (int) (expectedSize / 0.75F + 1.0f) : Integer.MAX_VALUE;
    }
  }

  /**
   * Keeps pair order, and a later duplicate key overwrites an earlier one. Only two or more pairs
   * give a mutable LinkedHashMap; zero gives the shared empty map and one gives an immutable
   * singleton.
   */
  public static Map pairsToMap(ArrayList pairs) {
    int size = pairs.size();
    if (size != 0) {
      if (size != 1) {
        LinkedHashMap map = new LinkedHashMap(hashCapacity(pairs.size()));
        Iterator iterator = pairs.iterator();

        while (iterator.hasNext()) {
          KeyValuePair pair = (KeyValuePair) iterator.next();
          map.put(pair.first, pair.second);
        }
        return map;
      } else {
        KeyValuePair pair = (KeyValuePair) pairs.get(0);
        Map singleton = Collections.singletonMap(pair.first, pair.second);
        return singleton;
      }
    } else {
      return EmptyMapHolder.INSTANCE;
    }
  }
}

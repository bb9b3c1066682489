/*
 * Final holder tying a key, a list of items, an owning TargetHolder and a label together; the list
 * is stored as given, without a copy, and DEFAULT is zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {
    public static final int DEFAULT;
    public final ItemKey key;
    public final List items;
    public final TargetHolder owner;
    public final String label;

    static {
        DEFAULT = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

   public ItemGroup(ItemKey key, List items, TargetHolder owner, String label) {
      this.key = key;
      this.items = items;
      this.owner = owner;
      this.label = label;
   }
}

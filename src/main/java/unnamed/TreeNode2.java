/*
 * Tree node holding a value, a parent link, children, a payload and an enabled flag; the parent
 * constructor and setChildren throw NullPointerException on a null parent or child.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class TreeNode2 {
   public Object value;
   public List children;
   public TreeNode2 parent;
   public Object payload;
   public boolean enabled;

   public TreeNode2(Object value, TreeNode2 parent) {
      this.value = value;
      this.parent = parent;
      Objects.requireNonNull(parent);
   }

   public TreeNode2() {
   }

   public final void setChildren(List children) {
      // The list is stored before its elements are checked, so a null child throws after
      // this.children already points to it.
      this.children = children;
      int size = children.size();

      // every child must be non-null
      for (int i = 0; i < size; ++i) {
         Objects.requireNonNull((TreeNode2) children.get(i));
      }
   }
}

package unnamed;

import java.util.ArrayList;

public final class GroupDescriptor {
   public final UiEvent source;
   public final ArrayList items;
   public final int position;

   /**
    * items is stored as given, so later changes to that list show up here.
    */
   public GroupDescriptor(int position, UiEvent source, ArrayList items) {
      // a list is created here but not kept
      new ArrayList<>();
      this.position = position;
      this.source = source;
      this.items = items;
   }
}

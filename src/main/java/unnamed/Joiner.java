/*
 * Appends the elements of an iterator to a StringBuilder with a fixed separator between them,
 * never before the first element or after the last.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
   public final String separator;

   public Joiner(String separator) {
      Objects.requireNonNull(separator);
      this.separator = separator;
   }

   /**
    * An empty iterator appends nothing, and a null element throws NullPointerException after the
    * earlier elements were already written. Example: "a", 1, "b" with ", " gives "a, 1, b".
    */
   public final void appendTo(StringBuilder builder, Iterator iterator) {
      try {
         if (iterator.hasNext()) {
            Object first = iterator.next();
            Objects.requireNonNull(first);
            ((Appendable) builder).append(first instanceof CharSequence ? (CharSequence) first : first.toString());

            while (iterator.hasNext()) {
               ((Appendable) builder).append((CharSequence) this.separator);
               Object next = iterator.next();
               Objects.requireNonNull(next);
               ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
            }
         }

      } catch (IOException e) {
         // StringBuilder never raises IOException through Appendable, so this catch only satisfies
         // the checked exception.
         throw new AssertionError(e);
      }
   }
}

/*
 * Contract for containers that can report their size and be emptied.
 */
package unnamed;

public interface SizedClearable {

   int size();

   void clear();
}

/*
 * Two-value enum that chooses between AUTO and CUSTOM selection.
 */
package unnamed;

public enum SelectionMode {
   AUTO,
   CUSTOM;

   private SelectionMode() {
   }
}

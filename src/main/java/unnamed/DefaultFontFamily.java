/*
 * SharedInstances subclass whose only behavior is a fixed toString of FontFamily.Default.
 */
package unnamed;

public final class DefaultFontFamily extends SharedInstances {
   @Override
   public final String toString() {
      return "FontFamily.Default";
   }
}

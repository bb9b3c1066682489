/*
 * Contract for testing part of a character sequence against a CmapTable, plus a value() accessor.
 */
package unnamed;

public interface CharFilter {
    boolean matches(CharSequence charSequence, int i, int i2, CmapTable cmapTable);

    Object value();
}

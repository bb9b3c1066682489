/*
 * Holds three shared constants taken from static fields of d60.
 */
package unnamed;

public abstract class FontWeightDefaults {
  public static final d60 bold = d60.e;
  public static final d60 normal = d60.d;
  public static final d60 mediumAlias = d60.c;
}

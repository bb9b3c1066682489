/*
 * Three quality levels declared from high to low, so ordinal rises as quality falls.
 */
package unnamed;

public enum QualityLevel {
   QUALITY_HIGH,
   QUALITY_MEDIUM,
   QUALITY_LOW;
}

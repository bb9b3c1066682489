/*
 * Two directions; CounterClockwise has ordinal 0 and Clockwise has ordinal 1.
 */
package unnamed;

public enum RotationDirection {
  CounterClockwise,
  Clockwise
}

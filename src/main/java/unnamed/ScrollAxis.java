/*
 * Axes a scroll can act on: vertical only, horizontal only, or both.
 */
package unnamed;

public enum ScrollAxis {
    Vertical,
    Horizontal,
    Both
}

/*
 * Three priority levels, with ordinals from HIGH at 0 to LOW at 2.
 */
package unnamed;

public enum Priority {
    HIGH,
    MEDIUM,
    LOW
}

/*
 * Two alternatives, AUTO and CUSTOM; declaration order gives them ordinals 0 and 1.
 */
package unnamed;

public enum TargetMode {
    AUTO,

    CUSTOM,
}

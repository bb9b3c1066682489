/*
 * Five side-button modes; ordinals follow declaration order, from OFF at 0 through CUSTOM at 4.
 */
package unnamed;

public enum SideButtonMode {
    OFF,
    NONE,
    VOLUME_UP,
    VOLUME_DOWN,
    CUSTOM;

    private SideButtonMode() {
    }
}

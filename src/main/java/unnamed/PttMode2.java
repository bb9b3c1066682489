/*
 * Declares two constants, PRESS_AND_HOLD and TOGGLE, and nothing else.
 */
package unnamed;

public enum PttMode2 {
    PRESS_AND_HOLD,
    TOGGLE,
}

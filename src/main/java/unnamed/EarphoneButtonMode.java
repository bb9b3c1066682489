/*
 * Three earphone button modes: default toggle, default push-and-hold, specific earphone.
 */
package unnamed;

public enum EarphoneButtonMode {
    DEFAULT_EARPHONE_TOGGLE,
    DEFAULT_EARPHONE_PUSH_AND_HOLD,
    SPECIFIC_EARPHONE,

    }

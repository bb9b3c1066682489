package unnamed;

/**
 * Which password unlocks the PTT option lock. Stored by ordinal.
 */
public enum LockPasswordType {
    ACCOUNT_PASSWORD,
    USER_SETTING_PASSWORD
}

package unnamed;

/**
 * The answer of CallableRunner.validatePassword: errorCode 0 when the password keeps the policy,
 * else the rule it breaks; detail is the policy's number for that rule (e.g. "8" for a minimum
 * length of 8), or null.
 */
public final class PasswordCheckResult {
    public final int errorCode;
    public final Object detail;

    public PasswordCheckResult(int errorCode, Object detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }
}

package unnamed;

/**
 * Static helpers. validatePassword checks a new password against the password policy that the
 * provisioning answer's PasswordToken carries.
 */
public final class CallableRunner {

    /**
     * The token is read by position, as the blocked-password screen shows it: characters 1-2 the
     * minimum length, 11 to 15 the minimum number of upper-case, lower-case, English, numeric and
     * special characters, 22-23 the maximum length (0 or a non-digit: no rule). Codes: 1 too short,
     * 2 to 6 too few of one kind, 20 the password holds the user id, 22 too long.
     */
    public static PasswordCheckResult validatePassword(String password, String userId, String token) {
        int minLength = policyNumber(token, 1, 3);
        if (password.length() < minLength) {
            return new PasswordCheckResult(1, String.valueOf(minLength));
        }
        int[] counts = new int[5];
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                counts[0]++;
                counts[2]++;
            } else if (c >= 'a' && c <= 'z') {
                counts[1]++;
                counts[2]++;
            } else if (c >= '0' && c <= '9') {
                counts[3]++;
            } else {
                counts[4]++;
            }
        }
        for (int kind = 0; kind < 5; kind++) {
            int wanted = policyNumber(token, 11 + kind, 12 + kind);
            if (counts[kind] < wanted) {
                return new PasswordCheckResult(2 + kind, String.valueOf(wanted));
            }
        }
        // The part of the id before the domain, e.g. "alice" of "alice@corp".
        String idPart = userId == null ? "" : userId.split("@")[0].toLowerCase();
        if (!idPart.isEmpty() && password.toLowerCase().contains(idPart)) {
            return new PasswordCheckResult(20, null);
        }
        int maxLength = policyNumber(token, 22, 24);
        if (maxLength > 0 && password.length() > maxLength) {
            return new PasswordCheckResult(22, String.valueOf(maxLength));
        }
        return new PasswordCheckResult(0, null);
    }

    private static int policyNumber(String token, int start, int end) {
        try {
            return Integer.parseInt(token.substring(start, end));
        } catch (Exception e) {
            return 0;
        }
    }
}

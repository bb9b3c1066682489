/*
 * Matches exactly one character, and renders that character as a CharMatcher.is call with a
 * four-digit hex escape.
 */
package unnamed;

public final class CharIsMatcher extends CompatUtils2 {
    public final char expected;

    public CharIsMatcher(char c) {
        this.expected = c;
    }

    @Override
    public final boolean isAllowed(char c) {
        return c == this.expected;
    }

    @Override
    public final String toString() {
        // Render the character as a \\uXXXX escape
        char[] hexBuffer = new char[]{'\\', 'u', 0, 0, 0, 0};
        char code = this.expected;

        for (int digit = 0; digit < 4; ++digit) {
            hexBuffer[5 - digit] = "0123456789ABCDEF".charAt(code & 0xF);
            code = (char)(code >> 4);
        }

        String escaped = String.copyValueOf(hexBuffer);
        return "CharMatcher.is('" + escaped + "')";
    }
}

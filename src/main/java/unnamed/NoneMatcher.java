/*
 * Matches no character: isAllowed always returns false and countMatching returns 0, after
 * str.getClass() makes a null string throw NullPointerException.
 */
package unnamed;

public final class NoneMatcher extends Label {
    public static final NoneMatcher NONE2 = new NoneMatcher("CharMatcher.none()");

    public NoneMatcher(String str) {
        super(str);
    }

    @Override
    public final int countMatching(String str) {
        str.getClass();
        return 0;
    }

    @Override
    public final boolean isAllowed(char c) {
        return false;
    }
}

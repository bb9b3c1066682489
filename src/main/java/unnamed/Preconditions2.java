/*
 * Builds an exception message by appending values to a prefix and throws it. Callers get one-line
 * failure points for argument, state, index, element, unsupported-operation, runtime and I/O
 * errors.
 */
package unnamed;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Holds static helpers that always throw and never return.
 */
public final class Preconditions2 {
    public final int kind;

    public Preconditions2(int i) {
        this.kind = i;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentIndexed(int i, String str) {
        // The message is the prefix followed by the number, even though the int comes first in the
        // parameters: (5, "index: ") gives "index: 5".
        throw new IllegalArgumentException(new StringBuilder(str).append(i).toString());
    }

    public static void throwIllegalArgumentValue(Object obj) {
        // A null obj fails with NullPointerException from toString before the intended exception
        // is built.
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIllegalArgumentPrefixed(Object obj, String str) {
        // A null obj is appended as the text null, unlike throwIllegalArgumentValue.
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwIllegalArgumentLong(String str, long j) {
        throw new IllegalArgumentException(new StringBuilder(str).append(j).toString().toString());
    }

    public static void throwIllegalArgumentPair(String str, Object obj, Object obj2) {
        // Values are appended with no separator: ("x=", 1, 2) gives "x=12".
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwIllegalArgumentTriple(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }

    public static void throwIllegalStateQuad(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString());
    }

    public static void appendAndThrowIllegalArgument(StringBuilder sb, Object obj) {
        // The caller's builder is changed before the throw and keeps the appended value
        // afterwards.
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    public static void throwIllegalStatePrefixed(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    public static void throwIllegalStatePair(String str, Object obj, Object obj2) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalStateNested(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString().toString());
    }

    public static void throwIndexOutOfBounds(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwUnsupportedOperation(String str) {
        throw new UnsupportedOperationException(str);
    }

    public static void throwRuntimeWithValue(Object obj, String str) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIoWithValue(Object obj, String message) {
        // Throws a checked IOException with the built message through sneakyThrow, so neither this
        // method nor its callers declare it. The outer throw is never reached because sneakyThrow
        // does not return.
        throw Preconditions2.<RuntimeException>sneakyThrow(new IOException(new StringBuilder(message).append(obj).toString()));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so the IOException leaves unchanged.
        throw (T) thrown;
    }
}

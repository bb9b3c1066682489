package unnamed;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapFactory;
import com.bumptech.glide.util.GlideSuppliers;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Holds static helpers that always throw and never return. The kind field picks the transfer curve
 * that apply2 uses.
 */
public final class Preconditions2 implements DoubleMapper, GlideSuppliers.GlideSupplier {
    public final int kind;

    public Preconditions2(int i) {
        this.kind = i;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * The message is str followed by i. For example, ("index ", 3) gives "index 3".
     */
    public static void throwIllegalArgumentIndexed(int i, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).toString());
    }

    public static void throwIllegalArgumentValue(Object obj) {
        // A null obj raises NullPointerException here instead of IllegalArgumentException.
        throw new IllegalArgumentException(obj.toString());
    }

    /**
     * Although str is the second argument, it comes first in the message.
     */
    public static void throwIllegalArgumentPrefixed(Object obj, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwIllegalArgumentLong(String str, long j) {
        throw new IllegalArgumentException(new StringBuilder(str).append(j).toString().toString());
    }

    public static void throwIllegalArgumentPair(String str, Object obj, Object obj2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwIllegalArgumentTriple(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }

    public static void throwIllegalStateQuad(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString());
    }

    /**
     * This appends to the caller's builder, so that builder is changed before the throw.
     */
    public static void appendAndThrowIllegalArgument(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    /**
     * As above, the message is str followed by obj.
     */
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
        // The checked IOException escapes unchecked through sneakyThrow, so callers can receive it
        // without declaring it. The outer throw is never reached.
        throw Preconditions2.<RuntimeException>sneakyThrow(new IOException(new StringBuilder(message).append(obj).toString()));
    }

    @Override
    public final double apply2(double d) {
        // Kind 6 is sRGB encoding from linear light: 12.92x below the cutoff, and 1.055x^(1/2.4) -
        // 0.055 above it. For example, 0.5 gives about 0.735. copySign mirrors negative inputs, so
        // -0.5 gives about -0.735.
        double d2 = d;
        switch (this.kind) {
            case 6:
                double abs = Math.abs(d2);
                return Math.copySign(abs >= 0.0031308049535603718d ? (Math.pow(abs, 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d : abs / 0.07739938080495357d, d2);
            // Kind 7 is the inverse sRGB decode: x/12.92 below 0.04045, and ((x +
            // 0.055)/1.055)^2.4 above it.
            case 7:
                double abs2 = Math.abs(d2);
                return Math.copySign(abs2 >= 0.04045d ? Math.pow((0.9478672985781991d * abs2) + 0.05213270142180095d, 2.4d) : abs2 * 0.07739938080495357d, d2);
            // Kinds 8 to 10 use the HLG and PQ curves with their parameter sets. Any other kind,
            // including 0 to 5, falls through to the PQ EOTF.
            case 8:
                return ColorSpaceConstants.hlgOetf(ColorSpaceConstants.hlgParameters, d2);
            case 9:
                return ColorSpaceConstants.hlgEotf(ColorSpaceConstants.hlgParameters, d2);
            case 10:
                return ColorSpaceConstants.pqOetf(ColorSpaceConstants.pqParameters, d2);
            default:
                return ColorSpaceConstants.pqEotf(ColorSpaceConstants.pqParameters, d2);
        }
    }

    @Override
    public final Object get() {
        return GlideBitmapFactory.GainmapDecoderWorkaroundStateCalculator.a();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

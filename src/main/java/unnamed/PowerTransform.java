package unnamed;

/**
 * Raises the value, clamped at zero, to {@code exponent} or, in mode 0, to {@code 1 / exponent}.
 */
public final class PowerTransform implements DoubleMapper {
    public final double exponent;
    public final int mode;

    public PowerTransform(int mode, double d) {
        this.mode = mode;
        this.exponent = d;
    }

    @Override
    public final double apply2(double d) {
        switch (mode) {
            case 0:
                return Math.pow(d < 0.0 ? 0.0 : d, 1.0 / exponent);
            default:
                return Math.pow(d < 0.0 ? 0.0 : d, exponent);
        }
    }
}

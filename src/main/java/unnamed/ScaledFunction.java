/*
 * DoubleMapper over a RangeTransform whose mode picks the direction: 0 applies forward and then
 * scales by min and max, while any other mode scales the input first and then applies inverse.
 */
package unnamed;

public final class ScaledFunction implements DoubleMapper {
    public final RangeTransform function;
    public final int mode;

    public ScaledFunction(RangeTransform function, int mode) {
        this.mode = mode;
        this.function = function;
    }

    @Override
    public final double apply2(double d) {
        double result;
        int mode = this.mode;
        RangeTransform transformation = this.function;
        switch (mode) {
            case 0:
                result = ViewUtils.scale(transformation.forward.apply2(d), transformation.min, transformation.max);
                break;

            default:
                result = transformation.inverse.apply2(ViewUtils.scale(d, transformation.min, transformation.max));
                break;
        }
        return result;
    }
}

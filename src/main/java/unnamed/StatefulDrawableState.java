/*
 * Shape drawable state that always reports itself stateful and passes the shape model on to the
 * base state.
 */
package unnamed;

public final class StatefulDrawableState extends ShapeDrawableState {
    @Override
    public final boolean isStateful() {
        return true;
    }

    public StatefulDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }
}

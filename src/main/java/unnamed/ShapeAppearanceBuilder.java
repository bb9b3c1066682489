/*
 * Collects four corner treatments, four corner sizes and four edge treatments, then copies them
 * into a new ed1 on build. The no-argument constructor fills every slot with a default, while the
 * int overload leaves them all null.
 */
package unnamed;

public final class ShapeAppearanceBuilder {
    public BundleUtils bottomLeftCorner;
    public hs bottomLeftCornerSize;
    public a00 bottomEdge;
    public BundleUtils bottomRightCorner;
    public hs bottomRightCornerSize;
    public a00 leftEdge;
    public a00 rightEdge;
    public BundleUtils topLeftCorner;
    public hs topLeftCornerSize;
    public a00 topEdge;
    public BundleUtils topRightCorner;
    public hs topRightCornerSize;

    public ShapeAppearanceBuilder() {
        this.topLeftCorner = new CornerTreatmentImpl();
        this.topRightCorner = new CornerTreatmentImpl();
        this.bottomRightCorner = new CornerTreatmentImpl();
        this.bottomLeftCorner = new CornerTreatmentImpl();
        // Every corner size starts at 0. Each slot gets its own new object, so no two slots share
        // an instance.
        float f = 0.0f;
        this.topLeftCornerSize = new p(f);
        this.topRightCornerSize = new p(f);
        this.bottomRightCornerSize = new p(f);
        this.bottomLeftCornerSize = new p(f);
        this.topEdge = new a00(0);
        this.rightEdge = new a00(0);
        this.bottomEdge = new a00(0);
        this.leftEdge = new a00(0);
    }

    /**
     * Copies references, not objects: later reassigning a builder field does not reach a built
     * model, but changing a shared object does.
     */
    public final ed1 build() {
        ed1 shapeAppearanceModel = new ed1(0);
        // Fields a to d take the corners clockwise from top left, e to h the sizes in the same
        // order, and i to l the edges top, right, bottom, left.
        shapeAppearanceModel.a = this.topLeftCorner;
        shapeAppearanceModel.b = this.topRightCorner;
        shapeAppearanceModel.c = this.bottomRightCorner;
        shapeAppearanceModel.d = this.bottomLeftCorner;
        shapeAppearanceModel.e = this.topLeftCornerSize;
        shapeAppearanceModel.f = this.topRightCornerSize;
        shapeAppearanceModel.g = this.bottomRightCornerSize;
        shapeAppearanceModel.h = this.bottomLeftCornerSize;
        shapeAppearanceModel.i = this.topEdge;
        shapeAppearanceModel.j = this.rightEdge;
        shapeAppearanceModel.k = this.bottomEdge;
        shapeAppearanceModel.l = this.leftEdge;
        return shapeAppearanceModel;
    }

    /**
     * All twelve fields stay null, so build copies nulls unless each one is set first.
     */
    public ShapeAppearanceBuilder(int i) {
    }
}

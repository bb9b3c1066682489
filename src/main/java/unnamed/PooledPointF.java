/*
 * Point of two floats that is reused through a shared pool of PooledPointF instances.
 */
package unnamed;

public final class PooledPointF extends PoolableObject {
    public static final ObjectPool pool = ObjectPool.create(32, new PooledPointF());

    public float pointX = 0.0F;
    public float pointY = 0.0F;

    /**
     * The pooled instance's coordinates are overwritten here, so no earlier values survive.
     */
    public static PooledPointF obtain(final float x, final float y) {
        final PooledPointF ptf = (PooledPointF) pool.acquire();
        ptf.pointX = x;
        ptf.pointY = y;

        return ptf;
    }

    @Override
    public final PoolableObject newInstance() {
        // Used by the pool to make new instances when it needs them.
        return new PooledPointF();
    }

    static {
        pool.initialFill = .5f;
    }
}

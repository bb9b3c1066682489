package unnamed;

/**
 * Stack-style pool in which objects[0..topIndex] are available and topIndex -1 means empty.
 */
public final class ObjectPool {
     /** Counter used to give each pool a unique ID */
     public static int idx;
     /** The Object references this Pool is handling */
     public Object[] objects;
     /** The current index of the objects array */
     public int topIndex;
     /** The factory used to create the objects in the objects array */
     public PoolableObject factory;
     /** The maximum number of objects this pool can contain */
     public int capacity;
     /** The unique ID for this type of object pool */
     public int poolId;
     /** How many items should be initially loaded into this ObjectPool */
     public float initialFill;

    public ObjectPool() {
    }

    /**
     * Creates and returns a new ObjectPool.
     * @param capacity - The maximum number of objects that the pool can contain.
     * @param factory - A factory which is used to create objects for the pool.
     * @return The newly instantiated ObjectPool.
     */
     public static synchronized ObjectPool create(final int capacity, final PoolableObject factory) {
        final ObjectPool result = new ObjectPool();
        if (capacity <= 0) {
            throw new IllegalArgumentException(
                "Object Pool must be instantiated with a capacity greater than 0!");
        }
        result.capacity = capacity;
        result.objects = new Object[capacity];
        result.topIndex = 0;
        result.factory = factory;
        // A fill of 1 fills the pool to capacity on creation and on every refill.
        result.initialFill = 1;
        result.prefill();
        result.poolId = ObjectPool.idx;
        ObjectPool.idx++;
        return result;
    }

    /**
     * Acquires an object from this pool, refilling the pool first if it has been emptied.
     * @return A {@link PoolableObject}.
     */
    public final synchronized PoolableObject acquire() {
        Object result;
        // An empty pool is refilled with new factory objects. With initialFill at or below 0,
        // acquiring from an empty pool indexes -1 and throws.
        if (topIndex == -1 && initialFill > 0) {
            // Pool has been emptied; recreate its initial population.
            prefill();
        }
        result = objects[topIndex];
        ((PoolableObject) result).ownerId = -1;
        topIndex--;
        return (PoolableObject) result;
    }

    /**
     * Prefills the pool's objects array using the factory with items based on the initial fill.
     */
    public final void prefill() {
        // Capacity 10 with fill 0.5 gives 5, and with fill 1 gives 10. The count is never below 1
        // even when the product truncates to 0. The caller must hold the pool's lock.
        final int count = Math.max(1, Math.min(capacity, (int)(capacity * initialFill)));
        for (int i = 0; i < count; i++) {
            objects[i] = factory.instantiate();
        }
        topIndex = count - 1;
    }
}

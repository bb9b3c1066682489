/*
 * A mutable point with double x and y, both 0 when created, meant to be reused through the shared
 * POOL. The pool builds new instances through newInstance.
 */
package unnamed;

public final class PointD extends PoolableObject {
   public static final ObjectPool POOL;
   public double x = 0.0D;
   public double y = 0.0D;

   static {
      PointD template = new PointD();
      int capacity = 64;
      // The pool is created with capacity 64 from a template point.
      POOL = ObjectPool.create(capacity, template);
      POOL.initialFill = 0.5F;
   }

   @Override
   public final PoolableObject newInstance() {
      return new PointD();
   }

   public final PoolableObject copy() {
      return new PointD();
   }

   @Override
   public final String toString() {
      // For the point (1.5, -2) this gives "MPPointD, x: 1.5, y: -2.0".
      StringBuilder builder = new StringBuilder("MPPointD, x: ");
      double xValue = this.x;
      builder.append(xValue).append(", y: ");
      double yValue = this.y;
      builder.append(yValue);
      return builder.toString();
   }
}

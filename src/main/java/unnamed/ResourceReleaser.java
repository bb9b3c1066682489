/*
 * Releases a SampleSink by calling release() only when it also implements Releasable; any other
 * sink is left as is.
 */
package unnamed;

public abstract class ResourceReleaser implements FloatCurve {

   public static void release(SampleSink iteratorTask) {
      if (iteratorTask instanceof Releasable) {
         ((Releasable)iteratorTask).release();
      }

   }

   public static void releaseRange(ResourceReleaser releaser, SampleSink sink, int start, int end) {
      throw null;
   }

}

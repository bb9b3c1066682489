/*
 * A continuation base that carries a coroutine context and lazily wraps itself in a dispatched
 * wrapper when the context holds a dispatcher. intercepted builds that wrapper once and caches it.
 * releaseIntercepted waits until the wrapper's state leaves the claimed marker, releases any
 * cancellable handle found there, and then replaces the cache with a shared empty continuation.
 * After that, intercepted returns the empty continuation.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class InterceptedContinuation extends ContinuationBase {
   /**
    * Cache for intercepted: null until first use, and not serialized.
    */
   private transient Continuation intercepted;
   private final CoroutineContext _context;

   public InterceptedContinuation(Continuation completion) {
      // Takes the completion's context; a null completion leaves the context null, and getContext
      // then throws.
      this(completion, completion != null ? completion.getContext() : null);
   }

   public InterceptedContinuation(Continuation completion, CoroutineContext context) {
      super(completion);
      this._context = context;
   }

   @Override
   public CoroutineContext getContext() {
      CoroutineContext context = this._context;
      if (context == null) {
         throw new NullPointerException();
      }

      return context;
   }

   public final Continuation intercepted() {
      Continuation result = this.intercepted;
      if (result == null) {
         Dispatcher dispatcher = (Dispatcher) this.getContext().get(ContextKeys.KEY);
         if (dispatcher != null) {
            // When the context holds a dispatcher, the wrapper routes this continuation through
            // it; otherwise the continuation stands for itself.
            result = new DispatchedWrapper(dispatcher, this);
         } else {
            result = this;
         }

         this.intercepted = result;
      }

      return result;
   }

   @Override
   public void releaseIntercepted() {
      Continuation current = this.intercepted;
      // Nothing is released when intercepted was never called or returned this continuation
      // itself.
      if (current != null && current != this) {
         ContextElement element = this.getContext().get(ContextKeys.KEY);
         if (element == null) {
            throw new NullPointerException();
         }

         Dispatcher dispatcher = (Dispatcher) element;
         DispatchedWrapper dispatched = (DispatchedWrapper) current;
         Unsafe unsafe;
         long offset;
         // spin while the state still holds the claimed marker
         do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = DispatchedWrapper.STATE_OFFSET;
         } while (unsafe.getObjectVolatile(dispatched, offset) == Markers.CLAIMED);
         // The state is read again after the spin; only a CancellableHandle found there is
         // released, and any other value is left alone.
         Object state = unsafe.getObjectVolatile(dispatched, offset);
         CancellableHandle handle;
         if (state instanceof CancellableHandle) {
            handle = (CancellableHandle) state;
         } else {
            handle = null;
         }
         if (handle != null) {
            handle.release();
         }
      }

      // Marks the cache as released, so a later intercepted call does not build a new wrapper.
      this.intercepted = EmptyContinuation.INSTANCE;
   }
}

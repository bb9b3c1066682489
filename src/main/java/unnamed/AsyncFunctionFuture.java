/*
 * Adapts a ResultMapper to the ReferenceHolder hooks. applyFunction runs the mapper on the second
 * argument and returns the ListenableCallback it yields. setFutureValue takes such a callback and
 * passes it to setFuture. A null result from the mapper is reported through
 * TransportContextLoader.throwNullPointer, with a message that names the mapper.
 */
package unnamed;

public final class AsyncFunctionFuture extends ReferenceHolder {
    @Override
    // unnamed.ReferenceHolder
    public final Object applyFunction(Object obj, Object obj2) {
        ResultMapper function = (ResultMapper) obj;
        ListenableCallback apply = function.apply(obj2);
        if (apply != null) {
            return apply;
        }
        Object[] objArr = {function};
        String formatString = "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s";
        // The trailing return null is reached only if throwNullPointer returns normally.
        TransportContextLoader.throwNullPointer(BundleUtils.format(formatString, objArr));
        return null;
    }

    public AsyncFunctionFuture(ListenableCallback listenableCallback, Object obj) {
        super(listenableCallback, obj);
    }

    @Override
    // unnamed.ReferenceHolder
    public final void setFutureValue(Object obj) {
        ListenableCallback future = (ListenableCallback) obj;
        setFuture(future);
    }
}

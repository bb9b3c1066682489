/*
 * Sets a result once: tryCancel stores the value, or NULL for null, only if none is set, then
 * completes.
 */
package unnamed;

public final class CancelableFuture extends BaseFuture {

    public final boolean tryCancel(Object value)
    {
        if (!BaseFuture.helper.casValue(this, null, value == null ? BaseFuture.NULL : value))
        {
            return false;
        }
        BaseFuture.complete(this);
        return true;
    }
}

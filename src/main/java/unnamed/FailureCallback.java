/*
 * Single-method callback that receives the exception of a failed operation.
 */
package unnamed;

public interface FailureCallback {
    void onFailure(Exception exception);
}

/*
 * Defines a single-method callback that is invoked with no arguments on cancellation.
 */
package unnamed;

public interface CancelCallback {
  void onCanceled();
}

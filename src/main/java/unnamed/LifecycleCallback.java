/*
 * Single-method callback that is handed an androidx.fragment.app.l instance.
 */
package unnamed;

public interface LifecycleCallback {
    void onFragmentAttached(androidx.fragment.app.l fragment);
}

/*
 * Lifecycle observer in which every callback defaults to doing nothing except `onResume`, which
 * each implementer must supply.
 */
package unnamed;

public interface FullLifecycleObserver extends ResultCallback2 {
    default void onCreate(LifecycleOwner lifecycleOwner) {
    }

    default void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    default void onPause(LifecycleOwner lifecycleOwner) {
    }

    void onResume(LifecycleOwner lifecycleOwner);

    default void onStart(LifecycleOwner lifecycleOwner) {
    }

    default void onStop(LifecycleOwner lifecycleOwner) {
    }
}

/*
 * Callbacks reporting when a support action mode starts and finishes, plus a hook that returns the
 * mode to use.
 */
package unnamed;

public interface SupportActionModeListener {
    void onSupportActionModeFinished(ActionModeHandle actionModeHandle);

    void onSupportActionModeStarted(ActionModeHandle actionModeHandle);

    ActionModeHandle onWindowStartingSupportActionMode(ActionModeCallback callback);
}

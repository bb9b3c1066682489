/*
 * When launched, derives a result key from the fragment, asks the registry returned by the
 * supplier to create a launcher for that key, contract and callback, and publishes the launcher in
 * a shared AtomicReference. The registry is fetched when launch runs, not when the task is built.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultLauncherTask extends ActivityResultTask {
    public final Fragment fragment;
    public final ResultSupplier registrySupplier;
    public final AtomicReference launcherHolder;
    public final ResultContract contract;
    public final ContractOptions callback;

    public ActivityResultLauncherTask(Fragment fragment, ResultSupplier registrySupplier, AtomicReference launcherHolder, ResultContract contract, ContractOptions callback) {
        this.fragment = fragment;
        this.registrySupplier = registrySupplier;
        this.launcherHolder = launcherHolder;
        this.contract = contract;
        this.callback = callback;
    }

    @Override // unnamed.ActivityResultTask
    public final void launch() {
        Fragment fragment = this.fragment;
        String s = fragment.generateActivityResultKey();
        ResultLauncher launcher = registrySupplier.apply().create(s, fragment, contract, callback);
        // Storing the launcher in the AtomicReference lets any code holding the same reference
        // read it once this task has run.
        launcherHolder.set(launcher);
    }
}

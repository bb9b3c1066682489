/*
 * Collects and restores saved state for a set of handles: restoreIfNeeded merges state consumed
 * from the registry into restoredState, once per save cycle, and saveState builds a bundle from
 * that state plus each handle's own non-empty bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class SavedStateRegistryImpl implements SavedStateProvider {

	public final StateRegistry registry;

	public final MutableState savedStateHandles;

	public boolean restored;
	public Bundle restoredState;

	public SavedStateRegistryImpl(StateRegistry registryOwner, ViewModelStoreProvider defaultFactory)
    {
        this.registry = registryOwner;
        this.savedStateHandles = new MutableState(new TaskListener(defaultFactory, 2));
    }
    
    @Override
    public final Bundle saveState()
    {
        Bundle outBundle;
        KeyValuePair[] emptyArray = new KeyValuePair[0];
        // Copying an empty array makes bundleOf return an empty bundle for the later puts to fill.
        outBundle = MathUtils.bundleOf(Arrays.copyOf(emptyArray, 0));
        Bundle prevState = this.restoredState;
        // Restored entries go in first, so a live handle's bundle under the same key replaces
        // them.
        if (prevState != null) {
            outBundle.putAll(prevState);
        }
        HandlesViewModel mLocalVMs = (HandlesViewModel) this.savedStateHandles.getValue();
        Map localVMs = mLocalVMs.handles;
        Iterator iter = localVMs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            StateHandle value = (StateHandle) entry.getValue();
            Object vmBundle = value.impl.savedStateProvider;
            Bundle bundle = ((StateProvider) vmBundle).saveState();
            // Empty bundles are skipped, so a handle with nothing to save keeps any restored entry
            // under its key.
            if (!bundle.isEmpty()) {
                outBundle.putBundle(key, bundle);
            }
        }
        // Clearing the flag lets the next restoreIfNeeded merge registry state again.
        this.restored = false;
        return outBundle;
    }
    
    public final void restoreIfNeeded()
    {
        if (this.restored) {
            return;
        }
        StateRegistry registry = this.registry;
        // A null result from the registry leaves the previous state as the whole result.
        Bundle state = registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
        KeyValuePair[] emptyArray = new KeyValuePair[0];
        Bundle outBundle = MathUtils.bundleOf(Arrays.copyOf(emptyArray, 0));
        Bundle prevState = this.restoredState;
        if (prevState != null) {
            outBundle.putAll(prevState);
        }
        // Consumed state is put after the previous state, so its keys win.
        if (state != null) {
            outBundle.putAll(state);
        }
        this.restoredState = outBundle;
        this.restored = true;
        Object mLocalVMs3 = this.savedStateHandles.getValue();
    }
}

/*
 * Exposes a ViewModelStore through a single getter for code that needs one.
 */
package unnamed;

public interface ViewModelStoreProvider {
    ViewModelStore getViewModelStore();
}

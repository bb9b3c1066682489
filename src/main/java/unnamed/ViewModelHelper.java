/*
 * Builds a qi0 from an owner and the ViewModelStore that owner supplies.
 */
package unnamed;

public abstract class ViewModelHelper {

    public static qi0 createProvider(xg0 owner) {
        return new qi0(owner, ((ViewModelStoreProvider) owner).getViewModelStore());
    }
}

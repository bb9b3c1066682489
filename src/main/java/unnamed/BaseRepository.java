/*
 * Wraps the given supplier in a Holder and exposes it as a ValueConverter.
 */
package unnamed;

public abstract class BaseRepository {
    public final Holder store;

    public BaseRepository(ObjectSupplier store) {
        this.store = new Holder(store);
    }

    public ValueConverter getStore() {
        return store;
    }
}

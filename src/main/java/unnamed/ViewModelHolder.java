/*
 * Repository built on a ThreadPool constructed with 2, exposing as its store one
 * ValueConverterImpl created with the holder.
 */
package unnamed;

public final class ViewModelHolder extends BaseRepository {
    public final ValueConverterImpl store = new ValueConverterImpl();

    public ViewModelHolder() {
        super(new ThreadPool(2));
    }

    @Override
    public final ValueConverter getStore() {
        return this.store;
    }
}

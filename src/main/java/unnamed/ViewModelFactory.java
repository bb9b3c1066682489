/*
 * Makes a view model by id: 0 gives androidx.fragment.app.v(true), any other id a
 * DisposableViewModel; cls is ignored.
 */
package unnamed;

public final class ViewModelFactory implements ModelFactory {
    public final int id;

    @Override
    public final BaseViewModel create(Class cls) {
        switch (id) {
            case 0:
                return new androidx.fragment.app.v(true);
            default:
                return new DisposableViewModel();
        }
    }

    public ViewModelFactory(int id) {
        this.id = id;
    }
}

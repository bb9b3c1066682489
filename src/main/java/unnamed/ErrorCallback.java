/*
 * A failure callback: for any Throwable it calls update(null) on viewModel.owner.target and
 * returns Unit.INSTANCE.
 */
package unnamed;

public final class ErrorCallback implements Function1 {
    public final ViewModelHandle viewModel;

    public ErrorCallback(ViewModelHandle viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        Throwable exception = (Throwable) value;
        viewModel.owner.target.update(null);
        return Unit.INSTANCE;
    }
}

/*
 * A StatusPendingResult created for an ApiClient, with a variant number fixed at construction that
 * picks the branch execute takes. Every branch starts by calling getAdapter.
 */
package unnamed;

public final class StubbedTask extends StatusPendingResult {
    public final int variant;

    public StubbedTask(ApiClient apiClient, int i) {
        super(apiClient, false);
        this.variant = i;
    }

    @Override
    public final void execute() {
        switch (this.variant) {
            case 0:
                getAdapter();
                throw null;
            case 1:
                getAdapter();
                throw null;
            case 2:
                getAdapter();
                throw null;
            default:
                getAdapter();
                throw null;
        }
    }
}

/*
 * Holds one host object and forwards executePendingTransactions to a call of N on that host's d
 * field.
 */
package unnamed;

public final class FragmentHolder {
    public final androidx.fragment.app.p host;

    public FragmentHolder(androidx.fragment.app.p host) {
        this.host = host;
    }

    public final void executePendingTransactions() {
        this.host.d.N();
    }
}

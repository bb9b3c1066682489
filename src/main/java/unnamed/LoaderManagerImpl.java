/*
 * Pairs a lifecycle owner with a view model fetched from the given store through ChangeObserver
 * and DisposableViewModel's shared pool. dump writes a loader listing from that view model's
 * sparse array, and toString builds an identity string naming the owner's class.
 */
package unnamed;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends ViewModelHelper {
    public final LifecycleOwner owner;
    public final DisposableViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner contract, ViewModelStore store) {
        owner = contract;
        viewModel = (DisposableViewModel) new ChangeObserver(
                store,
                DisposableViewModel.SHARED_POOL
        ).get(DisposableViewModel.class);
    }

    public final void dump(String prefix, PrintWriter writer) {
        SparseObjectArray sparseArray = viewModel.disposables;
        // With an empty array nothing is written, not even the header.
        if (sparseArray.size > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            if (sparseArray.size > 0) {
                if (sparseArray.valueAt(0) != null) {
                    Preconditions2.throwClassCast();
                    return;
                }
                writer.print(prefix);
                writer.print("  #");
                writer.print(sparseArray.keys[0]);
                writer.print(": ");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // The result reads like LoaderManager{1a2b in Owner{3c4d}}, where both hex values are
        // identity hash codes.
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        LifecycleOwner owner = this.owner;
        String simpleName = owner.getClass().getSimpleName();
        String str;
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used instead; a.b.Outer$1 gives Outer$1, and a name with no dot is kept whole.
        if (simpleName.length() > 0) {
            str = simpleName;
        } else {
            String name = owner.getClass().getName();
            int lastIndexOf = name.lastIndexOf('.');
            str = lastIndexOf > 0
                    ? name.substring(lastIndexOf + 1)
                    : name;
        }
        sb.append(str);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(owner)));
        sb.append("}}");
        return sb.toString();
    }
}

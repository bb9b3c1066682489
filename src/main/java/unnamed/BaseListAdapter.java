/*
 * List adapter whose items live in an AsyncListDiffer. Submitted lists are diffed on a background
 * executor that every instance shares, and item lookups and counts read the differ's current list.
 * Subclasses supply the item diff callback and may override the list-change hook.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseListAdapter extends androidx.recyclerview.widget.d {
    private final ListChangeListener mListener = new ConfigHolder2(this);
    final AsyncListDiffer mDiffer;

    public BaseListAdapter(ItemDiffCallback diffCallback) {
        ChangeObserver observer = new ChangeObserver(this, 8);
        ExecutorService executor;
        // The lock ensures that constructors running at the same time create only one two-thread
        // pool, which then serves all adapters.
        synchronized (AsyncExecutors.lock) {
            executor = AsyncExecutors.diffExecutor;
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
                AsyncExecutors.diffExecutor = executor;
            }
        }
        mDiffer = new AsyncListDiffer(observer, new DiffConfig(executor, diffCallback, 8, false));
        mDiffer.listeners.add(mListener);
    }

    public Object getItem(int position) {
        return mDiffer.currentList.get(position);
    }

    public void submitList(List list) {
        mDiffer.submitList(list, null);
    }

    public void submitList(List<Object> list, Runnable commitCallback) {
        mDiffer.submitList(list, commitCallback);
    }

    @Override
    public int getItemCount() {
        return mDiffer.currentList.size();
    }

    public List<Object> getCurrentList() {
        return mDiffer.currentList;
    }

    /**
     * Empty by default; subclasses override it to react when the current list changes.
     */
    public void onCurrentListChanged(List<Object> previousList, List<Object> currentList) {
    }
}

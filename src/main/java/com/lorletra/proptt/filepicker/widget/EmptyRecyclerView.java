package com.lorletra.proptt.filepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows emptyView instead while its adapter has no items (the file picker's
 * folder list; the observer switches the view on every change of the adapter's items).
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataSetUpdated();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataSetUpdated();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataSetUpdated();
        }
    };

    /** The empty view is hidden while the adapter has items. */
    public void onDataSetUpdated() {
        if (emptyView != null) {
            emptyView.setVisibility(getAdapter() != null && getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        onDataSetUpdated();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        onDataSetUpdated();
    }
}

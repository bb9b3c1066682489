package com.lorletra.proptt.filepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.RecyclerAdapterObserver;

/**
 * A RecyclerView that shows emptyView instead while its adapter has no items (the file picker's
 * folder list; RecyclerAdapterObserver kind 0 switches the view).
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public final RecyclerAdapterObserver observer = new RecyclerAdapterObserver(this, 0);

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
        observer.onDataSetUpdated();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        observer.onDataSetUpdated();
    }
}

/*
 * Caches child-view lookups per view in a SparseArray kept as that view's tag, so repeated get
 * calls for the same id skip findViewById. The view's tag must be null or such an array, otherwise
 * the cast fails.
 */
package com.lorletra.proptt.wearable.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}

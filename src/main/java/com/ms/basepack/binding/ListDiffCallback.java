/*
 * Abstract DiffUtil callback that copies both lists into its own linked lists, so later edits to
 * the caller's lists do not change the diff; subclasses supply the item comparisons.
 */
package com.ms.basepack.binding;

import android.support.v7.util.DiffUtil;

import java.util.LinkedList;
import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    protected LinkedList<T> oldItems = new LinkedList<>();
    protected LinkedList<T> newItems = new LinkedList<>();

    public ListDiffCallback(List<T> oldItems, List<T> newItems) {
        this.oldItems.addAll(oldItems);
        this.newItems.addAll(newItems);
    }

    @Override
    public int getOldListSize() {
        // The fields are set at declaration, so this guard matters only if a subclass nulls them.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

}

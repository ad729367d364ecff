/*
 * Data-binding attribute handlers for RecyclerView. setItemLayout and setItems both go through
 * obtainAdapter, which reuses an existing MultiTypeAdapter or installs a new one. Whichever
 * attribute is evaluated first creates the adapter, and the other finds it.
 */
package com.dalnebex.multitype_binding.attributes;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.dalnebex.multitype_binding.adapter.DataBindingItemBinder;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BindingAdapters {

    /**
     * <p>Update {@link RecyclerView} in data-binding's scene.</p>
     * <p>For Example:
     * <pre><code>&lt;android.support.v7.widget.RecyclerView
     *       android:layout_width="match_parent"
     *       android:layout_height="match_parent"
     *       app:items="@{model}"
     *       app:onBindItem="@{(binding,item,i)->binder.onBindItem(binding, item, i)}"
     *       app:itemLayout="@{@layout/list_item_layout_binding}"/&gt;</code></pre></p>
     */
    @BindingAdapter(value = {"itemLayout", "onBindItem"})
    public static void setItemLayout(RecyclerView recyclerView,
                                     int layoutId,
                                     DataBindingItemBinder.BindItemCallback callback) {
        // One binder is registered under Object.class with the layout and callback from XML; the
        // callback is raw, so its item argument is not type-checked.
        obtainAdapter(recyclerView)
                .register(Object.class, new DataBindingItemBinder<>(layoutId, callback));
    }

    private static MultiTypeAdapter obtainAdapter(RecyclerView recyclerView) {
        // Any other adapter already set, or none at all, is replaced by a new MultiTypeAdapter.
        if (recyclerView.getAdapter() instanceof MultiTypeAdapter) {
            return (MultiTypeAdapter) recyclerView.getAdapter();
        } else {
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            recyclerView.setAdapter(adapter);
            return adapter;
        }
    }

    /**
     * RecyclerView's adapter will send changes when you modify the data.
     */
    @SuppressWarnings("unchecked")
    @BindingAdapter(value = "items")
    public static void setItems(RecyclerView recyclerView, List items) {
        MultiTypeAdapter adapter = obtainAdapter(recyclerView);
        // A null list is shown as empty, and the whole list is redrawn through
        // notifyDataSetChanged rather than per-item change events.
        adapter.setItems(items == null ? Collections.emptyList() : items);
        adapter.notifyDataSetChanged();
    }
}

package com.dalnebex.multitype_binding.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * <p>For {@link RecyclerView.Adapter RecyclerView.Adapter}
 * to provide a generically bound {@link RecyclerView.ViewHolder} object.</p>
 *
 */
@SuppressWarnings("WeakerAccess")
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;

    /**
     * <p>{@link ViewDataBinding DataBinding}'s constructor.
     * Get its root view to the {@code ViewHolder}.</p>
     *
     * @param binding The {@link ViewDataBinding DataBinding} to bind
     */
    public BindingViewHolder(T binding) {
        // The binding's root becomes itemView, so the RecyclerView recycles the whole inflated
        // layout.
        super(binding.getRoot());
        // Kept final so each holder stays tied to the binding created with it.
        this.binding = binding;
    }
}

/*
 * Adapts a MultiType item binder to Android data binding. The factory inflates a ViewDataBinding,
 * and createHolder wraps it in a BindingViewHolder. Each bind puts the item into the layout
 * variable BindingIds.variableId, lets the factory do its own work, then flushes the bindings. All
 * three constructors end in a BindingFactory: a layout id becomes a DataBindingUtil.inflate
 * creator, and a creator plus callback are wrapped in DelegatingFactory. The superclass is used
 * raw, which is why the overrides take Object and RecyclerView.ViewHolder and cast.
 */
package com.dalnebex.multitype_binding.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalnebex.multitype_binding.BindingIds;
import com.dalnebex.multitype_binding.functions.BiTransformer;
import com.dalnebex.multitype_binding.holder.BindingViewHolder;

public class DataBindingItemBinder<T, DB extends ViewDataBinding> extends me.drakeet.multitype.ItemViewBinder {

    /**
     * <p>Provides client a agile way to configure {@link DataBindingItemBinder}.</p>
     */
    private static class DelegatingFactory<T, DB extends ViewDataBinding>
            implements BindingFactory<T, DB> {

        private final BiTransformer<LayoutInflater, ViewGroup, DB> creator;

        private final BindItemCallback<T, DB> binder;

        /**
         * Forwards create to creator and bind to binder with no checks, so both must be non-null
         * before the first view holder is made.
         */
        DelegatingFactory(final BiTransformer<LayoutInflater, ViewGroup, DB> creator,
                          final BindItemCallback<T, DB> binder) {
            this.creator = creator;
            this.binder = binder;
        }

        @Override
        public DB create(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return creator.apply(inflater, parent);
        }

        @Override
        public void bind(@NonNull DB binding, @NonNull T item, int viewHolderPosition) {
            binder.bind(binding, item, viewHolderPosition);
        }
    }

    /**
     * <p>Simple data-binding callback when {@link DB} was inflated.</p>
     */
    public interface BindItemCallback<T, DB extends ViewDataBinding> {

        void bind(DB dataBinding, T item, int viewHolderPosition);
    }

    /**
     * create runs once per new view holder; bind runs on every bind, after the item is already in
     * the layout variable.
     */
    public interface BindingFactory<T, DB extends ViewDataBinding> {

        DB create(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

        void bind(@NonNull DB dataBinding, @NonNull T item, int viewHolderPosition);
    }

    private final BindingFactory<T, DB> factory;

    public DataBindingItemBinder(BindingFactory<T, DB> factory) {
        this.factory = factory;
    }

    public DataBindingItemBinder(BiTransformer<LayoutInflater, ViewGroup, DB> creator,
                                 BindItemCallback<T, DB> binder) {
        this(new DelegatingFactory<>(creator, binder));
    }

    public DataBindingItemBinder(@LayoutRes int layoutRes,
                                 BindItemCallback<T, DB> callback) {
        // attachToRoot is false because RecyclerView adds each item view to its parent itself.
        this((inflater, parent) -> DataBindingUtil.inflate(inflater, layoutRes, parent, false),
                callback);
    }

    @SuppressWarnings("UncheckedCallToSuperMethod")
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup container) {
        return createHolder(inflater, container);
    }

    @SuppressWarnings("UncheckedCallToSuperMethod")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // This cast holds because onCreateViewHolder returns createHolder's result, whose declared
        // type is BindingViewHolder; the item cast to T is not checked at runtime.
        BindingViewHolder<DB> bindingViewHolder = (BindingViewHolder<DB>) holder;
        //noinspection unchecked
        bindHolder(bindingViewHolder, (T) item);
    }

    @NonNull
    protected BindingViewHolder<DB> createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Each holder gets a fresh binding, and the holder's itemView is that binding's root.
        return new BindingViewHolder<>(factory.create(inflater, parent));
    }

    /**
     * <p>Modify it if you want to add your own ItemBinder.</p>
     * <p>For Example:
     * <pre><code>
     *
     * public class MyItemBinder extends DataBindingItemBinder<Item, ItemLayoutBinding> {
     *
     *      ...
     *
     *      @Override
     *      protected void bindHolder(@NonNull BindingViewHolder<ItemLayoutBinding> holder, @NonNull Item item) {
     *          super.bindHolder(holder, item);
     *          holder.itemView.setOnClickListener(v -> {...});
     *      }
     * }</code></pre></p>
     */
    protected void bindHolder(@NonNull BindingViewHolder<DB> holder, @NonNull T item) {
        DB binding = holder.binding;
        // The variable is set before factory.bind, so the callback sees a binding that already
        // holds the item and can override what it set.
        binding.setVariable(BindingIds.variableId, item);
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is not tied to
        // an adapter position.
        factory.bind(binding, item, holder.getAdapterPosition());
        // Applies the pending binding updates now rather than on the next frame, so a recycled
        // view shows the new item when it is laid out.
        binding.executePendingBindings();
    }
}

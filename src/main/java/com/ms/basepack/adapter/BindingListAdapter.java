/*
 * RecyclerView adapter that builds a data-binding holder per row and binds each item through the
 * abstract bindItem plus an optional ItemBinder. setItems swaps the list on the main thread: a
 * first list or a null list causes plain notifications, while a changed list is diffed in a
 * background AsyncTask using isSameItem and isSameContent, then copied in and dispatched.
 * dataVersion lets results from superseded calls drop out. When load-more is enabled, attaching to
 * a RecyclerView wraps the adapter in a LoadMoreWrapper, which setLoadMoreState then drives.
 */
package com.ms.basepack.adapter;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.ms.basepack.binding.ListDiffCallback;

import java.util.List;

/**
 * 新的适配器实现
 *
 * @param <T> item结构
 * @param <V> item布局
 */
public abstract class BindingListAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter {
    protected List<T> items;
    /**
     * Bumped on every setItems call; each diff task keeps the value it started with.
     */
    protected int dataVersion = 0;

    protected OnItemClickListener<V> itemClickListener;
    protected OnItemLongClickListener<V> itemLongClickListener;
    protected ItemBinder<T, V> itemBinder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createBindingViewHolder, so this cast always holds.
        bindViewHolder((BindingViewHolder<V>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingViewHolder(parent, viewType);
    }

    public final BindingViewHolder<V> createBindingViewHolder(ViewGroup parent, int viewType) {
        V binding = createBinding(parent, viewType);
        return new BindingViewHolder<>(binding);
    }

    public final void bindViewHolder(final BindingViewHolder<V> holder, int position) {
        // bindItem runs before the listeners and the ItemBinder are set; executePendingBindings
        // then applies all pending binding changes at once, so the row is current before it is
        // drawn.
        bindItem(holder.binding, items.get(position), position, holder.getItemViewType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time rather than capturing the bound
                    // position, so it stays right after items move; it can be NO_POSITION during
                    // layout changes.
                    itemClickListener.onItemClick(holder.binding, v, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed.
                return itemLongClickListener != null &&
                        itemLongClickListener.onItemLongClick(holder.binding, v, holder.getAdapterPosition());
            }
        });
        if (itemBinder != null) {
            itemBinder.bind(holder.binding, items.get(position), position, holder.getItemViewType());
        }
        holder.binding.executePendingBindings();
    }

    /**
     * 创建ViewBinding
     */
    protected abstract V createBinding(ViewGroup parent, int viewType);

    /**
     * 在主线程中绑定item数据
     */
    protected abstract void bindItem(V binding, T item, int position, int viewType);

    /**
     * 设置items<br>
     * 内部会进行判断, 如果值实质相同则不作处理, 否则将触发更新
     *
     * @param items items
     */
    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void setItems(final List<T> items) {
        dataVersion++;
        if (this.items == null) {
            if (items == null) return;
            // The caller's list itself is stored, so a later diff update clears and refills that
            // same list object.
            this.items = items;
            notifyDataSetChanged();

        } else if (items == null) {
            int oldSize = this.items.size();
            this.items = null;
            // Removal is reported over the old size; for example, 5 items gives
            // notifyItemRangeRemoved(0, 5).
            notifyItemRangeRemoved(0, oldSize);

        } else if (!this.items.equals(items)) {
            final int version = dataVersion;
            final List<T> oldItems = this.items;
            // DiffUtil runs in doInBackground off the main thread, and onPostExecute applies the
            // result back on the main thread.
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {

                @Override
                protected DiffUtil.DiffResult doInBackground(Void... voids) {
                    return calculateDiff(voids);
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult result) {
                    applyDiff(result);
                }

                protected DiffUtil.DiffResult calculateDiff(Void... voids) {
                    return DiffUtil.calculateDiff(new ListDiffCallback<T>(oldItems, items) {

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = this.oldItems.get(oldItemPosition);
                            T newItem = this.newItems.get(newItemPosition);
                            return isSameItem(oldItem, newItem);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = this.oldItems.get(oldItemPosition);
                            T newItem = this.newItems.get(newItemPosition);
                            return isSameContent(oldItem, newItem);
                        }
                    });
                }

                // a newer setItems call supersedes this result
                protected void applyDiff(DiffUtil.DiffResult result) {
                    // For example, calls A then B give versions 1 and 2; A's result arrives
                    // carrying 1 while dataVersion is 2, so it is dropped.
                    if (version != dataVersion) return;
                    // Contents are copied in before dispatch so getItemCount matches the new data
                    // when RecyclerView applies the updates.
                    BindingListAdapter.this.items.clear();
                    BindingListAdapter.this.items.addAll(items);
                    result.dispatchUpdatesTo(BindingListAdapter.this);
                }
            }.execute();
        }
    }

    /**
     * Identity test for DiffUtil; isSameContent is asked only for pairs this one matches.
     */
    protected abstract boolean isSameItem(T oldItem, T newItem);

    protected abstract boolean isSameContent(T oldItem, T newItem);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener<V extends ViewDataBinding> {
        void onItemClick(V binding, View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<V> listener) {
        this.itemClickListener = listener;
    }

    public interface ItemBinder<T, V extends ViewDataBinding> {
        void bind(V binding, T item, int pos, int type);
    }

    public interface OnItemLongClickListener<V extends ViewDataBinding> {
        boolean onItemLongClick(V binding, View v, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<V> listener) {
        this.itemLongClickListener = listener;
    }

    public void setItemBinder(ItemBinder<T, V> itemBinder) {
        this.itemBinder = itemBinder;
    }

    private LoadMoreWrapper loadMoreWrapper;
    private LoadMoreAdapter.OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = false;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (loadMoreEnabled) {
            // The wrapper is created on attach and starts with load-more off and the no-more
            // footer enabled until setLoadMoreState turns loading on.
            loadMoreWrapper = LoadMoreWrapper.with(this);
            if (loadMoreListener != null)
                loadMoreWrapper.setListener(loadMoreListener);
            loadMoreWrapper.setShowNoMoreEnabled(true).setLoadMoreEnabled(false).into(recyclerView);
        }
    }

    /**
     * State 10 turns load-more on, 11 turns it off, 12 marks the load as failed and turns it off,
     * and 13 turns it off and shows the no-more footer. Other values are ignored, as is every call
     * while load-more is disabled.
     */
    public void setLoadMoreState(int state) {
        if (!loadMoreEnabled) return;
        switch (state) {
            case 10:
                loadMoreWrapper.setLoadMoreEnabled(true);
                break;
            case 11:
                loadMoreWrapper.setLoadMoreEnabled(false);
                break;
            case 12:
                loadMoreWrapper.setLoadFailed(true);
                loadMoreWrapper.setLoadMoreEnabled(false);
                break;
            case 13:
                loadMoreWrapper.setLoadMoreEnabled(false);
                loadMoreWrapper.setShowNoMoreEnabled(true);
                break;
            default:
                break;
        }
    }

}

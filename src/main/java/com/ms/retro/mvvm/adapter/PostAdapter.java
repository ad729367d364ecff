/*
 * Lists social posts, each row holding a three-column photo grid and a comment list. setItems
 * diffs a snapshot of the current list against the new one on an AsyncTask and applies the result
 * on the main thread. dataVersion tags each call, so only the latest call's diff is applied. The
 * adapter binds itself as each row's presenter, which gives photo rows a click that opens the
 * image.
 */
package com.ms.retro.mvvm.adapter;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.AsyncTask;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.ms.basepack.adapter.BindingListAdapter;
import com.ms.basepack.binding.ListDiffCallback;
import com.ms.retro.R;
import com.ms.retro.data.entity.Post;
import com.ms.retro.databinding.SocialPhotoItemBinding;
import com.ms.retro.databinding.PostDetailBinding;
import com.ms.retro.mvvm.activity.ImageShowActivity;
import com.ms.retro.mvvm.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BindingListAdapter<Post, PostDetailBinding> {

    private final DataBindingComponent bindingComponent;

    public PostAdapter(DataBindingComponent bindingComponent) {
        // items starts empty, so setItems can read and clear it on its first call.
        this.items = new ArrayList<>();
        this.bindingComponent = bindingComponent;
    }

    @Override
    protected PostDetailBinding createBinding(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return DataBindingUtil.inflate(inflater,
                R.layout.item_social_list,
                parent,
                false,
                bindingComponent);
    }

    @Override
    public void setItems(final List<Post> newItems) {
        // Bumped on every call, including the null and unchanged cases, so any diff still running
        // for an earlier list is dropped when it finishes.
        dataVersion++;
        if (newItems == null) {
            int oldSize = items.size();
            items.clear();
            // Removal is reported using the size read before clearing; an empty list gives a
            // zero-length range.
            notifyItemRangeRemoved(0, oldSize);
        } else {
            // An equal list ends the call with no diff, but the version is already bumped, so a
            // pending diff for another list is dropped as well and items keeps its current
            // contents.
            if (items.equals(newItems)) {
                // nothing to do
                return;
            }

            final int version = dataVersion;
            // A copy of items, so the diff reads a list that no later call clears or refills while
            // it runs; items itself changes only in applyDiff on the main thread.
            final List<Post> oldItems = new ArrayList<>(this.items);
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                protected DiffUtil.DiffResult doInBackground(Void... voids) {
                    // Runs off the main thread, reading only the snapshot and newItems, with both
                    // callbacks delegating to isSameItem and isSameContent.
                    return DiffUtil.calculateDiff(new ListDiffCallback<Post>(oldItems, newItems) {
                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            Post lhs = oldItems.get(oldItemPosition);
                            Post rhs = newItems.get(newItemPosition);
                            return isSameItem(lhs, rhs);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            Post lhs = oldItems.get(oldItemPosition);
                            Post rhs = newItems.get(newItemPosition);
                            return isSameContent(lhs, rhs);
                        }
                    });
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                    applyDiff(diffResult);
                }

                // Example: setItems(A) sets version 1 and setItems(B) sets 2 before A's diff ends;
                // A's result sees 1 != 2 and is skipped, so only B's is applied.
                private void applyDiff(DiffUtil.DiffResult diffResult) {
                    // a newer list was set while diffing; drop this result
                    if (version != dataVersion) {
                        return;
                    }


                    // items is replaced before dispatchUpdatesTo so that binds triggered by the
                    // notifications read the new list.
                    items.clear();
                    items.addAll(newItems);
                    diffResult.dispatchUpdatesTo(PostAdapter.this);

                }
            }.execute();
        }
    }

    @Override
    protected void bindItem(PostDetailBinding binding, Post item, int position, int viewType) {
        binding.setPost(item);
        Context context = binding.photoList.getContext();
        int spanCount = 3;
        // New layout managers are made on every bind; the photo grid uses three vertical columns.
        GridLayoutManager photoListLayoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        binding.photoList.setLayoutManager(photoListLayoutManager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(binding.commentList.getContext());
        // Auto-measure lets the nested comment list size itself to its content inside the row.
        layoutManager.setAutoMeasureEnabled(true);
        binding.commentList.setLayoutManager(layoutManager);
        // Passing this adapter as presenter gives the row's binding access to setupPostClick and
        // unbindItem.
        binding.setPresenter(PostAdapter.this);
    }

    @Override
    protected boolean isSameItem(Post oldItem, Post newItem) {
        return ObjectUtils.isEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    protected boolean isSameContent(Post oldItem, Post newItem) {
        // Content matches only when both body and photos are equal, so a change to either reports
        // the row as changed in the diff.
        return ObjectUtils.isEqual(oldItem.getBody(), newItem.getBody()) &&
                ObjectUtils.isEqual(oldItem.getPhotos(), newItem.getPhotos());
    }

    public void setupPostClick(ViewDataBinding dataBinding, Object item, int index) {
        // The binding must be a SocialPhotoItemBinding, or the cast throws ClassCastException.
        SocialPhotoItemBinding binding = (SocialPhotoItemBinding) dataBinding;
        binding.getRoot().setOnClickListener(v -> {
            // getPhoto is read at tap time, not when the listener is set, so the click opens
            // whichever photo is bound then, with the thumbnail as the shared view.
            ImageShowActivity.startWithView(ActivityUtils.getTopActivity(), binding.thumbnail, binding.getPhoto().getPath());
        });
    }

    public void unbindItem(ViewDataBinding dataBinding, Object item, int index) {

    }
}

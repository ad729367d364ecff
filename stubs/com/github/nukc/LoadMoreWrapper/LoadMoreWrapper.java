/*
 * Stand-in for com.github.nukc:LoadMoreWrapper (not the real library, which is not served): wraps a
 * RecyclerView adapter in a LoadMoreAdapter that adds a footer row and asks for more items when the
 * footer comes into view.
 */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

public class LoadMoreWrapper {

    private final LoadMoreAdapter loadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        loadMoreAdapter.setLoadMoreListener(listener);
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        loadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        loadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setLoadFailed(boolean failed) {
        loadMoreAdapter.setLoadFailed(failed);
        return this;
    }

    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(loadMoreAdapter);
        return loadMoreAdapter;
    }
}

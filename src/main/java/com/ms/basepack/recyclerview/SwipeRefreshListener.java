/*
 * Forwards SwipeRefreshLayout's refresh gesture to RecyclerViewPlus, setting its refresh flag
 * before starting and ignoring the gesture while a refresh is already running.
 */
package com.ms.basepack.recyclerview;

import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerViewPlus recyclerView;

    public SwipeRefreshListener(RecyclerViewPlus recyclerViewPlus) {
        this.recyclerView = recyclerViewPlus;
    }

    @Override
    public void onRefresh() {
        if (!this.recyclerView.isRefreshing()) {
            this.recyclerView.setIsRefresh(true);
            this.recyclerView.startRefresh();
        }
    }

}

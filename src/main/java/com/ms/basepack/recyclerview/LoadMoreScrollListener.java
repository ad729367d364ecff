/*
 * Watches a RecyclerViewPlus while it scrolls. On each scroll event it reads the first and last
 * visible item positions from whichever layout manager is in use. It then allows swipe refresh
 * only while the list is at its top and pull refresh is enabled. It starts a load-more once the
 * last item is reached during a right or down scroll, provided push refresh is enabled, more data
 * exists, and no refresh or load is already running.
 */
package com.ms.basepack.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerViewPlus recyclerView;

    public LoadMoreScrollListener(RecyclerViewPlus recyclerViewPlus) {
        this.recyclerView = recyclerViewPlus;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        final int firstVisibleItemPosition;
        int lastVisibleItemPosition;
        // GridLayoutManager extends LinearLayoutManager, so this branch has to come before the
        // linear one; otherwise grids would take the linear path.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, for example when one item is taller than the
            // viewport, so the partly visible last item is used instead.
            if (lastVisibleItemPosition == -1) {
                lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == -1) {
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array holds one slot per span. It is filled with the last positions and reduced
            // to their maximum, then overwritten with the first positions, so the two calls must
            // stay in this order.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMaxPosition(lastPositions);

            // The first span's first visible item stands for the top of the list.
            firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)[0];
        } else {
            // Unknown layout managers report 0 for both positions, so swipe refresh stays allowed
            // and loading can start only when there is exactly one item.
            firstVisibleItemPosition = 0;
            lastVisibleItemPosition = 0;
        }

        // 仅在列表顶部时允许下拉刷新
        if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            if (this.recyclerView.getPullRefreshEnable()) {
                this.recyclerView.setSwipeRefreshEnable(true);
            }
        } else {
            // Away from the top, swipe refresh is turned off whatever the pull setting says.
            this.recyclerView.setSwipeRefreshEnable(false);
        }
        // Example: with 20 items, loading starts when position 19 is the last visible item and the
        // scroll moved right or down. Setting the load-more flag before startLoadMore makes the
        // next scroll event fail the isLoadingMore check.
        if (this.recyclerView.getPushRefreshEnable() && !this.recyclerView.isRefreshing()
                && this.recyclerView.hasMoreData() && lastVisibleItemPosition == itemCount - 1
                && !this.recyclerView.isLoadingMore() && (dx > 0 || dy > 0)) {
            this.recyclerView.setIsLoadMore(true);
            this.recyclerView.startLoadMore();
        }
    }

    private int findMaxPosition(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

}

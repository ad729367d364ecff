/*
 * Builds its children in code: a SwipeRefreshLayout wrapping a RecyclerView fills the space above
 * a footer TextView that starts hidden. The two listeners set up in initView receive this view,
 * and startRefresh and startLoadMore pass the user's gestures on to the PullLoadMoreListener. The
 * page reports the end of either kind of load with finishLoading, which stops the spinner, hides
 * the footer and clears both busy flags. The flags are only stored here and exposed through
 * getters and setters for the callers to read.
 */
package com.ms.basepack.recyclerview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A RecyclerView inside a SwipeRefreshLayout with a footer line under it: pull down at the top to
 * refresh, scroll to the last item to load more.
 */
public class RecyclerViewPlus extends LinearLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView footerView;
    private PullLoadMoreListener pullLoadMoreListener;

    private boolean hasMore = true;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;

    public RecyclerViewPlus(Context context) {
        super(context);
        initView(context);
    }

    public RecyclerViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.addView(recyclerView, new SwipeRefreshLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the refresh layout all the height the footer does not
        // use.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2.0 this gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        // Stays hidden until startLoadMore shows it.
        footerView.setVisibility(View.GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * 线性布局
     */
    public void initLayout() {
        // initView sets no layout manager, so this or another layout manager must be set before
        // rows appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setFooterViewText(@StringRes int resId) {
        footerView.setText(resId);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    /**
     * Shows or hides the refresh spinner, for a refresh started in code.
     */
    public void setRefreshing(boolean refreshing) {
        // Changes only the flag and the spinner; the listener is not called.
        isRefresh = refreshing;
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        // Sets only the flag; the spinner keeps its state.
        this.isRefresh = isRefresh;
    }

    public boolean isLoadingMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        // Turns the pull gesture on or off; pullRefreshEnable is a separate field that this does
        // not change.
        swipeRefreshLayout.setEnabled(enable);
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    /**
     * Turns loading more on or off; turning it off also ends a load in progress.
     */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
        if (!enable) {
            isLoadMore = false;
            footerView.setVisibility(View.GONE);
        }
    }

    public void startRefresh() {
        // Only forwards to the listener; the spinner and flags are left as they are.
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        }
    }

    public void startLoadMore() {
        if (pullLoadMoreListener != null) {
            // The footer is shown only when a listener exists to do the loading.
            footerView.setVisibility(View.VISIBLE);
            pullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Ends a refresh or a load of more items.
     */
    public void finishLoading() {
        // Both kinds of load are ended together, whichever was running.
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        isLoadMore = false;
        footerView.setVisibility(View.GONE);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}

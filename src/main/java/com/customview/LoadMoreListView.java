/*
 * Acts as its own scroll listener. When the last row comes into view in a list longer than the
 * screen, it calls onLoadMore once; isLoadingMore then blocks further calls until the listener
 * calls onLoadMoreComplete.
 */
package com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when it is scrolled to its last row; the listener
 * calls onLoadMoreComplete() once they are in.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when onLoadMore is fired and cleared only by onLoadMoreComplete.
     */
    private boolean isLoadingMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any later setOnScrollListener call on this list replaces this listener and stops
        // load-more from firing.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void onLoadMoreComplete() {
        // Must be called after each load, whether it succeeded or not; otherwise onLoadMore never
        // fires again.
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, 8 visible and the first visible at 12, 12 + 8 ≥ 20 fires the
        // listener. A list whose rows all fit on screen (total ≤ visible) never fires it.
        if (onLoadMoreListener != null && !isLoadingMore && visibleItemCount > 0
                && totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}

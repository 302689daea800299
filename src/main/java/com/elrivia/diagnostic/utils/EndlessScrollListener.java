/*
 * Scroll listener that asks for the next page when a list nears its end. onScrolled reads the item
 * counts from the layout manager. A load counts as finished once the item total grows past the
 * last recorded total, and only then may a new onLoadMore call fire. reset restores the page-one
 * state for a new list.
 */
package com.elrivia.diagnostic.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private int previousTotal = 8;
    private int visibleThreshold = 2;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private int spanCount = 2;

    private boolean loading = true;
    private int currentPage = 1;

    /**
     * ly must be a LinearLayoutManager or a subclass such as GridLayoutManager, or the cast
     * throws. With spanCount 10, the first load counts as finished once more than 8 items exist.
     */
    public EndlessScrollListener(RecyclerView.LayoutManager ly, int spanCount) {
        super();
        this.spanCount = spanCount;
        previousTotal = spanCount - 2;
        this.layoutManager = (LinearLayoutManager) ly;
    }

    public void reset() {
        loading = true;
        previousTotal = spanCount - 2;
        currentPage = 1;
        visibleThreshold = 2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires when the item total minus the visible count is at most the first visible position
        // plus the threshold. With 20 items, 6 visible and the first at 12, 14 <= 14, so page 2 is
        // requested.
        if (!loading && (totalItemCount > visibleItemCount) && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(++currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}

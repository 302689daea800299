package com.elrivia.diagnostic.ui.detail.viewmorereply;

public interface ViewMoreReplyView {
    /**
     * Sets the like count and both flags for the row at position together.
     */
    void setLikeState(int position, int likes, boolean like, boolean dislike);

    void hideProgress();
}

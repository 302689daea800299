package com.elrivia.diagnostic.ui.detail.viewmorereply;

import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;

/**
 * Reports the pre-tap like state to the listener when the unlike request fails or returns a null
 * body.
 */
public final class UnlikeReplyObserver extends BaseObserver<LikeReplyResponse> {

    final ViewMoreReplyViewModel.LikeListener listener;
    final int position;
    final boolean isLiked;

    UnlikeReplyObserver(ViewMoreReplyViewModel.LikeListener listener, int position, boolean isLiked) {
        super();
        this.listener = listener;
        this.position = position;
        this.isLiked = isLiked;
    }

    @Override
    public void onSuccess(LikeReplyResponse likeReplyResponse) {
        // A non-null response means the unlike went through. The listener is not called, so the
        // view keeps the state it set.
        if (likeReplyResponse == null) {
            listener.onLikeChanged(position, isLiked);
        }
    }

    @Override
    public void onFailure(BaseException error) {
        listener.onLikeChanged(position, isLiked);
    }
}

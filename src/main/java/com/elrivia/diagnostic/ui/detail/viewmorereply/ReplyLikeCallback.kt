/*
 * Forwards a finished like change from the view model to the activity's adapter, at the given list
 * position.
 */
package com.elrivia.diagnostic.ui.detail.viewmorereply

class ReplyLikeCallback(private val activity: ViewMoreReplyActivity) :
        ViewMoreReplyViewModel.LikeListener {
    override fun onLikeChanged(position: Int, isLiked: Boolean) {
        activity.adapter.updateLike(position, isLiked)
    }
}

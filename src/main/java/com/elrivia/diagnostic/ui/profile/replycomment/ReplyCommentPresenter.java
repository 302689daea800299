/*
 * Runs the network requests of the reply screen and reports each result to the ReplyCommentView
 * set as its listener. Every request first checks connectivity, runs on the io scheduler, delivers
 * on the main thread and is added to one CompositeDisposable, which clearListener empties.
 * Fetching and posting drive the loading and sending banners. Like requests show no progress; when
 * one fails or returns a null body, onLikeStateChanged tells the view to undo its optimistic
 * change.
 */
package com.elrivia.diagnostic.ui.profile.replycomment;

import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.disposables.CompositeDisposable;

public class ReplyCommentPresenter extends ListenerHolder<ReplyCommentView>{
    /**
     * Holds every pending subscription so that one clear() cancels them all when the view goes
     * away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void clearListener() {
        super.clearListener();
        // clear() disposes the pending calls but keeps the container usable, so requests made
        // after a new setListener are still tracked.
        disposables.clear();
    }

    /**
     * Offline goes straight to showNetworkError with no loading state; otherwise the loading
     * banner stays until a result arrives.
     */
    public void fetchComments(String parentCommentId) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        getListener().showLoading();
        disposables.add(CommentRepository.getInstance().getPostComments(parentCommentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<CommentPostResponse>() {
                    @Override
                    public void onFailure(BaseException e) {
                        getListener().hideLoading();
                        e.printStackTrace();
                        getListener().onError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CommentPostResponse comment) {
                        // A null body is treated as "no comments" and shows the empty state
                        // instead of the list.
                        if (comment!=null){
                            getListener().showComments(comment);
                        }else {
                            getListener().showEmptyState();
                        }
                        // Called after either branch, so the banner and swipe spinner always stop
                        // on success.
                        getListener().hideLoading();
                    }
                }));
    }

    /**
     * Posts contentReply to the path built from the id; the text is kept in this scope so any
     * failure can hand it back to the editor.
     */
    public void postReply(String parentCommentId, String contentReply){
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        getListener().showSending();
        disposables.add(CommentRepository.getInstance().getCommentsByUrl(ApiClient.ApiPaths.postCommentsPath(parentCommentId), contentReply)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<CommentResponse>() {
                    @Override
                    public void onFailure(BaseException e) {
                        // hideLoading must come before showRetry; both change the same banner, and
                        // the reverse order would hide the retry message at once.
                        getListener().hideLoading();
                        getListener().showRetry(contentReply);
                        e.printStackTrace();
                        getListener().onError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CommentResponse comment) {
                        getListener().hideLoading();
                        // addNewComment dereferences the inner comment, so an exception there,
                        // such as a missing inner comment, is caught and ends in showRetry like a
                        // null body.
                        try {
                            if (comment!=null){
                                getListener().addNewComment(comment);
                            }else {
                                getListener().showRetry(contentReply);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            getListener().showRetry(contentReply);
                        }
                    }
                }));
    }

    /**
     * Sends "1" to the profilePostLikes path for the post; a non-null success keeps the view's
     * optimistic state unchanged.
     */
    public void dislikeReply(String parentCommentId, int likeId) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        // An exception thrown while building or subscribing is only logged, and no rollback is
        // sent to the view.
        try {
            disposables.add(CommentRepository.getInstance().getLikeReplyByUrl(ApiClient.ApiPaths.profilePostLikes(parentCommentId),"1")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                        @Override
                        public void onFailure(BaseException e) {
                            e.printStackTrace();
                            getListener().onError(e.getMessage());
                            // The activity ignores the action string and restores the state from
                            // the like id it receives.
                            getListener().onLikeStateChanged("dis_like", likeId);
                        }

                        @Override
                        public void onSuccess(LikeReplyResponse likeReplyResponse) {
                            if (likeReplyResponse==null){
                                getListener().onLikeStateChanged("dis_like", likeId);
                            }
                        }
                    }));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends "1" to the commentLikesPath of the parent comment through getLikeRepliesByUrl, with
     * the same rollback rules as dislikeReply.
     */
    public void undoDislike(String parentCommentId, int likeId) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        try {
            disposables.add(CommentRepository.getInstance().getLikeRepliesByUrl(ApiClient.ApiPaths.commentLikesPath(parentCommentId), "1")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                        @Override
                        public void onFailure(BaseException e) {
                            e.printStackTrace();
                            getListener().onError(e.getMessage());
                            getListener().onLikeStateChanged("dis_like", likeId);
                        }

                        @Override
                        public void onSuccess(LikeReplyResponse likeReplyResponse) {
                            if (likeReplyResponse==null){
                                getListener().onLikeStateChanged("dis_like", likeId);
                            }
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Removes the reply like that undoDislike adds, on the same commentLikesPath. A failure or a
     * null body rolls back through onLikeStateChanged.
     */
    public void unlikeReply(String parentCommentId, int likeId) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        try {
            disposables.add(CommentRepository.getInstance().getLikeReply(ApiClient.ApiPaths.commentLikesPath(parentCommentId), "1")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                        @Override
                        public void onFailure(BaseException e) {
                            e.printStackTrace();
                            getListener().onError(e.getMessage());
                            getListener().onLikeStateChanged("like", likeId);
                        }

                        @Override
                        public void onSuccess(LikeReplyResponse likeReplyResponse) {
                            if (likeReplyResponse==null){
                                getListener().onLikeStateChanged("like", likeId);
                            }
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses getLikeReply on the profilePostLikes path; the caller passes 0 as postId, and that 0 is
     * what the rollback reports.
     */
    public void likeReply(String parentCommentId, int postId) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        try {
            disposables.add(CommentRepository.getInstance().getLikeReply(ApiClient.ApiPaths.profilePostLikes(parentCommentId),"1")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                        @Override
                        public void onFailure(BaseException e) {
                            e.printStackTrace();
                            getListener().onError(e.getMessage());
                            getListener().onLikeStateChanged("like", postId);
                        }
                        @Override
                        public void onSuccess(LikeReplyResponse likeReplyResponse) {
                            if (likeReplyResponse==null){
                                getListener().onLikeStateChanged("like", postId);
                            }
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

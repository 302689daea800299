/*
 * Runs the network calls behind a profile post screen (deleting a post, loading comments page by
 * page, loading one post, toggling a like and reporting) and reports each outcome to the attached
 * PostView. Each public method first checks connectivity and returns right after showNoNetwork
 * when offline. Otherwise it builds a CommentRepository request that runs on the io scheduler and
 * delivers on the Android main thread. Every subscription goes into one CompositeDisposable, which
 * clearListener empties so results stop reaching a detached view.
 */
package com.elrivia.diagnostic.ui.profile;

import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.disposables.CompositeDisposable;

public class PostPresenter extends ListenerHolder<PostView> {
    /**
     * Holds every in-flight request; clear() disposes them but leaves the container usable for
     * later calls.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Passed to deleteReply together with the post path.
     */
    private String wrongPostMessage = "Wrong post";

    public PostPresenter() {
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void clearListener() {
        super.clearListener();
        compositeDisposable.clear();
    }

    public void deletePost(final int postID) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNoNetwork();
            return;
        }
        getListener().showLoading();
        // The captured postID is echoed to onPostDeleted, so the view learns which post was
        // removed.
        compositeDisposable.add(CommentRepository.getInstance()
                .deleteReply(ApiClient.ApiPaths.profilePostPath(postID),
                        wrongPostMessage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(BaseException e) {
                        getListener().onDeleteFailed();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        getListener().onPostDeleted(postID);
                    }


                }));
    }

    /**
     * Page 1 drives the first-page loading state and later pages drive the load-more footer. Each
     * success or failure hides the same indicator that was shown here.
     */
    public void loadComments(String url, final int page, int pageSize) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNoNetwork();
            return;
        }
        if (page == 1)
            getListener().showFirstPageLoading();
        else
            getListener().showLoadMore();

        compositeDisposable.add(CommentRepository.getInstance().getUserCommends(url, page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Commends>() {
                    @Override
                    public void onFailure(BaseException e) {
                        // Prints the stack trace, then calls onError and the matching hide call.
                        // An exception thrown by the listener is rethrown wrapped in a
                        // RuntimeException.
                        try{e.printStackTrace();
                        getListener().onError();
                        if (page == 1)
                            getListener().hideFirstPageLoading();
                        else
                            getListener().hideLoadMore();
                        }catch (Exception ex){
                            throw new RuntimeException(ex);

                        }
                    }

                    @Override
                    public void onSuccess(Commends commends) {
                        try {
                            // Example: page 1 with getPostsTotal 0 or a null posts list calls
                            // showEmptyComments, then hideFirstPageLoading. Page 3 returning an
                            // empty list only hides the footer and appends nothing. Page 1 judges
                            // emptiness by getPostsTotal, later pages by the size of the returned
                            // list.
                            if (page == 1) {
                                if (commends != null && commends.getPosts() != null
                                        && commends.getPostsTotal() > 0)
                                    getListener().showComments(commends);
                                else
                                    getListener().showEmptyComments();
                                getListener().hideFirstPageLoading();
                            } else {
                                getListener().hideLoadMore();
                                if (commends != null && commends.getPosts() != null
                                        && commends.getPosts().size() > 0)
                                    getListener().appendPosts(commends.getPosts());
                            }
                        } catch (Exception e) {
                            // Listener exceptions on success are printed and not rethrown, so they
                            // never propagate out of onSuccess.
                            e.printStackTrace();
                        }
                    }

                }));

    }

    /**
     * Fetches one post by id from the user's timeline path, without showing any loading indicator.
     */
    public void loadPost(String userId, final String postID) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNoNetwork();
            return;
        }
        compositeDisposable.add(CommentRepository.getInstance().getPostsByUrl(ApiClient.ApiPaths.userTimelinePath(userId), postID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Commends.PostsBean>() {
                    @Override
                    public void onFailure(BaseException e) {
                        // Failure reports the post id first, then the generic error.
                        getListener().onPostLoadFailed(postID);
                        getListener().onError();
                    }

                    @Override
                    public void onSuccess(Commends.PostsBean postsBean) {
                        // A null post is handled like a failure but without onError.
                        if (postsBean != null)
                            getListener().showPost(postsBean);
                        else getListener().onPostLoadFailed(postID);
                    }
                }));
    }

    /**
     * Chooses the request from the post's current liked flag: an unliked post sends "1" to its
     * likes path, and a liked post calls getLikeReplies on that same path. A non-null response
     * produces no callback. Only a null response or a failure calls onPostLikeFailed, and a
     * failure also calls onError.
     */
    public void likePost(Commends.PostsBean postsBean) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNoNetwork();
            return;
        }
        // A null postsBean makes isPostIsLiked throw, which is caught and printed, so no request
        // starts and the view gets no callback.
        try {
            if (!postsBean.isPostIsLiked()) {
                compositeDisposable.add(CommentRepository.getInstance()
                        .getLikeReplyByUrl(ApiClient.ApiPaths.profilePostLikesPath(postsBean.getProfilePostID()), "1")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                            @Override
                            public void onFailure(BaseException e) {
                                e.printStackTrace();
                                getListener().onError();
                                getListener().onPostLikeFailed(postsBean);
                            }

                            @Override
                            public void onSuccess(LikeReplyResponse response) {
                                if (response == null) {
                                    getListener().onPostLikeFailed(postsBean);
                                }
                            }
                        }));
            } else {
                compositeDisposable.add(CommentRepository.getInstance()
                        .getLikeReplies(ApiClient.ApiPaths.profilePostLikesPath(postsBean.getProfilePostID()))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<LikeReplyResponse>() {
                            @Override
                            public void onFailure(BaseException e) {
                                e.printStackTrace();
                                getListener().onError();
                                getListener().onPostLikeFailed(postsBean);
                            }

                            @Override
                            public void onSuccess(LikeReplyResponse response) {
                                if (response == null)
                                    getListener().onPostLikeFailed(postsBean);
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like deletePost, this shows the loading state first and then sends the reason to the post's
     * report path. The outcome reaches the view as onReportSuccess or onReportFailed.
     */
    public void reportPost(final int postID, String reason) {
        if (!NetworkChecker.isConnected()) {
            getListener().showNoNetwork();
            return;
        }
        getListener().showLoading();
        compositeDisposable.add(CommentRepository.getInstance()
                .sendReport(ApiClient.ApiPaths.profilePostReportPath(postID), reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(BaseException e) {
                        getListener().onReportFailed();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        getListener().onReportSuccess();
                    }
                }));
    }
}

/*
 * Loads one page of a thread's comments for an attached CommendsView and reports the result or the
 * error back on the main thread. loadPosts fetches through CommentRepository on an io thread and
 * records the server's post total. It then drops the first post and unpublished posts, and
 * rebuilds a Commends from the remaining posts and that total. Requests run on two Rx versions, so
 * each version has its own container, and clearListener empties both to stop pending work once the
 * view detaches.
 */
package com.elrivia.diagnostic.ui.detail;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.ServerStatus;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommendsPresenter extends ListenerHolder<CommendsView> {

    /**
     * Written by updatePostsTotal and read by buildCommends later in the same chain, so the total
     * in the result is the last one received.
     */
    int postsTotal;
    CompositeSubscription subscriptions = new CompositeSubscription();



    private CompositeDisposable disposables = new CompositeDisposable();

    public CommendsPresenter() {
        // Makes sure the repository instance exists
        CommentRepository.getInstance();
    }





    private void updatePostsTotal(Commends commends) throws Exception {
        this.postsTotal = commends.getPostsTotal();
    }

    private Commends buildCommends(List<Commends.PostsBean> postsBeanList) throws Exception {
        Commends commends = new Commends();
        commends.setPostsTotal(postsTotal);
        commends.setPosts(postsBeanList);
        return commends;
    }

    private void onPostsLoaded(Commends commends) throws Exception {
        if (getListener() != null) {
            getListener().showPosts(commends);
        }
    }

    /**
     * Nothing is shown or printed when no view is attached.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        if (getListener() != null && throwable != null) {
            getListener().showError(throwable.getMessage());
            throwable.printStackTrace();
        }
    }



    @Override
    public void clearListener() {
        super.clearListener();
       subscriptions.clear();
       disposables.clear();
    }

    public void loadPosts(String threadId, int page, String lastUpdatedPost) {
        // Long addition happens before string concatenation, so a clock of 1000 ms gives "1100".
        String defaultLastPost = System.currentTimeMillis() + 100 + "";
        // toList waits for the source to complete and gathers posts from every emitted Commends
        // into one list, so nothing reaches the view until the request finishes.
        disposables.add(
                CommentRepository.getInstance().listCommends(threadId, page, lastUpdatedPost, defaultLastPost, "10")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(commends -> updatePostsTotal(commends))
                        .flatMap(commends -> Observable.fromIterable(commends.getPosts()))
                        .filter(postsBean -> !postsBean.isPostIsFirstPost())
                        .filter(Commends.PostsBean::isPostIsPublished)
                        .toList()
                        .map(postsBeanList -> buildCommends(postsBeanList))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(commends -> onPostsLoaded(commends), throwable -> onLoadError(throwable))
        );
    }
    public void checkServerStatus(String postId) {
        Subscription subscription = ApiClient.createAppService().postToUrl(
                ApiClient.ApiPaths.postLikesPath(postId)
        ).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse response) {
                response.getStatus().equalsIgnoreCase(ServerStatus.OKE.getStatus());
            }
        }, throwable -> throwable.printStackTrace());

        // Kept so clearListener can unsubscribe the request if the view goes away first.
        subscriptions.add(subscription);
    }
}

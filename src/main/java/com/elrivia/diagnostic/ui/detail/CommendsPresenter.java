package com.elrivia.diagnostic.ui.detail;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.ServerStatus;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import h.a.y.a;

import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Loads a thread's visible replies and hands them to the CommendsView listener.
 */
public class CommendsPresenter extends ListenerHolder<CommendsView> {

    /**
     * Server-reported total from the latest load, not the count after filtering.
     */
    int postsTotal;
    n.r.b subscriptions = new n.r.b();



    private a disposables = new a();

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

    /**
     * The listener may be cleared before the result arrives; the result is then dropped.
     */
    private void onPostsLoaded(Commends commends) throws Exception {
        if (getListener() != null) {
            getListener().showPosts(commends);
        }
    }

    /**
     * A null throwable, or an error with no listener, is dropped without printing.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        if (getListener() != null && throwable != null) {
            getListener().showError(throwable.getMessage());
            throwable.printStackTrace();
        }
    }



    /**
     * The listener is cleared first, so late results reaching onPostsLoaded find none.
     */
    @Override
    public void clearListener() {
        super.clearListener();
       subscriptions.unsubscribe();
    }

    /**
     * defaultLastPost adds first, then converts to text: 1700000000000 + 100 gives
     * "1700000000100". postsTotal is recorded before filtering, so the total is paired with a list
     * that excludes the first post and unpublished posts.
     */
    public void loadPosts(String threadId, int page, String lastUpdatedPost) {
        String defaultLastPost = System.currentTimeMillis() + 100 + "";
        disposables.b(
                CommentRepository.getInstance().listCommends(threadId, page, lastUpdatedPost, defaultLastPost, "10")
                        .subscribeOn(h.a.e0.a.b())
                        .doOnNext(commends -> updatePostsTotal(commends))
                        .flatMap(commends -> h.a.l_2.fromIterable(commends.getPosts()))
                        .filter(postsBean -> !postsBean.isPostIsFirstPost())
                        .filter(Commends.PostsBean::isPostIsPublished)
                        .toList()
                        .d(postsBeanList -> buildCommends(postsBeanList))
                        .e(h.a.x.b.a.a())
                        .f(commends -> onPostsLoaded(commends), throwable -> onLoadError(throwable))
        );
    }
    public void checkServerStatus(String postId) {
        n.k_2 subscription = ApiClient.createAppService().postToUrl(
                ApiClient.ApiPaths.postLikesPath(postId)
        ).e(Schedulers.io()).b(n.l.b.a.b()).d(new n.m.b<StatusResponse>() {
            @Override
            public void call(StatusResponse response) {
                response.getStatus().equalsIgnoreCase(ServerStatus.OKE.getStatus());
            }
        }, throwable -> throwable.printStackTrace());

        subscriptions.a(subscription);
    }
}

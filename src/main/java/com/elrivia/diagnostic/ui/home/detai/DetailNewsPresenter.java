package com.elrivia.diagnostic.ui.home.detai;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * Loads a thread and its comments and reports to the attached DetailNewsView. Requests are held in
 * subscriptions so clearListener can stop them.
 */
public class DetailNewsPresenter extends ListenerHolder<DetailNewsView> {
    rx.subscriptions.CompositeSubscription subscriptions=new rx.subscriptions.CompositeSubscription();
    /**
     * This is the server's total from the latest comments page. Filtering shrinks the list but not
     * this count.
     */
    int commentsTotal;
    private void showNews(DetailNews detailNews){
        getListener().showNews(detailNews);
    }

    private void showError(Throwable e){
        getListener().onError(e.getMessage());
    }
    private void saveCommentsTotal(Commends commends){
        this.commentsTotal = commends.getPostsTotal();
    }

    private Commends buildCommends(List<Commends.PostsBean> posts){
        Commends commends = new Commends();
        // If 10 posts arrive and the first post is filtered out, 9 posts are shown with the
        // server's total unchanged.
        commends.setPostsTotal(this.commentsTotal);
        commends.setPosts(posts);
        return commends;
    }

    private void showComments(Commends comments){
        getListener().showComments(comments);
    }


    private void showCommentsError(Throwable e){
        e.getMessage();
        getListener().showCommentsError(e.getMessage());
        e.printStackTrace();
    }
    @Override
    public void clearListener() {
        super.clearListener();
        // Pending requests are unsubscribed so their results no longer reach a detached view.
        subscriptions.clear();
    }
    public void attachView(DetailNewsView forumView) {
        super.setListener(forumView);
    }

    public void loadNews(String idThread, int page, int sort){
        subscriptions.add(ApiClient.createAppService().getForumNews(idThread,page,sort)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> showNews(news),
                        error -> showError(error)));
    }
    /**
     * The current time in milliseconds is sent as a string, so every call carries a different
     * value.
     */
    public void loadComments(String idThread,int page,String timeStamp){
        // keeps the total, then drops the thread's first post and unpublished posts
        subscriptions.add(ApiClient.createAppService().getPosts(idThread,page,timeStamp,""+System.currentTimeMillis(),"10")
                .subscribeOn(Schedulers.io())
                .doOnNext(commentsPage -> saveCommentsTotal(commentsPage))
                .flatMap(commentsPage -> Observable.from(commentsPage.getPosts()))
                .filter(posts -> !posts.isPostIsFirstPost())
                .filter(posts -> posts.isPostIsPublished())
                .toList()
                .map(posts -> buildCommends(posts))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> showComments(aVoid),
                        error -> showCommentsError(error)));

    }
}

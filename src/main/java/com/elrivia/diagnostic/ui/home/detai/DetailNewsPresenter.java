package com.elrivia.diagnostic.ui.home.detai;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import java.util.List;

import n.d_2;
import n.l.b.a;

import rx.schedulers.Schedulers;

/**
 * Loads a thread and its comments and reports to the attached DetailNewsView. Requests are held in
 * subscriptions so clearListener can stop them.
 */
public class DetailNewsPresenter extends ListenerHolder<DetailNewsView> {
    n.r.b subscriptions=new n.r.b();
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
        subscriptions.unsubscribe();
    }
    public void attachView(DetailNewsView forumView) {
        super.setListener(forumView);
    }

    public void loadNews(String idThread, int page, int sort){
        subscriptions.a(ApiClient.createAppService().getForumNews(idThread,page,sort)
                .s(Schedulers.computation()).l(a.b())
                .r(news -> showNews(news),
                        error -> showError(error)));
    }
    /**
     * The current time in milliseconds is sent as a string, so every call carries a different
     * value.
     */
    public void loadComments(String idThread,int page,String timeStamp){
        // keeps the total, then drops the thread's first post and unpublished posts
        subscriptions.a(ApiClient.createAppService().getPosts(idThread,page,timeStamp,""+System.currentTimeMillis(),"10")
                .s(Schedulers.io())
                .c(commentsPage -> saveCommentsTotal(commentsPage))
                .f(commentsPage -> d_2.g(commentsPage.getPosts()))
                .e(posts -> !posts.isPostIsFirstPost())
                .e(posts -> posts.isPostIsPublished())
                .x()
                .j(posts -> buildCommends(posts))
                .l(a.b())
                .r(aVoid -> showComments(aVoid),
                        error -> showCommentsError(error)));

    }
}

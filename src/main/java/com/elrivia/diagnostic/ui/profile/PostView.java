/*
 * Callbacks that PostPresenter uses to drive the post screen: loading indicators for the first
 * page and for load-more, content delivery through showComments, showPost and appendPosts, and
 * per-action results for delete, like, report and post load.
 */
package com.elrivia.diagnostic.ui.profile;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

public interface PostView extends Listenable {

    void showComments(Commends posts);

    void showPost(Commends.PostsBean postsbean);

    void onError();

    void showLoading();

    void showEmptyComments();

    void showFirstPageLoading();

    void hideFirstPageLoading();

    void showLoadMore();

    void hideLoadMore();

    void onDeleteFailed();

    void onPostLoadFailed(String id);

    void onPostLikeFailed(Commends.PostsBean postsbean);

    void onPostDeleted(int id);

    void showNoNetwork();

    void appendPosts(List<Commends.PostsBean> posts);

    void onReportFailed();

    void onReportSuccess();
}

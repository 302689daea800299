/*
 * Loads game and app ranking pages for a RankingView and reports each outcome to it. Both load
 * methods take the same steps. They return early when no listener is set, report a missing
 * connection, and show the full or the load-more indicator depending on whether the page is 1.
 * Then they request 10 items on an IO thread and deliver the result on the main thread. A
 * non-empty page 1 goes to showFirstPage, a later non-empty page goes to showNextPage, and both
 * success and failure hide the indicators. Every request is kept in one CompositeDisposable that
 * clearListener disposes.
 */
package com.elrivia.diagnostic.ui.threads.ranking;

import com.elrivia.diagnostic.api.base.callback.ApiCallback;
import com.elrivia.diagnostic.api.service.ApiService;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class RankingPresenter extends ListenerHolder<RankingView> {
    /**
     * Once clearListener has disposed it, it also disposes anything added later, so a presenter
     * cannot load again after its listener is cleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void clearListener() {
        super.clearListener();
        disposables.dispose();
    }

    /**
     * Pages start at 1; page 1 uses the full refresh indicator and any other page uses the
     * load-more row.
     */
    public void loadAppRanking(int page) {
        // With no listener, before the fragment's onCreate or after its onDestroy, nothing is
        // requested.
        if (getListener() == null) return;
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        if (page == 1) {
            getListener().showLoading();
        } else {
            getListener().showLoadMore();
        }
        ApiCallback<RankingResponse> disposable = ApiService.getInstance()
                .getAppRanking(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiCallback<RankingResponse>(page == 1 ? "getAppRank" : null) {
                    @Override
                    public Type getType() {
                        return RankingResponse.class;
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        getListener().hideLoading();
                        getListener().onError(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(RankingResponse data) {
                        // A missing or empty item list shows nothing; for page 1 the fragment then
                        // stays not loaded, so its loadIfNeeded can fetch again.
                        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                            if (page == 1) {
                                getListener().showFirstPage(data);
                            } else {
                                getListener().showNextPage(data);
                            }
                        }
                        // This runs after either branch, so the indicator is turned off for empty
                        // results too.
                        getListener().hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Takes the same steps as loadAppRanking, but calls the game ranking endpoint and passes its
     * own name for page 1.
     */
    public void loadGameRanking(int page) {
        if (getListener() == null) return;
        if (!NetworkChecker.isConnected()) {
            getListener().showNetworkError();
            return;
        }
        if (page == 1) {
            getListener().showLoading();
        } else {
            getListener().showLoadMore();
        }
        ApiCallback<RankingResponse> disposable = ApiService.getInstance()
                .getGameRanking(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiCallback<RankingResponse>( page == 1 ? "getGameRank" : null) {
                    @Override
                    public Type getType() {
                        return RankingResponse.class;
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        getListener().hideLoading();
                        getListener().onError(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(RankingResponse data) {
                        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                            if (page == 1) {
                                getListener().showFirstPage(data);
                            } else {
                                getListener().showNextPage(data);
                            }
                        }
                        getListener().hideLoading();
                    }
                });
        disposables.add(disposable);
    }
}

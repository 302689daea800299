/*
 * Requests one page of threads per loadThreads call from ThreadRepository and reports progress and
 * results to the attached GameByGenreView. Page 1 shows the shimmer and replaces the list, and
 * later pages show the loading bar and append to it. When no network is available, the request is
 * skipped and the error and retry states are shown instead. attachView must run before
 * loadThreads, because every path calls getListener().
 */
package com.elrivia.diagnostic.ui.home.gamebygenre;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.disposables.CompositeDisposable;

public class GameByGenrePresenter extends ListenerHolder<GameByGenreView> {
    /**
     * Collects the subscription of each request.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ThreadRepository threadRepository;


    public GameByGenrePresenter() {
        // The repository is obtained through ThreadRepository.getInstance() rather than passed in.
        threadRepository = ThreadRepository.getInstance();
    }

    public void attachView(GameByGenreView view) {
        super.setListener(view);
    }

    public void loadThreads(String slug, String key, String value, int pageNumber) {
        // When offline, no request is made: the view shows a network-error toast and the retry
        // state.
        if (!NetworkChecker.isNetworkAvailable()) {
            getListener().showNetworkError();
            getListener().showRetry();
            return;
        }
        // The pageNumber captured here also chooses the branch in onSuccess. For example, page 1
        // starts the shimmer and ends with hideShimmer, while page 3 starts the loading bar and
        // ends with hideLoading.
        if (pageNumber == 1)
            getListener().showShimmer();
        else getListener().showLoading();

        // The URL combines slug, key, page number and value, with 10 passed as the page-size
        // argument.
        String url = ApiUrls.buildPagedUrl(slug, key, pageNumber, 10, value);
        compositeDisposable.add(threadRepository
                .getThreadsByUrl(url)
                .subscribeWith(new BaseObserver<ListThreadResponse>() {
                    @Override
                    public void onFailure(BaseException error) {
                        // On failure both indicators are hidden whatever the page was, then the
                        // retry state is shown.
                        getListener().hideShimmer();
                        getListener().hideLoading();
                        getListener().showRetry();
                    }

                    @Override
                    public void onSuccess(ListThreadResponse response) {
                        try {
                            if (pageNumber == 1) {
                                // On the first page, a null response, null threads, or a total of
                                // 0 or less shows the no-data state, even if the thread list holds
                                // items.
                                if (response == null || response.getThreads() == null || response.getTotal() <= 0) {
                                    getListener().showNoData();
                                } else {
                                    getListener().showGames(response.getThreads());
                                }
                                getListener().hideShimmer();
                            } else {
                                // On later pages, an empty result appends nothing, so the list
                                // stays as it is.
                                getListener().hideLoading();
                                if (response != null && response.getThreads() != null && response.getTotal() > 0) {
                                    getListener().appendGames(response.getThreads());
                                }
                            }
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                }));
    }
}

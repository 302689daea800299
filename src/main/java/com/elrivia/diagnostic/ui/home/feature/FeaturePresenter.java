/*
 * Loads discover items page by page from ThreadRepository, parses them, and reports progress,
 * results and errors to the attached FeatureView. Page 1 replaces the list and shows the refresh
 * spinner; any other page is appended and shows the load-more footer. Each request is kept in a
 * CompositeDisposable so that clearListener can cancel it while detaching the view.
 */
package com.elrivia.diagnostic.ui.home.feature;

import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.elrivia.diagnostic.ui.home.discover.DiscoverPresenter;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class FeaturePresenter extends ListenerHolder<FeatureView> {
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void clearListener() {
        super.clearListener();
        // clear disposes the pending subscriptions but leaves the container usable, so later loads
        // still work once a listener is set again.
        disposables.clear();
    }

    public void loadDiscoverPage(final int page) {
        // When offline, the network error is shown and a spinner started by a pull is stopped.
        if (!NetworkChecker.isNetworkAvailable()) {
            getListener().showNetworkError();
            getListener().hideLoading();
            return;
        }
        if (page == 1) getListener().showRefreshing();
        else getListener().showLoadMore();
        // only the first page is cached
        disposables.add(ThreadRepository.getInstance().getItemList(page, 10)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<Object>, List<BlockDiscoverItemRespone>>() {
                    @Override
                    public List<BlockDiscoverItemRespone> apply(List<Object> orignal) throws Exception {
                        return DiscoverPresenter.parseBlocks(orignal);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<List<BlockDiscoverItemRespone>>(page == 1 ? "home_feature" : null) {
                    @Override
                    public Type getType() {
                        // Gives BaseObserver the full generic list type, which a plain class
                        // literal cannot express because of type erasure.
                        return new TypeToken<List<BlockDiscoverItemRespone>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(List<BlockDiscoverItemRespone> blockDiscoverItemRespones) {
                        if (blockDiscoverItemRespones != null) {
                            if (page == 1)
                                getListener().showItems(blockDiscoverItemRespones);
                            else
                                getListener().appendItems(blockDiscoverItemRespones);
                        } else {
                            // A null result on a later page leaves the list unchanged and only
                            // hides the footer.
                            if (page == 1)
                                getListener().showEmpty();
                        }
                        getListener().hideLoading();
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // Both indicators are hidden on failure too, so neither the spinner nor
                        // the footer stays on screen.
                        getListener().hideLoading();
                        getListener().onError(e.getMessage());
                    }
                }));
    }

}

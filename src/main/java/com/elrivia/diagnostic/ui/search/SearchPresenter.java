package com.elrivia.diagnostic.ui.search;

import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.mapping.LastPostMapper;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Searches threads by text one page at a time; every page goes to the view's onSearchResult.
 */
public class SearchPresenter extends ListenerHolder<SearchView> {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void clearListener() {
        super.clearListener();
        subscriptions.clear();
    }

    public void search(String keyword, int pageSize, int page) {
        subscriptions.add(ApiClient.createAppService()
                .searchThreads(keyword, pageSize, page)
                .subscribeOn(Schedulers.io())
                // The found threads go through the same filter as the other thread lists; a
                // response without data reaches the view as it is, with its status and errors.
                .flatMap(response -> response.getData() == null
                        ? Observable.just(response)
                        : LastPostMapper.mapToItemSearch(response.getData()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showResult,
                        e -> {
                            e.printStackTrace();
                            // An empty result stops the view's spinners.
                            showResult(new ItemSearch());
                        }
                ));
    }

    private void showResult(ItemSearch result) {
        if (getListener() != null) {
            getListener().onSearchResult(result);
        }
    }
}

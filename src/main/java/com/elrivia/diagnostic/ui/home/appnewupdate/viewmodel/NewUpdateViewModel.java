/*
 * Loads one page of update items at a time and publishes the result to lifecycle observers through
 * three LiveData holders. loadPage fetches 10 items for the given page on the IO scheduler,
 * converts them to discover items, and delivers them on the main thread. Page 1 goes to newItems,
 * any other page goes to moreItems, and failures go to error. Each subscription is held in the
 * shared CompositeDisposable, which onCleared disposes so no result arrives after the ViewModel is
 * gone.
 */
package com.elrivia.diagnostic.ui.home.appnewupdate.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.ui.home.discover.DiscoverPresenter;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public final class NewUpdateViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<BlockDiscoverItemRespone>> newItems = new MutableLiveData<>();
    private MutableLiveData<List<BlockDiscoverItemRespone>> moreItems = new MutableLiveData<>();
    private MutableLiveData<BaseException> error = new MutableLiveData<>();

    /**
     * Hands conversion to the discover presenter's block parser. It is called inside map, so it
     * runs on the IO scheduler, not the main thread.
     */
    private static final List toDiscoverItems(List list) {
        return DiscoverPresenter.parseBlocks(list);
    }

    public final MutableLiveData<List<BlockDiscoverItemRespone>> getNewItems() {
        return this.newItems;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final MutableLiveData<BaseException> getError() {
        return this.error;
    }

    /**
     * Pages are 1-based, as the page == 1 checks show. Each call adds its own subscription without
     * cancelling an earlier one, so two calls in flight can both deliver.
     */
    public final void loadPage(final int page) {
        CompositeDisposable disposables = this.disposables;
        Observable observable = ThreadRepository.getInstance().getItemsPage(page, 10).subscribeOn(Schedulers.io()).map(list -> toDiscoverItems(list)).observeOn(AndroidSchedulers.mainThread());
        String cacheKey;
        // Only the first page passes a cache key to BaseObserver; later pages pass null.
        if (page == 1) {
            cacheKey = "app_new_update";
        } else {
            cacheKey = null;
        }

        disposables.add((Disposable) observable.subscribeWith(new BaseObserver<List<? extends BlockDiscoverItemRespone>>(cacheKey) {
            @Override
            public Type getType() {
                Type type = (new TypeToken<List<? extends BlockDiscoverItemRespone>>() {
                }).getType();
                return type;
            }

            @Override
            public void onFailure(BaseException error) {
                NewUpdateViewModel.this.getError().setValue(error);
            }

            @Override
            public void onSuccess(List<? extends BlockDiscoverItemRespone> items) {
                // Example: loadPage(3) posts to moreItems, so observers of newItems only ever see
                // first-page results.
                if (page == 1) {
                    NewUpdateViewModel.this.getNewItems().setValue((List<BlockDiscoverItemRespone>) items);
                } else {
                    NewUpdateViewModel.this.getMoreItems().setValue((List<BlockDiscoverItemRespone>) items);
                }

            }
        }));

    }

    public final MutableLiveData<List<BlockDiscoverItemRespone>> getMoreItems() {
        return this.moreItems;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unlike clear, dispose also disposes any subscription added later, so a loadPage after
        // this point delivers nothing.
        this.disposables.dispose();
    }
}

/*
 * Loads the game-update ranking one page at a time from ThreadRepository and turns each page into
 * discover blocks with DiscoverPresenter.parseBlocks. The results are published through LiveData.
 * loadPage is the only entry point. Each of its subscriptions goes into one shared
 * CompositeDisposable, which onCleared disposes. Failures from any page land in the single error
 * LiveData.
 */
package com.elrivia.diagnostic.ui.home.gamenewupdate.viewmodel;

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

/**
 * Pages of the game-update ranking, parsed into discover blocks. Page 1 goes to newUpdateItems,
 * later pages to discoverItems.
 */
public final class GameNewUpdateViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<BlockDiscoverItemRespone>> newUpdateItems = new MutableLiveData<>();
    private MutableLiveData<List<BlockDiscoverItemRespone>> discoverItems = new MutableLiveData<>();
    private MutableLiveData<BaseException> error = new MutableLiveData<>();

    /**
     * This is an untyped wrapper, so the raw map lambda in loadPage can hand each list straight to
     * parseBlocks.
     */
    private static final List toDiscoverItems(List list) {
        return DiscoverPresenter.parseBlocks(list);
    }

    public final MutableLiveData<List<BlockDiscoverItemRespone>> getNewUpdateItems() {
        return this.newUpdateItems;
    }

    public final MutableLiveData<List<BlockDiscoverItemRespone>> getDiscoverItems() {
        return this.discoverItems;
    }

    public final MutableLiveData<BaseException> getError() {
        return this.error;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final void loadPage(final int page) {
        // Ten items per page are requested on the io scheduler, and the parsing in map also runs
        // there. Only delivery moves to the main thread, which the setValue calls in the observer
        // require.
        Observable observable = ThreadRepository.getInstance().getItems(page, 10).subscribeOn(Schedulers.io()).map(list -> toDiscoverItems(list)).observeOn(AndroidSchedulers.mainThread());
        // Only the first page is cached.
        String cacheKey = page == 1 ? "game_new_update" : null;

        // The observer is added to disposables so that onCleared can stop a page that is still
        // loading.
        disposables.add((Disposable) observable.subscribeWith(new BaseObserver<List<? extends BlockDiscoverItemRespone>>(cacheKey) {
            @Override
            public Type getType() {
                // Java erases the list's element type at runtime. The anonymous TypeToken subclass
                // is how the full List<? extends BlockDiscoverItemRespone> type reaches
                // BaseObserver.
                return (new TypeToken<List<? extends BlockDiscoverItemRespone>>() {
                }).getType();
            }

            @Override
            public void onFailure(BaseException e) {
                GameNewUpdateViewModel.this.getError().setValue(e);
            }

            @Override
            public void onSuccess(List<? extends BlockDiscoverItemRespone> items) {
                // The page number is captured from loadPage's argument. loadPage(1) sets
                // newUpdateItems, while loadPage(2), or any other value, sets discoverItems.
                if (page == 1) {
                    GameNewUpdateViewModel.this.getNewUpdateItems().setValue((List<BlockDiscoverItemRespone>) items);
                } else {
                    GameNewUpdateViewModel.this.getDiscoverItems().setValue((List<BlockDiscoverItemRespone>) items);
                }
            }
        }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels every subscription in flight, and anything added to a disposed
        // CompositeDisposable is disposed at once.
        this.disposables.dispose();
    }
}

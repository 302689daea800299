package com.elrivia.diagnostic.ui.home.appnewupdate.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.ui.home.discover.DiscoverPresenter;
import com.google.gson.reflect.TypeToken;

import h.a.y.a;

import java.lang.reflect.Type;
import java.util.List;

public final class NewUpdateViewModel extends ViewModel {
    private final a disposables = new a();
    private MutableLiveData<List<BlockDiscoverItemRespone>> newItems = new MutableLiveData<>();
    private MutableLiveData<List<BlockDiscoverItemRespone>> moreItems = new MutableLiveData<>();
    private MutableLiveData<BaseException> error = new MutableLiveData<>();

    private static final List toDiscoverItems(List list) {
        return DiscoverPresenter.parseBlocks(list);
    }

    public final MutableLiveData<List<BlockDiscoverItemRespone>> getNewItems() {
        return this.newItems;
    }

    public final a getDisposables() {
        return this.disposables;
    }

    public final MutableLiveData<BaseException> getError() {
        return this.error;
    }

    public final void loadPage(final int page) {
        a disposables = this.disposables;
        // The raw page of 10 items is run through DiscoverPresenter.parseBlocks before it reaches
        // onSuccess.
        h.a.l_2 observable = ThreadRepository.getInstance().getItemsPage(page, 10).subscribeOn(h.a.e0.a.b()).map(list -> toDiscoverItems(list)).observeOn(h.a.x.b.a.a());
        String cacheKey;
        // Only the first page gets the key "app_new_update"; every later page passes null to
        // BaseObserver.
        if (page == 1) {
            cacheKey = "app_new_update";
        } else {
            cacheKey = null;
        }

        disposables.b((h.a.y.b) observable.subscribeWith(new BaseObserver<List<? extends BlockDiscoverItemRespone>>(cacheKey) {
            @Override
            public Type getType() {
                // The TypeToken subclass keeps the generic list type that erasure would drop from
                // a plain List.class.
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
                // Page 1 goes to newItems and every other page to moreItems, so observers can tell
                // a first load from an appended page.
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
}

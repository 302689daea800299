/*
 * Supplies thread listings, rankings, store lists, genre lists, download links and item details as
 * api2.ThreadApi, each through one api.ContentApi call. Most methods unwrap with responseToData
 * and then compose the scheduling transformer. getDownloadLink, getItemList, getItems,
 * getItemsPage and getItemDetail only unwrap, which leaves threading to the subscriber.
 * getItemDetail alone builds its service with createServiceWithType, so a dedicated deserializer
 * reads DetailItemResponse. Instances come from getInstance, since the constructor is private.
 */
package com.elrivia.diagnostic.api.impl;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.api.ContentApi;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;
import com.elrivia.diagnostic.api2.ThreadApi;

import io.reactivex.Observable;

import java.util.List;

public class ThreadApiImpl extends RetrofitClient implements ThreadApi {

    /**
     * Because it is volatile, a value written by one thread is seen by readers on other threads.
     */
    private static volatile ThreadApiImpl instance;

    private ThreadApiImpl() {}

    /**
     * Builds the instance when the field is null and otherwise returns the stored one.
     */
    public static ThreadApiImpl getInstance() {
        if (instance == null) {
            instance = new ThreadApiImpl();
        }
        return instance;
    }

    @Override
    public Observable<ListThreadResponse> getThreadList(long id, int size, int page) {
        // id, size and page go to getThreadsByAuthor in that order.
        return createService(ContentApi.class)
                .getThreadsByAuthor(id, size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<DataDownloadLinkResponse> getDownloadLink(String threadId) {
        // threadId is forwarded to getGameDownload. The result is unwrapped but not scheduled.
        return createService(ContentApi.class)
                .getGameDownload(threadId)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<RankingResponse> getRanking(int size, int page) {
        // size comes before page, matching the argument order that getAppRanking takes.
        return createService(ContentApi.class)
                .getAppRanking(size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<ListThreadResponse> getThreadListPage(int size, int page) {
        // Backed by getTrendingThreads, with size then page.
        return createService(ContentApi.class)
                .getTrendingThreads(size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<RankingResponse> getRankingPage(int size, int page) {
        // Same shape as getRanking, but goes through getGameRanking.
        return createService(ContentApi.class)
                .getGameRanking(size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<List<Object>> getCategories() {
        // The payload from getStoreDiscover comes back as an untyped List<Object>.
        return createService(ContentApi.class)
                .getStoreDiscover()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<List<CategoryThread>> getCategoryThreads() {
        // The list from getStoreCategories is typed with CategoryThread elements.
        return createService(ContentApi.class)
                .getStoreCategories()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<List<Object>> getItemList(int size, int page) {
        // Backed by getFeaturedStore, with size then page. The result is unwrapped only, with no
        // scheduler.
        return createService(ContentApi.class)
                .getFeaturedStore(size, page)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<ListThreadResponse> getThreadPage(int size, int page) {
        // Backed by getGameUpdateThreads, with size then page.
        return createService(ContentApi.class)
                .getGameUpdateThreads(size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<List<Object>> getItems(int page, int limit) {
        // Unlike the size-then-page methods, page goes first here. For example, getItems(1, 20)
        // calls getGameUpdateRanking(1, 20).
        return createService(ContentApi.class)
                .getGameUpdateRanking(page, limit)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<List<Object>> getItemsPage(int size, int page) {
        // Backed by getAppUpdateRanking, with size then page. The result is unwrapped only.
        return createService(ContentApi.class)
                .getAppUpdateRanking(size, page)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<Object> getItemCount(int page, int limit) {
        // page and limit reach loadDiscover in order. The payload is a single Object, not a list.
        return createService(ContentApi.class)
                .loadDiscover(page, limit)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<DetailItemResponse> getItemDetail(String typeUser) {
        // The detail response needs its own deserializer for the data state
        return createServiceWithType(ContentApi.class,
                DetailItemResponse.class,
                new DetailItemResponse.DataStateDeserializer())
                .getGameDetail(typeUser)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<List<ItemGenre>> getItemGenres(long id, int size) {
        // id and size go to getGenres in order. The api2 declaration names this second parameter
        // page.
        return createService(ContentApi.class)
                .getGenres(id, size)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<ListThreadResponse> getThreadsByUrl(String url) {
        // url passes to getThreadsByUrl unchanged.
        return createService(ContentApi.class)
                .getThreadsByUrl(url)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<ListThreadResponse> getThreadsByRange(int size, int page) {
        // Backed by getNewGameThreads, with size then page.
        return createService(ContentApi.class)
                .getNewGameThreads(size, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }
}

/*
 * Exposes the thread, item, ranking and download-link endpoints through ThreadApi by forwarding
 * every call to a ThreadApi delegate. getInstance creates a shared instance around
 * ThreadApiImpl.getInstance() on first use, and the public constructor accepts another delegate.
 * Several list calls emit List<Object>, so typing their items is left to callers. No scheduling or
 * response unwrapping happens here.
 */
package com.elrivia.diagnostic.remote.repository;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.api2.ThreadApi;
import com.elrivia.diagnostic.api.impl.ThreadApiImpl;

import io.reactivex.Observable;

import java.util.List;

public class ThreadRepository implements ThreadApi {
    private static volatile ThreadRepository instance;

    /**
     * Set once in the constructor and read by every forwarding method.
     */
    private ThreadApi delegate;

    public ThreadRepository(ThreadApi delegate) {
        this.delegate = delegate;
    }

    public static ThreadRepository getInstance() {
        // The first call fixes the delegate for the shared instance.
        if (instance == null) {
            instance = new ThreadRepository(ThreadApiImpl.getInstance());
        }
        return instance;
    }

    @Override
    public Observable<List<Object>> getCategories() {
        // Items arrive as plain Objects; casting them is up to the caller.
        return delegate.getCategories();
    }

    @Override
    public Observable<List<CategoryThread>> getCategoryThreads() {
        return delegate.getCategoryThreads();
    }

    @Override
    public Observable<List<Object>> getItemList(int page, int type) {
        // page and type keep their order, matching the interface.
        return delegate.getItemList(page, type);
    }

    @Override
    public Observable<ListThreadResponse> getThreadPage(int page, int id) {
        return delegate.getThreadPage(page, id);
    }

    @Override
    public Observable<List<Object>> getItems(int page, int userId) {
        return delegate.getItems(page, userId);
    }

    @Override
    public Observable<List<Object>> getItemsPage(int page, int type) {
        return delegate.getItemsPage(page, type);
    }

    @Override
    public Observable<Object> getItemCount(int page, int categoryId) {
        // Returns an untyped Object rather than a number model.
        return delegate.getItemCount(page, categoryId);
    }

    @Override
    public Observable<DetailItemResponse> getItemDetail(String urlString) {
        // The full URL string goes through unchanged.
        return delegate.getItemDetail(urlString);
    }

    @Override
    public Observable<List<ItemGenre>> getItemGenres(long id, int tool) {
        // id is a long while tool is an int, both passed as given.
        return delegate.getItemGenres(id, tool);
    }

    @Override
    public Observable<ListThreadResponse> getThreadsByUrl(String url) {
        return delegate.getThreadsByUrl(url);
    }

    @Override
    public Observable<ListThreadResponse> getThreadsByRange(int page, int limit) {
        // page and limit pass through without range checks.
        return delegate.getThreadsByRange(page, limit);
    }

    @Override
    public Observable<DataDownloadLinkResponse> getDownloadLink(String itemId) {
        return delegate.getDownloadLink(itemId);
    }

    @Override
    public Observable<RankingResponse> getRanking(int offset, int type) {
        return delegate.getRanking(offset, type);
    }

    @Override
    public Observable<ListThreadResponse> getThreadList(long userId, int type, int catId) {
        // Takes three identifiers, userId as a long and the rest as ints.
        return delegate.getThreadList(userId, type, catId);
    }

    @Override
    public Observable<ListThreadResponse> getThreadListPage(int offset, int type) {
        return delegate.getThreadListPage(offset, type);
    }

    @Override
    public Observable<RankingResponse> getRankingPage(int offset, int type) {
        // Same signature as getRanking, with offset and type forwarded in order.
        return delegate.getRankingPage(offset, type);
    }
}

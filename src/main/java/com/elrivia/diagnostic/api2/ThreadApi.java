/*
 * Declares the thread, ranking, store and item-detail queries that ThreadApiImpl serves through
 * api.ContentApi. Most paging methods take size before page, while getItems and getItemCount take
 * page first.
 */
package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.RankingResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ThreadApi {
    /**
     * id selects the author, and size and page follow in the order getThreadsByAuthor takes.
     */
    Observable<ListThreadResponse> getThreadList(long id, int size, int page);

    Observable<DataDownloadLinkResponse> getDownloadLink(@Query("thread_id") String threadId);

    Observable<RankingResponse> getRanking(int size, int page);

    Observable<ListThreadResponse> getThreadListPage(int size, int page);

    Observable<RankingResponse> getRankingPage(int size, int page);

    Observable<List<Object>> getCategories();

    Observable<List<CategoryThread>> getCategoryThreads();

    Observable<List<Object>> getItemList(int size, int page);

    Observable<ListThreadResponse> getThreadPage(int size, int page);

    Observable<List<Object>> getItems(int page, @Query("limit") int limit);

    Observable<List<Object>> getItemsPage(int size, int page);

    Observable<Object> getItemCount(int page, int limit);

    /**
     * ThreadApiImpl decodes this response with DetailItemResponse.DataStateDeserializer.
     */
    Observable<DetailItemResponse> getItemDetail(String typeUser);

    /**
     * ThreadApiImpl passes this second value to getGenres under the name size.
     */
    Observable<List<ItemGenre>> getItemGenres(long id, int page);

    /**
     * url is the full request address handed to getThreadsByUrl.
     */
    Observable<ListThreadResponse> getThreadsByUrl(@Url String url);

    Observable<ListThreadResponse> getThreadsByRange(int size, int page);
}

package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.RankingResponse;

import h.a.l_2;

import java.util.List;

import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Most paged calls take (size, page), but getItems and getItemCount take (page, limit). Check the
 * order at each call site.
 */
public interface ThreadApi {
    l_2<ListThreadResponse> getThreadList(long id, int size, int page);

    l_2<DataDownloadLinkResponse> getDownloadLink(@Query("thread_id") String threadId);

    l_2<RankingResponse> getRanking(int size, int page);

    l_2<ListThreadResponse> getThreadListPage(int size, int page);

    l_2<RankingResponse> getRankingPage(int size, int page);

    l_2<List<Object>> getCategories();

    l_2<List<CategoryThread>> getCategoryThreads();

    l_2<List<Object>> getItemList(int size, int page);

    l_2<ListThreadResponse> getThreadPage(int size, int page);

    l_2<List<Object>> getItems(int page, @Query("limit") int limit);

    l_2<List<Object>> getItemsPage(int size, int page);

    l_2<Object> getItemCount(int page, int limit);

    l_2<DetailItemResponse> getItemDetail(String typeUser);

    /**
     * The second parameter is named size in ThreadApiImpl and is passed to getGenres as is.
     */
    l_2<List<ItemGenre>> getItemGenres(long id, int page);

    l_2<ListThreadResponse> getThreadsByUrl(@Url String url);

    l_2<ListThreadResponse> getThreadsByRange(int size, int page);
}

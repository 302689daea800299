package com.elrivia.diagnostic.api;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.RankingResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Content API interface
 */
public interface ContentApi {

    /**
     * Get threads from a specific URL
     *
     * @param threadsUrl URL string of the thread list
     * @return List of threads
     */
    @HTTP(method = "GET", hasBody = false)
    Observable<BaseResponse<ListThreadResponse>> getThreadsByUrl(@Url String threadsUrl);

    /**
     * Get threads by author
     * API: /threads/by_author
     * Query params: user_id, page, limit
     *
     * @param userId User ID of the author
     * @param page Page number
     * @param limit Items per page
     * @return List of threads created by the author
     */
    @GET("oauth_api/threads/by_author")
    Observable<BaseResponse<ListThreadResponse>> getThreadsByAuthor(
            @Query("user_id") long userId,
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get threads from game_new category
     * API: /threads/game_new
     * Query params: page, limit
     *
     * @param page Page number
     * @param limit Items per page
     * @return List of new game threads
     */
    @GET("oauth_api/threads/game_new")
    Observable<BaseResponse<ListThreadResponse>> getNewGameThreads(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get game detail by thread ID
     * API: /gamev2/{threadId}/
     *
     * @param threadId Thread ID
     * @return Thread detail
     */
    @GET("oauth_api/gamev2/{threadId}/")
    Observable<BaseResponse<DetailItemResponse>> getGameDetail(@Path("threadId") String threadId);

    /**
     * Get trending threads
     * API: /threads/trending
     * Query params: page, limit
     *
     * @param page Page number
     * @param limit Items per page
     * @return List of trending threads
     */
    @GET("oauth_api/threads/trending")
    Observable<BaseResponse<ListThreadResponse>> getTrendingThreads(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get game update threads
     * API: /threads/game_update
     * Query params: page, limit
     *
     * @param page Page number
     * @param limit Items per page
     * @return List of game update threads
     */
    @GET("oauth_api/threads/game_update")
    Observable<BaseResponse<ListThreadResponse>> getGameUpdateThreads(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get app ranking
     * API: /ranking/apps
     * Query params: page, limit
     *
     * @param page Page number
     * @param limit Items per page
     * @return List of apps ranking
     */
    @GET("oauth_api/ranking/apps")
    Observable<BaseResponse<RankingResponse>> getAppRanking(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get game ranking
     * API: /ranking/games
     * Query params: page, limit
     *
     * @param page Page number
     * @param limit Items per page
     * @return List of games ranking
     */
    @GET("oauth_api/ranking/games")
    Observable<BaseResponse<RankingResponse>> getGameRanking(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get store discover
     * API: /store/discover
     */
    @GET("oauth_api/store/discover")
    Observable<BaseResponse<List<Object>>> getStoreDiscover();

    /**
     * Get store categories
     * API: /store/categories
     *
     * @return List of store categories
     */
    @GET("oauth_api/store/categories")
    Observable<BaseResponse<List<CategoryThread>>> getStoreCategories();

    /**
     * Get featured store
     * API: /store/featured
     */
    @GET("oauth_api/store/featured")
    Observable<BaseResponse<List<Object>>> getFeaturedStore(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get game update ranking
     * API: /ranking/gameupdate
     */
    @GET("oauth_api/ranking/gameupdate")
    Observable<BaseResponse<List<Object>>> getGameUpdateRanking(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Load discover
     * API: /store/load_discover
     */
    @GET("oauth_api/store/load_discover")
    Observable<BaseResponse<Object>> loadDiscover(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get game download link
     * API: /oauth_api/game/download
     *
     * @param threadId Thread ID
     * @return DataDownloadLinkResponse
     */
    @GET("oauth_api/game/download")
    Observable<BaseResponse<DataDownloadLinkResponse>> getGameDownload(
            @Query("thread_id") String threadId
    );

    /**
     * Get app update ranking
     * API: /ranking/appupdate
     */
    @GET("oauth_api/ranking/appupdate")
    Observable<BaseResponse<List<Object>>> getAppUpdateRanking(
            @Query("page") int page,
            @Query("limit") int limit
    );


    /**
     * Get genres
     * API: /oauth_api/genres
     *
     * @param limit Page size
     * @param page  Page number
     * @return Genres response
     */
    @GET("oauth_api/genres")
    Observable<BaseResponse<List<ItemGenre>>> getGenres(
            @Query("limit") long limit,
            @Query("page") int page
    );

}

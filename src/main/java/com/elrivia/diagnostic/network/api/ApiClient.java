/*
 * Builds Retrofit clients for a forum backend and names its endpoints. Each `create*Service`
 * method builds one Retrofit instance on its first call, keeps it in a static field, and hands out
 * a fresh service proxy from it on every call. `ApiService` methods return RxJava 1 types and
 * `UploadService` methods return RxJava 2 types, so each interface is paired with the matching
 * call adapter. `ApiPaths` joins ids into relative paths, which callers pass to the `@Url` methods
 * of `ApiService`.
 */
package com.elrivia.diagnostic.network.api;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.data.model.AttachmentPost;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.Creattor;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.data.model.SearchData;
import com.elrivia.diagnostic.data.model.Status;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.data.model.UserLicense;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.data.model.forums.TopHot;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiClient {
    /**
     * Each of the three Retrofit fields is null until its factory method first runs. After that it
     * is reused, so the base URL and timeouts read at that first build apply for the rest of the
     * process.
     */
    private static Retrofit retrofitApp;
    private static Retrofit retrofitUpload;
    /**
     * Public and mutable. `postLikesPath` reads `likesSuffix` at call time, so reassigning it
     * changes every like path built afterwards.
     */
    public static String postsPath      = "oauth_api/index.php?posts/";
    public static String likesSuffix    = "/likes";
    private static Retrofit retrofitExtended;

    public interface ApiService {
        // Lấy bài viết
        @GET("oauth_api/index.php?threads&order=thread_update_date_reverse")
        Observable<DetailForums> getLatestThreads(@Query("page") int page, @Query("limit") int limit);

        // Tìm kiếm bài viết
        @FormUrlEncoded
        @POST("oauth_api/index.php?search/threads")
        Observable<ItemSearch> searchThreads(
                @Field("q") String query,
                @Field("limit") int limit,
                @Field("page") int page
        );

        /**
         * The only endpoint outside the `oauth_api` tree; its short path resolves directly under
         * the base URL.
         */
        @GET("info3")
        Observable<DetailApp> getAppInfo();


        /**
         * Takes its filter as a string and passes it as the `forums` query parameter.
         */
        @GET("oauth_api/index.php?forums")
        Observable<Category> getForums(@Query("forums") String forums);

        // Lấy thông tin chi tiết diễn đàn từ API
        @GET("oauth_api/index.php?threads/")
        Observable<DetailNews> getForumNews(
                @Query("forum_id") String forum_id,
                @Query("page") int page,
                @Query("limit") int limit);

        // Lấy thông media
        @GET("oauth_api/video")
        Observable<Media> getVideos(
                @Query("maxResults") String maxResults,
                @Query("IP") String IP
        );

        // Lấy bình luận
        @GET("oauth_api/index.php?posts/")
        Observable<Commends> getPosts(
                @Query("thread_id") String threadId,
                @Query("page") int page,
                @Query("order") String order,
                @Query("cache_time") String cache_time,
                @Query("limit") String limit
        );

        /**
         * The target URL is supplied per call, usually a string built by `ApiPaths`. The two
         * fields are sent form-encoded in the POST body.
         */
        @FormUrlEncoded
        @POST
        Single<StatusResponse> postMessage(
                @Url String url,
                @Field("message") String message,
                @Field("device") String device
        );

        @HTTP(method = "POST", hasBody = true)
        Single<StatusResponse> postToUrl(@Url String url);

        /**
         * Gson serialises the map into the JSON request body. Nested values must be types that
         * Gson can convert.
         */
        @HTTP(method = "POST", hasBody = true)
        Single<StatusResponse> submitJson(@Url String url, @Body Map<String, Object> jsonBody);

        @HTTP(method = "POST", hasBody = true)
        Single<StatusResponse> submitMap(@Url String url, @Body Map<String, Object> data);

        @HTTP(method = "DELETE", hasBody = true)
        Single<StatusResponse> deleteResource(@Url String url);

        @HTTP(method = "DELETE", hasBody = true)
        Single<StatusResponse> deleteUrl(@Url String url);

        /**
         * The path has `threads/` with a slash, unlike `getThreads`, so the two resolve to
         * different query keys.
         */
        @GET("oauth_api/index.php?threads/&order=trending")
        Observable<DetailForums> getTrendingThreads(
                @Query("page") int page,
                @Query("limit") int limit
        );

        /**
         * `categoryId` is an int and is sent as the `forum_id` query value.
         */
        @GET("oauth_api/index.php?threads/&order=thread_update_date_reverse")
        Observable<DetailForums> getThreadsByUpdateDate(
                @Query("page") int page,
                @Query("limit") int limit,
                @Query("forum_id") int categoryId
        );
        /**
         * Unlike most endpoints here, the response body is parsed directly as a JSON array rather
         * than into a wrapper model.
         */
        @GET("oauth_api/feature/")
        Observable<List<TopHot>> getTopHot();

        @GET("oauth_api/index.php?threads")
        Observable<DetailForums> getThreads(
                @Query("forum_id") String forum_id,
                @Query("page") int page,
                @Query("limit") int limit
        );
        /**
         * Sends the token and user id as form fields; the result arrives as a `Status` model.
         */
        @FormUrlEncoded
        @POST("oauth_api/token/check/")
        Observable<Status> checkToken(
                @Field("oauth_token") String token,
                @Field("user_id") String userId
        );


        /**
         * The day, month and year of birth are ints, which form encoding sends as their decimal
         * strings.
         */
        @FormUrlEncoded
        @POST("oauth_api/index.php?users")
        Observable<RegisterResponse> register(
                @Field("username") String username,
                @Field("password") String password,
                @Field("user_email") String email,
                @Field("user_dob_day") int dobDay,
                @Field("user_dob_month") int dobMonth,
                @Field("user_dob_year") int dobYear);

        /**
         * The path ends in `?`, so the `s` and `page` parameters are appended to an empty query
         * string.
         */
        @GET("oauth_api/search/?")
        Observable<SearchData> search(@Query("s") String query, @Query("page") int page);

        @GET("oauth_api/index.php?threads&order=thread_update_date_reverse")
        Observable<Creattor> getCreators(@Query("page") int page, @Query("limit") int limit);


        /**
         * A POST whose only input is the `rand` query value; there is no form or body parameter.
         */
        @POST("oauth_api/users/reset_license")
        Observable<BaseResponse<UserLicense>> resetLicense(@Query("rand") String rand);

        @GET("oauth_api/users/license")
        Observable<BaseResponse<List<UserLicense>>> getLicense(@Query("rand") String rand);

    }

    /**
     * Methods return `io.reactivex.Observable`, which only the RxJava 2 adapter set in
     * `createUploadService` can produce. Building these from the RxJava 1 Retrofit would leave
     * Retrofit with no adapter for the return type.
     */
    public interface UploadService {
        @Multipart
        @POST("/oauth_api/posts/attachments")
        io.reactivex.Observable<AttachmentPost> uploadPostAttachment(
                @Part MultipartBody.Part filePart,
                @Query("thread_id") String threadId,
                @Query("post_id") String postId);

        @Multipart
        @POST("/oauth_api/conversation-messages/attachments")
        io.reactivex.Observable<AttachmentPost> uploadMessageAttachment(
                @Part MultipartBody.Part filePart,
                @Query("conversation_id") String conversationId,
                @Query("message_id") String messageId);

    }

    /**
     * Builds the shared client for `ApiService` and returns a new proxy on every call. The proxies
     * share one OkHttp connection pool through the cached Retrofit instance.
     */
    public static ApiService createAppService() {
        // The null check makes construction happen once. Later calls skip the builder and reuse
        // the same timeouts and interceptor.
        if (retrofitApp == null) {
            // Cấu hình OkHttpClient và Retrofit ở đây...
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ApiInterceptor())
                    .retryOnConnectionFailure(true)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);

            App.getBaseUrl();
            // Gson converts bodies to and from the model classes. The RxJava 1 adapter allows the
            // `rx.Observable` and `rx.Single` return types declared in `ApiService`.
            retrofitApp = new Retrofit.Builder()
                    .baseUrl(App.getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }

        App.getBaseUrl();
        return retrofitApp.create(ApiService.class);
    }

    public static UploadService createUploadService() {
        // Same OkHttp settings as the app client, kept in a separate Retrofit instance because the
        // call adapter differs.
        if (retrofitUpload == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ApiInterceptor())
                    .retryOnConnectionFailure(true)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);
            // Uses the RxJava 2 adapter to match the `io.reactivex` return types of
            // `UploadService`.
            retrofitUpload = new Retrofit.Builder()
                    .baseUrl(App.getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofitUpload.create(UploadService.class);
    }

    /**
     * Produces the same `ApiService` interface as `createAppService`, but from a client with
     * 120-second connect, read and write timeouts. This suits slower calls.
     */
    public static ApiService createExtendedService() {
        if (retrofitExtended == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Interceptors run in the order they are added, so the logging interceptor sees each
            // request before `ApiInterceptor` does.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new ApiInterceptor())
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            retrofitExtended = new Retrofit.Builder()
                    .baseUrl(App.getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }

        return retrofitExtended.create(ApiService.class);
    }

    /**
     * Each method concatenates an id into a relative path; a null id becomes the text "null" in
     * the path. Paths containing `index.php?` carry the route inside the query string. The others
     * use a plain path.
     */
    public static class ApiPaths {

        public static String postCommentsPath(String postId) {
            return "oauth_api/profile-posts/" + postId + "/comments";
        }

        public static String profilePostPath(int postId) {
            return "oauth_api/profile-posts/" + postId + "/";
        }

        /**
         * Reads `likesSuffix` at call time. With the default value, `postLikesPath("42")` returns
         * `oauth_api/index.php?posts/42/likes`.
         */
        public static String postLikesPath(String postId) {
            return "oauth_api/index.php?posts/" + postId + likesSuffix;
        }

        public static String profilePostRoot(int postId) {
            return "oauth_api/profile-posts/" + postId + "/";
        }

        public static String profilePostLikesPath(int postId) {
            return "oauth_api/profile-posts/" + postId + "/likes";
        }
        public static String profilePostLikes(String postId) {
            return "oauth_api/profile-posts/" + postId + "/likes";
        }
        public static String userFollowersPath(String userId) {
            return "oauth_api/index.php?users/" + userId + "/followers";
        }

        public static String userIgnorePath(String userId) {
            return "oauth_api/index.php?users/" + userId + "/ignore";
        }

        public static String userReportPath(String userId) {
            return "oauth_api/index.php?users/" + userId + "/report";
        }

        /**
         * Builds a path under `profile-posts` that ends in `/comment-likes`, not `/likes`.
         */
        public static String commentLikesPath(String commentId) {
            return "oauth_api/profile-posts/" + commentId + "/comment-likes";
        }

        public static String postCommentsListPath(String postId) {
            return "oauth_api/profile-posts/" + postId + "/comments";
        }


        public static String userTimelinePath(String userId) {
            return "oauth_api/users/" + userId + "/timeline";
        }

        /**
         * The int is placed into the path as its decimal text, so `profilePostReportPath(5)` gives
         * `oauth_api/profile-posts/5/report`.
         */
        public static String profilePostReportPath(int pos) {
            return "oauth_api/profile-posts/" + pos + "/report";
        }

        public static String postReportPath(String post_id) {
            return "oauth_api/posts/" + post_id + "/report";
        }

        /**
         * Same report suffix as `postReportPath`, but the route is routed through `index.php?`
         * rather than a plain path.
         */
        public static String indexPostReportPath(String post_id) {
            return "oauth_api/index.php?posts/" + post_id + "/report";
        }
    }
}

/*
 * Builds relative oauth_api endpoint paths by plain string concatenation, inserting each value
 * without URL encoding.
 */
package com.elrivia.diagnostic.api;

public class ApiUrls {
    public static String buildPagedUrl(String folder, String category, int page, int limit, String authKey) {
        // category is used both as a path segment and as the query key carrying authKey, so
        // threads, x, 2, 10, k yields oauth_api/threads/x?page=2&limit=10&x=k.
        return "oauth_api/" + folder + "/" + category + "?page=" + page + "&limit=" + limit + "&" + category + "=" + authKey;
    }

    public static String postUrl(String postId) {
        return "oauth_api/index.php?posts/" + postId;
    }

    public static String userUrl(String userId) {
        return "oauth_api/index.php?users/"+ userId;
    }

    public static String userTokenFcmUrl(String userId) {
        return "oauth_api/users/" + userId + "/token_fcm";
    }
}

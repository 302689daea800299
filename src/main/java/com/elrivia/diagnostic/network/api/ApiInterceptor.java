/*
 * An OkHttp interceptor that runs on each request. It throws when offline, adds a lang query
 * parameter to GET requests, and attaches a bearer token and fixed identifying headers. It turns
 * an IOException from the network into a synthetic 500 response. On a 403 whose JSON status
 * matches ServerStatus.LOGIN it logs the user out and opens LoginActivity in a new task; other
 * non-200 codes are logged to Crashlytics with the URL and body. The response itself is passed
 * back unchanged.
 */
package com.elrivia.diagnostic.network.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.data.model.ServerStatus;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.exception.NoConnectivityException;
import com.elrivia.diagnostic.ui.login.LoginActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.safedk.android.utils.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiInterceptor implements Interceptor{

    public ApiInterceptor() {

    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Throwing before chain.proceed means no network attempt is made when NetworkChecker
        // reports no connection.
        if (!NetworkChecker.isConnected()) {
            throw new NoConnectivityException();
        }
        Request originRequest = chain.request();
        HttpUrl httpUrl = originRequest.url();
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Only GET requests get the query parameter, while the lang header below is added for
        // every method; for example, a stored language "en" turns a GET to /threads into
        // /threads?lang=en.
        if (originRequest.method().equalsIgnoreCase("GET")){
            String language =  AppPreferences.getInstance().getString("language_current");
            if(language != null && language.length() > 0){
                builder.addQueryParameter("lang", language);
            }
        }
        HttpUrl newUrl = builder.build();

        String authen = App.getToken();
        // A null token from App becomes an empty string, so a signed-out call that matches none of
        // the cases below sends "Bearer " with nothing after it.
        String token = authen != null ? authen : "";
        // A blank token is replaced for every GET, for any request whose URL contains
        // search/threads, and for POSTs to the oauth_api users endpoint.
        if (token.trim().length() == 0 && (originRequest.method().equalsIgnoreCase("GET") || newUrl.toString().contains("search/threads") || (originRequest.method().equalsIgnoreCase("POST") && newUrl.toString().contains("oauth_api/index.php?users")))){
            token = "YOUR_API_TOKEN";
        }
        okhttp3.Request.Builder requestBuilder;
        requestBuilder = chain.request().newBuilder().url(newUrl)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("BMT_Request", "YOUR_REQUEST_KEY")
                .addHeader("App-Name", "Black Market")
                .addHeader("Version", "20231202")
                .addHeader("Version-App", "V2")
                .addHeader("User-Agent", "BLACK API");
        String lang = AppPreferences.getInstance().getString("language_current");
        if(lang != null && lang.length() > 0){
            requestBuilder.addHeader("lang", lang);
        }
        Request request = requestBuilder.build();
        Response response;
        try {
            // An IOException here becomes the 500 response built below, so the caller gets a
            // response instead of an exception and the non-200 branch logs it.
            response = chain.proceed(request);

        } catch (IOException e) {
            e.printStackTrace();
            // A synthetic 500 response needs a request, protocol, message and body to be built
            response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .message("")
                    .code(500)
                    .body(ResponseBody.create(null, ""))
                    .build();
        }
        if (response.code() == 403){
            String url = newUrl.toString();
            // peekBody copies the body without consuming it, so the caller can still read the body
            // from the returned response.
            String dataResponse = response.peekBody(Long.MAX_VALUE).string();

            try {
                // A body that is not JSON, or has no status, throws inside this try and is only
                // printed; the response is still returned.
                StatusResponse statusResponse = new Gson().fromJson(dataResponse, StatusResponse.class);
                if (statusResponse.getStatus().equalsIgnoreCase(ServerStatus.LOGIN.getStatus())){
                    App.logout();
                    Context context = App.getInstance();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // non-Activity Context such as the Application.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivityWithLogging(App.getInstance(), intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(response.code() != 200){
            try {
                String url = newUrl.toString();
                String dataResponse = response.peekBody(Long.MAX_VALUE).string();
                // Crashlytics log lines are attached to the next report that is sent; they are not
                // recorded as an exception of their own.
                FirebaseCrashlytics.getInstance().log("ResponseCode_" + response.code() + "-API:" + url + "-Body:" + dataResponse);
                FirebaseCrashlytics.getInstance().log("ResponseCode_" + response.code() + "-API:" + url + "-Body:" + dataResponse);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Writes the log line first, then starts the activity; a null intent is skipped without an
     * error.
     */
    public static void startActivityWithLogging(Application app, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if(intent==null){
            return;
        }
        app.startActivity(intent);
    }
}

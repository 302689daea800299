/*
 * Drives the main screen's startup network work: checking the current user's token and storing the
 * resulting VIP state, loading the app configuration into preferences and global App fields,
 * caching document status, fetching unread notifications and registering the push token. Each
 * request runs on the io scheduler and delivers on the Android main thread. RxJava 1 calls are
 * added to subscriptions and RxJava 2 calls to disposables, while the notification and push-token
 * calls are added to neither. Results reach the screen through the MainView listener held by
 * ListenerHolder, and each callback that uses it checks it for null first.
 */
package com.elrivia.diagnostic.ui.main;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.network.api.NetworkSubscriber;
import com.elrivia.diagnostic.cache.CacheStore;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.data.model.Status;
import com.elrivia.diagnostic.network.request.FcmRequest;
import com.elrivia.diagnostic.network.response.DocumentResponse;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.remote.repository.NotifyRepository;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter extends ListenerHolder<MainView> {

    /**
     * Collects the RxJava 1 subscriptions made by fetchUserStatus and loadAppConfig.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Collects the RxJava 2 disposable made by loadDocumentStatus.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Only delegates to ListenerHolder; requests still in flight are left running, so their
     * callbacks depend on the null listener checks.
     */
    @Override
    public void clearListener() {
        super.clearListener();
    }

    /**
     * Returns at once when no user is logged in; otherwise sends that user's OAuth token and
     * numeric id to checkToken.
     */
    public void fetchUserStatus() {
        if (App.getCurrentUser() == null) {
            return;
        }

        DetailUser detailUser = App.getCurrentUser();

        subscriptions.add(ApiClient.createAppService().checkToken(detailUser.getOauth_token(), String.valueOf(detailUser.getUser_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<Status>() {
                    // Gives CachedSubscriber the Status class as the response type.
                    @Override
                    public Type getType() {
                        return Status.class;
                    }

                    @Override
                    protected void onSuccess(Status status) {
                        try {
                            DetailUser detailUser = App.getCurrentUser();
                            detailUser.setStatusCode(status.isStatus());
                            detailUser.setStatus(status.getIsvip());
                            if (status.isStatus() == Status.STATUSTYPE.ACTIVE.getType()) {
                                detailUser.setVIP(true);
                            } else {
                                detailUser.setVIP(false);
                            }
                            App.setUser(detailUser);
                            EventBus.getDefault().post(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Fetches the app configuration; doOnNext checks the cache file size on the io thread, then
     * onSuccess stores the config on the main thread and notifies the view.
     */
    public void loadAppConfig() {
        subscriptions.add(ApiClient.createAppService().getAppInfo()
                .subscribeOn(Schedulers.io())
                .doOnNext(detailApp -> {
                    // Runs on the io thread before observeOn, which keeps the directory scan off
                    // the main thread; a failure is only printed and the config is still
                    // delivered.
                    try {
                        // clear the cache once its preferences file grows past 3 MB
                        File dir = new File("/data/data/com.elrivia.diagnostic/shared_prefs");
                        if (dir.isDirectory()) {
                            for (File file : dir.listFiles()) {
                                String name = file.getName();
                                String s = file.length() + "";
                                if (file.getName().equalsIgnoreCase("black_cache.xml")) {
                                    // 1024 * 1024 * 3 is 3,145,728 bytes; only a larger file
                                    // triggers clearAll.
                                    if (file.length() > (1024 * 1024 * 3)) {
                                        CacheStore.getInstance().clearAll();
                                    }
                                    // Stops the scan once the cache file is found, whether or not
                                    // it was cleared.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<DetailApp>() {
                    @Override
                    public Type getType() {
                        return DetailApp.class;
                    }

                    @Override
                    protected void onSuccess(DetailApp detailApp) {
                        // Read before the config is saved under data_base below, so it reflects
                        // what earlier runs stored, not this response.
                        boolean isFisrtInstallApp = AppPreferences.getInstance().isEmpty("data_base");
                        try {
                            App.detailApp = detailApp;
                            //cache data
                            String detail = new Gson().toJson(detailApp);
                            AppPreferences.getInstance().putString("data_base", detail);
                            // The remaining preferences and App.cookie are written only when a
                            // server list is present.
                            if (detailApp.getServer() != null) {
                                //cache sever
                                int numberSever = (new Random()).nextInt(detailApp.getServer().size());
                                AppPreferences.getInstance().putString("sever", detailApp.getServer().get(numberSever));
                                AppPreferences.getInstance().putString("color", detailApp.getBackground());
                                AppPreferences.getInstance().putString("version", detailApp.getVersion_code());
                                AppPreferences.getInstance().putString("fapages", detailApp.getFanpage());
                                AppPreferences.getInstance().putString("time_out_unity", String.valueOf(detailApp.getTimeout()));
                                if (detailApp.getUnity() != null) {
                                    // Stores only the first unity entry's app id; an empty list
                                    // throws into the catch and skips the writes after it.
                                    AppPreferences.getInstance().putString("ads_unity", detailApp.getUnity().get(0).getApp_id());
                                }

                                String value = "detail:" + numberSever + "/" + App.getInstance().getId();

                                AppPreferences.getInstance().putString("new_sever", "0");

                                App.cookie = detailApp.getCoo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even when storing failed, so the view still receives the fetched
                        // config.
                        if (getListener() != null) {
                            getListener().showDetail(detailApp, isFisrtInstallApp);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getListener() != null) {
                            getListener().showDetailError();
                        }

                    }
                }));
    }

    /**
     * Saves the items of each document whose type is status as JSON under sp_document_game_status
     * and ignores other types; if several match, the last one written remains. Errors are only
     * printed.
     */
    public void loadDocumentStatus() {
        disposables.add(InboxRepository.getInstance().getDocuments()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(documents -> {
                    for (DocumentResponse document : documents) {
                        String key = document.getType();
                        String json;
                        if (key.equals("status")) {
                            json = new Gson().toJson(document.getItems());
                            AppPreferences.getInstance().putString("sp_document_game_status", json);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Skips the request when the access token is null or empty. The result is delayed by one
     * second and passed to the view with isBackResume; onComplete is overridden to do nothing.
     */
    public void loadNotifications(final boolean isBackResume) {
        if (App.getAccessToken() == null || App.getAccessToken().length() == 0) {
            return;
        }

        NotifyRepository.getInstance().getUnreadNotifications()
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<NotifyUnread>() {
                    @Override
                    protected void onSuccess(NotifyUnread response) {
                        if (getListener() != null) {
                            getListener().showNotifyUnread(response, isBackResume);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds an FcmRequest from the token, the stored current language, a login flag of 1 and
     * fixed package and version values, then posts it to the URL built from userName.
     */
    public void sendFcmToken(String userName, String token) {
        try {
            final FcmRequest fcmRequest = new FcmRequest();
            fcmRequest.setTokenFcm(token);
            fcmRequest.setLanguage(AppPreferences.getInstance().getString("language_current"));
            fcmRequest.setIsLogin(1);
            fcmRequest.setPackageX("com.elrivia.diagnostic");
            fcmRequest.setVersion("20231202");

            // the result is ignored, errors included
            InboxRepository.getInstance().updateFcmData(ApiUrls.userTokenFcmUrl(userName), fcmRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                    }, throwable -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

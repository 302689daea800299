/*
 * Runs the profile-screen requests (follow and unfollow toggles, loading a user and sending a
 * message) and reports results to the attached ProfileView. Follow, unfollow and message use
 * RxJava 1 Singles from ApiClient and are kept in a CompositeSubscription. loadUser uses an RxJava
 * 2 stream from InboxRepository kept in a CompositeDisposable, and clearListener releases both.
 * Each request runs on an io scheduler and delivers on the Android main thread.
 */
package com.elrivia.diagnostic.ui.profile;

import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.ServerStatus;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.data.model.UserResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.elrivia.diagnostic.utils.AppPreferences;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import rx.Single;
import rx.Subscription;

import rx.schedulers.Schedulers;

public class ProfilePresenter extends ListenerHolder<ProfileView> {
    /**
     * RxJava 1 container for the follow, unfollow and message subscriptions.
     */
    private rx.subscriptions.CompositeSubscription compositeDisposable = new rx.subscriptions.CompositeSubscription();
    /**
     * RxJava 2 container, used only by loadUser.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void clearListener() {
        super.clearListener();
        // unsubscribe() leaves the CompositeSubscription closed, so any follow, unfollow or
        // message subscription added to it later is unsubscribed at once. By contrast, clear() on
        // the RxJava 2 container keeps it usable for later loadUser calls.
        compositeDisposable.unsubscribe();
        disposables.clear();
    }

    public void attachView(ProfileView view) {
        super.setListener(view);
    }

    /**
     * When the flag is true, posts a JSON body holding the stored device name ("n/a" by default)
     * to the user's followers path; when it is false, sends a delete to that path. Success is
     * reported only when the returned status matches ServerStatus.OKE ignoring case, and the flag
     * is echoed back, so onFollowSuccess(false) means the delete succeeded. Any other status gives
     * no callback.
     */
    public void followUser(String userId, boolean isfollowing) {
        Single<StatusResponse> call;
        if (isfollowing) {
            String model = AppPreferences.getInstance().getString("device_name", "n/a");
            Map<String, Object> body = new HashMap<>();
            body.put("device", model);
            call = ApiClient.createAppService().submitJson(ApiClient.ApiPaths.userFollowersPath(userId), body);
        } else {
            call = ApiClient.createAppService().deleteResource(ApiClient.ApiPaths.userFollowersPath(userId));
        }
        Subscription subscription = call.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse status) {
                if (status.getStatus().equalsIgnoreCase(ServerStatus.OKE.getStatus()))
                    getListener().onFollowSuccess(isfollowing);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                getListener().onError();
            }
        });
        compositeDisposable.add(subscription);
    }


    public void loadUser(String url) {
        BaseObserver<UserResponse> disposable = InboxRepository.getInstance().getUser(ApiUrls.userUrl(url))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<UserResponse>() {

                    @Override
                    public void onFailure(BaseException e) {
                        e.printStackTrace();
                        // Only loadUser checks for a detached listener before calling it.
                        if (getListener() != null) {
                            getListener().onError();
                        }
                    }

                    @Override
                    public void onSuccess(UserResponse response) {
                        if (getListener() != null) {
                            getListener().showUser(response);
                        }
                    }

                });
        disposables.add(disposable);
    }

    /**
     * Same flow as followUser but on the user's ignore path, using submitMap and deleteUrl, and it
     * reports onUnfollowSuccess with the given flag.
     */
    public void unfollowUser(String userId, boolean isunfollow) {
        Single<StatusResponse> call;
        if (isunfollow) {
            String model = AppPreferences.getInstance().getString("device_name", "n/a");
            Map<String, Object> body = new HashMap<>();
            body.put("device", model);
            call = ApiClient.createAppService().submitMap(ApiClient.ApiPaths.userIgnorePath(userId), body);
        } else {
            call = ApiClient.createAppService().deleteUrl(ApiClient.ApiPaths.userIgnorePath(userId));
        }
        Subscription subscription = call.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse status) {
                if (status.getStatus().equalsIgnoreCase(ServerStatus.OKE.getStatus()))
                    getListener().onUnfollowSuccess(isunfollow);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                getListener().onError();
            }
        });
        compositeDisposable.add(subscription);
    }

    /**
     * Sends the message text with a formatted signature appended to the path from userReportPath,
     * plus the device name as a separate argument.
     */
    public void sendMessage(String userId, String msg) {
        HashMap<String, String> body = new HashMap<>();
        body.put("message", msg);
        String deviceName = AppPreferences.getInstance().getString("device_name", "n/a");

        // Signature appended to every sent message
        String signature = "[box_sent_app][I][SIZE=10px]Sent from [B]" + deviceName + "[/B]" + " with " + "[/SIZE][/I][URL='https://download.example/app'][I][SIZE=10px][B][COLOR=rgb(247, 218, 100)]Sample Client[/COLOR][/B][/SIZE][/I][/URL][/box_sent_app]";
        // The device name is read once and used both inside the signature and as the separate
        // argument.
        Single<StatusResponse> disposable = ApiClient.createAppService().postMessage(ApiClient.ApiPaths.userReportPath(userId), msg + signature, deviceName);
         Subscription sub = disposable.subscribeOn(Schedulers.io())
                 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribe(new rx.functions.Action1<StatusResponse>() {
                     @Override
                     public void call(StatusResponse status) {
                         // An exception from the status check or the listener, such as one caused
                         // by a null status, is printed and not rethrown.
                         try {
                             if (status.getStatus().equalsIgnoreCase(ServerStatus.OKE.getStatus())) {
                                 getListener().onMessageSent();
                             }
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }

                 }, new rx.functions.Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                         throwable.printStackTrace();
                         getListener().onError();
                     }
                 });
        compositeDisposable.add(sub);
    }
}

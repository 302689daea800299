/*
 * Connects the login and registration screens to the network and reports each result back through
 * the attached LoginView. loadUserDetail goes through the repository's RxJava 2 stream and
 * register through the API client's RxJava 1 stream, so each kind of request is tracked in its own
 * container. attachView sets the view, and clearListener drops it while cancelling every tracked
 * request. registerFcmToken sends the push token with the stored language, and neither container
 * tracks it.
 */
package com.elrivia.diagnostic.ui.login;

import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.request.FcmRequest;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.elrivia.diagnostic.utils.AppPreferences;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.Schedulers;

public class LoginPresenter extends ListenerHolder<LoginView> {
    /**
     * RxJava 1 handles from register. Once clearListener unsubscribes this container, anything
     * added to it later is unsubscribed at once, so a cleared presenter cannot run new
     * registrations.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * RxJava 2 handles from loadUserDetail. After dispose, later additions are disposed
     * immediately, so use a new presenter after clearListener rather than attaching a view again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void clearListener() {
        super.clearListener();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void attachView(LoginView listener) {
        super.setListener(listener);
    }

    public void loadUserDetail(String username, String password) {
        // subscribeWith returns the observer itself, which is what lets the request be added to
        // the container and cancelled by clearListener.
        disposables.add(InboxRepository.getInstance().getUserDetail(username, password).subscribeWith(new BaseObserver<DetailUser>() {
            @Override
            public void onFailure(BaseException error) {
                if (getListener() != null)
                    getListener().showError(error.getMessage());
                error.printStackTrace();
            }

            @Override
            public void onSuccess(DetailUser item) {
                // A null result is dropped silently, so the view gets neither a user nor an error
                // in that case.
                if (item != null && getListener() != null) {
                    getListener().onUserLoaded(item);
                }
            }
        }));
    }

    public void register(final String username, final String password, String email, int year, int month, int day) {
        // The service takes the date parts as day, month, year, the reverse of this method's
        // parameters. The request runs on the IO scheduler and its result is delivered on the
        // Android main thread.
        subscriptions.add(ApiClient.createAppService().register(username, password, email, day, month, year).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<RegisterResponse>() {
            @Override
            public void call(RegisterResponse user) {
                // A non-null user in the response means the account was created. The original
                // credentials are passed back so the view can sign in right away. Otherwise the
                // server's field errors are shown.
                if (user.getUser() != null)
                    getListener().onRegisterSuccess(username, password);
                else
                    getListener().showErrors(user.getErrors());
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (getListener() != null)
                    getListener().showError(e.getMessage());
                e.printStackTrace();
            }
        }));
    }

    public void registerFcmToken(final String userId, String fcmToken) {
        FcmRequest fcmRequest = new FcmRequest();
        fcmRequest.setTokenFcm(fcmToken);
        // The language comes from the "language_current" preference that MainActivity.onCreate
        // writes.
        fcmRequest.setLanguage(AppPreferences.getInstance().getString("language_current"));
        fcmRequest.setIsLogin(1);
        fcmRequest.setPackageX("com.elrivia.diagnostic");
        fcmRequest.setVersion("20231202");

        // Not added to either container, so clearListener cannot cancel it, and both outcomes are
        // ignored without telling the view.
        InboxRepository.getInstance().updateFcmData(ApiUrls.userTokenFcmUrl(userId), fcmRequest).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onFailure(BaseException error) {

            }

            @Override
            public void onSuccess(Object object) {

            }
        });
    }
}

package com.elrivia.diagnostic.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.utils.AppPreferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.observers.TestObserver;
import rx.observers.TestSubscriber;

/**
 * Runs the app against the backend stand-in (stubs/backend, {@link Backend}) in Robolectric tests.
 *
 * <pre>
 * &#64;Before public void setUp() { backend = BackendTestSupport.start(); }   // fresh seed data, app pointed at it
 * DetailUser me = BackendTestSupport.signIn("member", "member-pass");      // through the app's login
 * ListThreadResponse list = BackendTestSupport.await(ThreadRepository.getInstance().getThreadListPage(1, 10));
 * BackendTestSupport.idleUntil(() -&gt; view.loaded);                       // for presenters and view models
 * </pre>
 *
 * start() starts one stand-in per test JVM (127.0.0.1, a free port) and reloads its seed data on
 * every call, sets the "base_url" preference that App.getBaseUrl() reads, and drops the Retrofit
 * instances RetrofitClient and ApiClient keep, so the next request is built for the stand-in.
 * await() subscribes to an RxJava 2 or 1 stream, runs the paused main looper until the stream ends
 * (the app observes on AndroidSchedulers.mainThread()) and returns its last value (null when it
 * completes empty) or throws its error. backend.setVip(userId, true) marks a user VIP.
 */
public final class BackendTestSupport {

    private static Backend backend;

    private BackendTestSupport() {
    }

    public static synchronized Backend start() {
        try {
            if (backend == null) {
                backend = new Backend().start();
            } else {
                backend.reset();
            }
            for (String field : new String[]{"apiRetrofit", "rawRetrofit"}) clear(RetrofitClient.class, field);
            for (String field : new String[]{"retrofitApp", "retrofitUpload", "retrofitExtended"}) clear(ApiClient.class, field);
            // ButterKnife lets one click through per frame and re-opens its gate on the main looper;
            // a test that ends before that looper runs would leave the gate shut for the next one.
            Field gate = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.setBoolean(null, true);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in", e);
        }
        AppPreferences.getInstance().putString("base_url", backend.url());
        return backend;
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs in through InboxRepository.getUserDetail (POST oauth_api/token/) and stores the user as the login screen does. */
    public static DetailUser signIn(String username, String password) {
        DetailUser user = await(InboxRepository.getInstance().getUserDetail(username, password));
        App.setUser(user);
        return user;
    }

    /** Makes NetworkChecker report no connection. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static <T> T await(io.reactivex.Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        idleUntil(observer::isTerminated);
        if (observer.errorCount() > 0) throw rethrow(observer.errors().get(0));
        return observer.valueCount() == 0 ? null : observer.values().get(observer.valueCount() - 1);
    }

    public static <T> T await(rx.Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        idleUntil(() -> subscriber.getCompletions() > 0 || !subscriber.getOnErrorEvents().isEmpty());
        if (!subscriber.getOnErrorEvents().isEmpty()) throw rethrow(subscriber.getOnErrorEvents().get(0));
        return subscriber.getOnNextEvents().isEmpty() ? null : subscriber.getOnNextEvents().get(subscriber.getOnNextEvents().size() - 1);
    }

    public static <T> T await(rx.Single<T> single) {
        return await(single.toObservable());
    }

    /** Runs the main looper until the condition holds (at most 10 seconds). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }
}

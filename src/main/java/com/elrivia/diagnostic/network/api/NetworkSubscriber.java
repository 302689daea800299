/*
 * An RxJava 2 observer with the same cache handling as CachedSubscriber. onNext calls onSuccess
 * only when the new JSON differs from the stored string, then stores it. onError falls back to
 * onCacheLoaded with a stored value, or else reports to Crashlytics, clears the key and posts
 * EventError. It does no cache replay when constructed, and it leaves onComplete from
 * DisposableObserver for subclasses to implement together with onSuccess.
 */
package com.elrivia.diagnostic.network.api;

import com.elrivia.diagnostic.data.model.eventbus.EventError;
import com.elrivia.diagnostic.cache.CacheStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public abstract class NetworkSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    private String key;
    private Class<T> type;
    private Gson gson;
    private boolean useCache;

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        // With a null key, the cache fallback and the error report are skipped and only onFinished
        // runs; onError has no try, so any exception thrown here propagates.
        if (key != null) {
            T obj = loadFromCache(key);

            // A stored value ends the call here, so onFinished is not called on this path.
            if (obj != null && cacheMode() == 1) {
                onCacheLoaded(obj);
                return;
            } else {
                if (key != null)
                {
                    // Two synthetic frames carry the key and the error message, so the Crashlytics
                    // report shows which request failed.
                    StackTraceElement[] element = new StackTraceElement[]{new StackTraceElement("BlackSubscribe", "onError", key, 105),
                            new StackTraceElement("BlackSubscribe", "onError", e.getMessage(), 105)};
                    e.setStackTrace(element);
                }
                FirebaseCrashlytics.getInstance().recordException(e);

                CacheStore.getInstance().putString2(key, null);
                // The error is announced on the default EventBus for any registered listener; the
                // observer shows nothing itself.
                EventBus.getDefault().post(new EventError());
            }
        }
        onFinished();
    }

    @Override
    public void onNext(T obj) {
        boolean delivered = false;
        try {
            if (useCache && key != null) {
                String dataCached = CacheStore.getInstance().getString(key);

                // Equal JSON strings mean this data is already stored, so onSuccess is skipped;
                // for example, a stored {"n":1} and a new {"n":1} are not delivered again.
                if (dataCached != null && key != null && cacheMode() == 1) {
                    String _new = gson.toJson(obj);
                    int compareResult = dataCached.compareTo(_new);
                    if (compareResult != 0) {
                        delivered = true;
                        onSuccess(obj);
                    }
                } else {
                    delivered = true;
                    onSuccess(obj);
                }
            } else {
                // Caching is off or there is no key: the entry is cleared and the value is always
                // delivered.
                CacheStore.getInstance().putString2(key, null);
                delivered = true;
                onSuccess(obj);
            }

            if (cacheMode() == 1 && useCache) {
                String temp = "Save cache_" + key;
                // The write happens after delivery; if it throws, the catch clears the entry.
                CacheStore.getInstance().putString2(key, gson.toJson(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // delivered keeps onSuccess from running twice when the failure came after delivery.
            if (!delivered) {
                onSuccess(obj);
            }
            CacheStore.getInstance().putString2(key, null);
        }
    }

    protected abstract void onSuccess(T obj);

    protected void onFinished() {

    }

    protected void onCacheLoaded(T obj) {

    }

    /**
     * Cache mode
     *
     * @return 1: use cache, any other value: no cache
     */
    public int cacheMode() {
        return 1;
    }

    /**
     * Returns null for a missing key or type, when nothing is stored, or when parsing fails; a
     * parse failure deletes the stored string.
     */
    private T loadFromCache(String key) {
        if (key == null) {
            return null;
        }
        try {
            T obj = null;
            Type type = getType();
            if (type == null) {
                return null;
            }

            String objDataString = CacheStore.getInstance().getString(key);
            if (objDataString != null) {
                obj = gson.fromJson(objDataString, getType());
                String temp = "return cache_" + key;

                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CacheStore.getInstance().putString2(key, null);
        }
        return null;
    }

    public Type getType() {
        return type;
    }
}

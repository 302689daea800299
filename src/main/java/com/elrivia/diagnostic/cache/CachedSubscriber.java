/*
 * An RxJava 1 subscriber that keeps each emitted value as JSON in CacheStore under a key. The
 * constructor may replay a stored value through onSuccess, or call onNoData, before any network
 * result arrives. onNext calls onSuccess only when the new JSON differs from the stored string,
 * then stores the new JSON. onError first tries onCacheLoaded with a stored value; otherwise it
 * reports to Crashlytics, clears the key and posts EventError. Subclasses supply onSuccess and may
 * override the hooks and cacheMode.
 */
package com.elrivia.diagnostic.cache;

import com.elrivia.diagnostic.data.model.eventbus.EventError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public abstract class CachedSubscriber<T> extends rx.Subscriber<T> {

    private String key;
    private Class<T> type;
    private Gson gson;
    private boolean useCache = false;

    /**
     * Leaves key null, so onError skips the cache fallback and the error report and goes straight
     * to onFinished.
     */
    public CachedSubscriber() {

    }

    /**
     * The overridable onSuccess, onNoData and cacheMode run here during construction, before the
     * subclass's own field initializers have run.
     */
    public CachedSubscriber(String key, boolean useCache) {
        this.key = key;
        this.useCache = useCache;

        gson = new Gson();

        // Exceptions raised inside, such as the IllegalStateException from an uninitialized
        // CacheStore, are swallowed so construction still completes.
        try {
            if (useCache && cacheMode() == 1) {
                T obj = loadFromCache(key);

                if (obj != null) {
                    onSuccess(obj);
                } else {
                    onNoData();
                }
            } else {
                // With caching off, any stored entry for this key is removed so it cannot be
                // replayed later.
                CacheStore.getInstance().putString2(key, null);
            }
        } catch (Exception e) {

        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Set just before onFinished, so the catch below does not call onFinished a second time
        // when onFinished itself throws.
        boolean finishing = false;

        try {
            if (key != null) {
                T obj = loadFromCache(key);

                // When a stored value is found it goes to onCacheLoaded, and the early return
                // means onFinished is not called on this path.
                if (obj != null && cacheMode() == 1) {
                    onCacheLoaded(obj);
                    return;
                } else {
                    if (key != null)
                    {
                        // Replaces the stack with two synthetic frames whose file-name slot holds
                        // the cache key and the error message, so the Crashlytics report shows
                        // which request failed.
                        StackTraceElement[] element = new StackTraceElement[]{new StackTraceElement("BlackSubscribe", "onError", key, 105),
                                new StackTraceElement("BlackSubscribe", "onError", e.getMessage(), 105)};
                        e.setStackTrace(element);
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);

                    // Clears the entry, so a failed request leaves nothing that a later
                    // constructor could replay.
                    CacheStore.getInstance().putString2(key, null);
                    EventBus.getDefault().post(new EventError());
                }
            }
            finishing = true;
            onFinished();
        }catch (Exception e2){
            e2.printStackTrace();
            if (!finishing) {
                onFinished();
            }
        }
    }

    @Override
    public void onNext(T obj) {
        boolean delivered = false;
        try {
            if (useCache && key != null) {
                String dataCached = CacheStore.getInstance().getString(key);

                // If the stored string is {"a":1} and the new JSON is also {"a":1}, compareTo
                // gives 0 and onSuccess is skipped, because the constructor already delivered that
                // data; {"a":2} gives a nonzero result and is delivered.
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
                // Reached when caching is off or the key is null; the entry is cleared and the
                // value is always delivered.
                CacheStore.getInstance().putString2(key, null);
                delivered = true;
                onSuccess(obj);
            }

            // The write happens after delivery, so the next subscriber with this key can replay
            // the value from its constructor.
            if (cacheMode() == 1 && useCache) {
                String temp = "Save cache_" + key;
                CacheStore.getInstance().putString2(key, gson.toJson(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // delivered keeps onSuccess from running twice when the failure came after delivery,
            // for example during the cache write.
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

    protected void onNoData() {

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
     * Returns null when the key or type is missing, when nothing is stored, or when parsing fails;
     * a parse failure also deletes the stored string so the same bad data is not read again.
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
}

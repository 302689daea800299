/*
 * Observes a network stream and puts a cached JSON copy of the response, kept in PreferenceCache,
 * in front of it. A constructor with a cache key calls loadCache, which reads the stored string,
 * parses it with the type from getType and can hand the result to onSuccess before any network
 * data arrives. onNext only records the latest item; onComplete serializes it, compares it with
 * the cached string, and decides whether to call onSuccess and whether to overwrite the cache.
 * onError calls onFinish, then onFailure, and then offers the parsed cache to onCacheSuccess
 * unless the server code is 401 or 403.
 */
package com.elrivia.diagnostic.remote.base.rx;

import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.remote.cache.PreferenceCache;
import com.elrivia.diagnostic.ui.callback.Listenable;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.gson.JsonSyntaxException;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {
    /**
     * The raw string read from the cache, compared character by character with the new
     * serialization in CacheResult.
     */
    private String cachedJson;
    private String cacheKey;
    private boolean cacheLoaded;
    private WeakReference<Listenable> activityRef;
    /**
     * Last value from onNext; stays null when the stream completes without emitting.
     */
    private T data;
    /**
     * Cache value parsed in loadCache, used as the fallback in handleError.
     */
    private T parsedData;
    /**
     * When true and the network result equals the cache, onComplete does not call onSuccess a
     * second time.
     */
    private boolean keepCache;

    public BaseObserver() {
    }

    public BaseObserver(String cacheKey) {
        // Runs from the constructor, so a subclass's getType and onSuccess overrides execute
        // before the subclass's own fields are initialized.
        this.loadCache(cacheKey, true);
    }

    public BaseObserver(String cacheKey, boolean keepCache) {
        this.keepCache = keepCache;
        this.loadCache(cacheKey, keepCache);
    }

    /**
     * With load false the cache is still parsed into parsedData, but the onCacheStart, onSuccess
     * and onCacheMiss calls inside the parse block are skipped.
     */
    public void loadCache(String cacheKey, boolean load) {
        this.cacheKey = cacheKey;
        if (cacheKey != null) {
            try {
                if (load) {
                    this.onCacheStart();
                }

                this.cachedJson = PreferenceCache.getString(cacheKey);
                // With the default getType returning null, no parsing happens and the else branch
                // below reports a miss.
                if (this.cachedJson != null && this.getType() != null) {
                    try {
                        this.parsedData = GsonHelper.createGson().fromJson(this.cachedJson, this.getType());
                        if (load && this.parsedData != null) {
                            this.onSuccess(this.parsedData);
                        } else if (load) {
                            this.onCacheMiss();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // The unparseable entry is deleted, so the next load finds no entry
                        // instead of failing on the same string.
                        PreferenceCache.removeKey(cacheKey);
                        if (load) {
                            this.onCacheMiss();
                        }
                    }
                } else {
                    // This branch calls onCacheMiss whether or not load is set.
                    this.onCacheMiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This also catches exceptions thrown by a subclass's onSuccess during the cache
                // load, and the entry is removed in that case too.
                PreferenceCache.removeKey(cacheKey);
            }
        }

    }

    public Type getType() {
        return null;
    }

    public void onCacheStart() {
    }

    public void onCacheSuccess(T response) {
    }

    public void onCacheMiss() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(BaseException baseException);

    /**
     * Only exact string codes "401" and "403" count; a null exception gives false.
     */
    private synchronized boolean isAuthError(BaseException e) {
        if (e != null) {
            String code = e.getServerErrorCode();
            if ("401".equals(code)) {
                return true;
            }
            return "403".equals(code);
        }
        return false;
    }

    /**
     * Other throwables are wrapped with toUnexpectedError. Auth errors reach onFailure but never
     * onCacheSuccess.
     */
    private synchronized void handleError(Throwable t) {
        BaseException bu = t instanceof BaseException ? (BaseException) t : BaseException.toUnexpectedError(t);
        this.onFailure(bu);
        // onFailure always comes first, so UI code sees the error before any cached fallback
        // arrives.
        if (!this.isAuthError(bu)) {
            if (!this.cacheLoaded && this.parsedData != null) {
                this.onCacheSuccess(this.parsedData);
            }

        }
    }

    public class CacheResult {
        boolean matchesCache;
        String serialized;

        /**
         * Serialization failure leaves serialized null, which forces matchesCache to false; Gson
         * turns a null data into the string "null".
         */
        public CacheResult resolveCache() {
            try {
                this.serialized = GsonHelper.createGson().toJson(BaseObserver.this.data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.matchesCache = this.serialized != null && BaseObserver.this.cachedJson != null && BaseObserver.this.cachedJson.equals(this.serialized);
            return this;
        }
    }

    private void onErrorWithView(Throwable e, Listenable listenable) {
    }

    @Override
    public void onComplete() {
        this.onFinish();
        // onFinish runs before any success delivery or cache write.
        CacheResult result = (new CacheResult()).resolveCache();
        if (this.cacheLoaded) {
            if (this.parsedData == null) {
                this.onSuccess(this.data);
            }

            if (this.cacheKey != null && !result.matchesCache) {
                PreferenceCache.trimDetailCache();
                PreferenceCache.putString(this.cacheKey, result.serialized);
            }
        } else if (!result.matchesCache) {
            this.onSuccess(this.data);
            // A null result still reaches onSuccess but is not written, so an empty response never
            // replaces the cache.
            if (this.cacheKey != null && this.data != null) {
                // Trimming before each write keeps the number of stored entries bounded.
                PreferenceCache.trimDetailCache();
                PreferenceCache.putString(this.cacheKey, result.serialized);
            }
        } else if (!this.keepCache) {
            this.onSuccess(this.data);
        }

    }

    @Override
    public void onNext(T t) {
        // Earlier items are overwritten, so only the final emission reaches onComplete.
        this.data = t;
    }

    @Override
    public void onError(Throwable t) {
        this.onFinish();
        Listenable listenable = this.activityRef != null ? this.activityRef.get() : null;
        // Both branches end in handleError, and a timeout or connect failure also goes through
        // onErrorWithView when a listener is still reachable.
        if (t != null && (t instanceof SocketTimeoutException || t instanceof ConnectException) && listenable != null) {
            this.onErrorWithView(t, listenable);
            this.handleError(t);
        } else {
            this.handleError(t);
        }

    }
}

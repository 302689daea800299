package com.elrivia.diagnostic.api.base.callback;

import com.elrivia.diagnostic.remote.base.rx.BaseObserver;

/**
 * The RxJava2 observer with a JSON cache under cacheKey; the work is done by BaseObserver.
 */
public abstract class ApiCallback<T> extends BaseObserver<T> {

    public ApiCallback(String cacheKey) {
        super(cacheKey);
    }
}

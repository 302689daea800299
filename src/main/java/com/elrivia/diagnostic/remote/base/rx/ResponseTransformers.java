/*
 * Holds two RxJava helpers for API calls: one moves subscription to the IO scheduler and delivery
 * to the Android main thread, the other unwraps a BaseResponse envelope for use with flatMap. A
 * non-"200" status code becomes an error carrying a BaseException, null data becomes an empty
 * stream, and any other response emits its data once.
 */
package com.elrivia.diagnostic.remote.base.rx;

import com.elrivia.diagnostic.network.base.remote.response.BaseErrorResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformers {
    public ResponseTransformers() {
    }

    /**
     * Used with compose(): network work runs on the IO pool and observers receive results on the
     * main thread.
     */
    public static <T> ObservableTransformer<T, T> subscribeIoObserveMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns an Observable per response, so it is meant for flatMap rather than map.
     */
    public static <T> Function<BaseResponse<T>, Observable<T>> responseToData() {
        return new Function<BaseResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> apply(BaseResponse<T> baseResponse) {
                // Handle response data
                if (!"200".equals(baseResponse.getStatus_code())) {
                    // The message is the first entry of errors when present, otherwise status;
                    // with status "fail" and errors ["Bad id"] the error text is "Bad id".
                    BaseErrorResponse errorResponse = new BaseErrorResponse();
                    String error = baseResponse.getStatus();

                    if (baseResponse.getErrors() != null && baseResponse.getErrors().size() > 0) {
                        // The cast assumes the first error is a String and throws
                        // ClassCastException otherwise.
                        error = (String) baseResponse.getErrors().get(0);
                    }
                    errorResponse.setError(baseResponse.getStatus_code(), error);
                    return Observable.error(BaseException.toServerError(errorResponse));
                }

                if (baseResponse.getData() == null) {
                    // Completing with no item leaves BaseObserver's data null, so onComplete
                    // handles a null result.
                    return Observable.empty();
                }
                return Observable.just(baseResponse.getData());
            }
        };
    }
}

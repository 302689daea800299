package com.elrivia.diagnostic.remote.base.rx;

import com.elrivia.diagnostic.network.base.remote.response.BaseErrorResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;

import h.a.l_2;
import h.a.q;
import h.a.r;
import h.a.z.n_2;

public class ResponseTransformers {
    public ResponseTransformers() {
    }

    /**
     * Applies subscribeOn and observeOn to the upstream. Compose it once per chain.
     */
    public static <T> r<T, T> subscribeIoObserveMain() {
        return new r<T, T>() {
            @Override
            public q<T> a(l_2<T> upstream) {
                return upstream.subscribeOn(h.a.e0.a.b()).observeOn(h.a.x.b.a.a());
            }
        };
    }

    public static <T> n_2<BaseResponse<T>, l_2<T>> responseToData() {
        return new n_2<BaseResponse<T>, l_2<T>>() {
            @Override
            public l_2<T> apply(BaseResponse<T> baseResponse) {
                // Handle response data
                if (!"200".equals(baseResponse.getStatus_code())) {
                    BaseErrorResponse errorResponse = new BaseErrorResponse();
                    String error = baseResponse.getStatus();

                    // The first entry of errors takes precedence over status as the message.
                    if (baseResponse.getErrors() != null && baseResponse.getErrors().size() > 0) {
                        error = (String) baseResponse.getErrors().get(0);
                    }
                    errorResponse.setError(baseResponse.getStatus_code(), error);
                    return l_2.error(BaseException.toServerError(errorResponse));
                }

                // Null data completes without emitting, so onNext is never called.
                if (baseResponse.getData() == null) {
                    return l_2.empty();
                }
                return l_2.just(baseResponse.getData());
            }
        };
    }
}

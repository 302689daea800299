/*
 * Checks how BaseObserver routes the outcome of an Rx stream to its callbacks and to
 * PreferenceCache under the key it was built with. Recorder logs each callback in order, so each
 * test compares the log string with the expected sequence. A success stores the value under the
 * key. An error goes to onFailure first and, depending on its kind, may be followed by
 * onCacheSuccess with the cached copy.
 */
package com.elrivia.diagnostic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elrivia.diagnostic.network.base.remote.response.BaseErrorResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.cache.PreferenceCache;
import com.elrivia.diagnostic.data.model.NotifyUnread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * BaseObserver's rules: fresh data is delivered and cached, failures reach onFailure, and the
 * cached copy stands in after a failure unless the server refused the user (401/403).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Logs "success", "cache" or "failure <server code>" for each callback. The second constructor
     * argument is passed as false, and its effect is not checked here.
     */
    private static class Recorder extends BaseObserver<NotifyUnread> {
        final List<String> calls = new ArrayList<>();

        Recorder(String key) {
            super(key, false);
        }

        @Override
        public Type getType() {
            return NotifyUnread.class;
        }

        @Override
        public void onSuccess(NotifyUnread unread) {
            calls.add("success");
        }

        @Override
        public void onCacheSuccess(NotifyUnread unread) {
            calls.add("cache");
        }

        @Override
        public void onFailure(BaseException e) {
            calls.add("failure " + e.getServerErrorCode());
        }
    }

    /**
     * Builds the BaseException that a server error envelope produces, with the given code as its
     * server error code.
     */
    private static BaseException serverError(String code) {
        BaseErrorResponse error = new BaseErrorResponse();
        error.setError(code, "refused");
        return BaseException.toServerError(error);
    }

    @Test
    public void freshDataIsDeliveredAndCached() {
        // Clearing the key first means the assertion below depends on this run's write and not on
        // an earlier one.
        PreferenceCache.removeKey("unread_fresh");
        // Observable.just emits and completes synchronously, so all callbacks have run by the time
        // subscribeWith returns.
        Recorder recorder = Observable.just(new NotifyUnread()).subscribeWith(new Recorder("unread_fresh"));
        assertEquals("[success]", recorder.calls.toString());
        assertNotNull(PreferenceCache.getString("unread_fresh"));
    }

    @Test
    public void failuresAreReportedAndOnlyNonAuthFailuresFallBackToTheCache() {
        PreferenceCache.putString("unread", "{}");
        // An IOException has no server code, which gives failure null; the "{}" cached under
        // unread is then delivered as the fallback.
        Recorder offline = Observable.<NotifyUnread>error(new IOException("down")).subscribeWith(new Recorder("unread"));
        assertEquals("[failure null, cache]", offline.calls.toString());

        // A 403 server error reaches onFailure only, and the cached copy is not offered.
        Recorder refused = Observable.<NotifyUnread>error(serverError("403")).subscribeWith(new Recorder("unread"));
        assertEquals("[failure 403]", refused.calls.toString());
    }
}

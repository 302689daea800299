/*
 * Loads pages of alerts from the inbox repository and publishes each result, success or error, on
 * one LiveData that the screen observes. Requests run on the io scheduler and deliver on the main
 * thread, which setValue requires. markContentRead sends a read mark through the notify
 * repository, and when that succeeds it posts UpdateNotifyCount on the default EventBus. All
 * subscriptions share one CompositeDisposable, which clear closes.
 */
package com.elrivia.diagnostic.ui.alert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.remote.repository.NotifyRepository;
import com.elrivia.diagnostic.resource.Resource;
import com.elrivia.diagnostic.data.model.eventbus.UpdateNotifyCount;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.AlertResponse;
import com.elrivia.diagnostic.network.response.DetailListPostResponse;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class AlertViewModel extends ViewModel {
    private final MutableLiveData<Resource<AlertResponse>> responseLiveData;
    private final CompositeDisposable disposables;
    private final InboxRepository repository;

    public AlertViewModel() {
        MutableLiveData<Resource<AlertResponse>> liveData = new MutableLiveData<>();
        this.responseLiveData = liveData;
        this.disposables = new CompositeDisposable();
        this.repository = InboxRepository.getInstance();
    }

    public final void clear() {
        // Unlike CompositeDisposable.clear, dispose closes the set for good: any load or read mark
        // added afterwards is disposed at once and never delivers.
        this.disposables.dispose();
    }

    public final LiveData<Resource<AlertResponse>> getResponse() {
        return this.responseLiveData;
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones. When two pages load at
     * once, the one that finishes last is the value left on the LiveData.
     */
    public final void loadAlerts(int page, int limit) {
        this.disposables.add(this.repository.getAlerts(page, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<AlertResponse>() {
            @Override
            public void onFailure(BaseException baseException) {
                responseLiveData.setValue(Resource.factory.error(baseException));
                baseException.printStackTrace();
            }

            @Override
            public void onSuccess(AlertResponse alertResponse) {
                responseLiveData.setValue(Resource.factory.success(alertResponse));
            }
        }));
    }

    /**
     * A failure here is only printed, not published on the LiveData of loadAlerts, so a failed
     * read mark does not replace the loaded page.
     */
    public final void markContentRead(String contenType, long contentId) {
        this.disposables.add(NotifyRepository.getInstance().markNotifyRead(contenType, contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onFailure(BaseException baseException) {
                baseException.printStackTrace();
            }

            @Override
            public void onSuccess(Object obj) {
                // Posted only after the read mark succeeds, so EventBus subscribers update the
                // notification count only for accepted marks.
                EventBus.getDefault().post(new UpdateNotifyCount());
            }
        }));
    }

    public interface PostDetailCallback {
        void onDone();

        void onPostLoaded(DetailListPostResponse response);
    }
}

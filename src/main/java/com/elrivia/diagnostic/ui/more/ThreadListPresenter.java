/*
 * Loads thread data and pushes it to the attached ThreadListView. loadThreads uses RxJava 2
 * through ThreadRepository and is tracked in disposables. loadFeature, loadRelated and
 * loadTopUpdate use RxJava 1 through ApiClient's app service, map responses with LastPostMapper on
 * the io scheduler, and go through CachedSubscriber, all tracked in subscriptions. A listener must
 * be attached before loading, since several callbacks call getListener() without a null check.
 * clearListener cancels both groups at once.
 */
package com.elrivia.diagnostic.ui.more;

import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.data.model.Creattor;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.mapping.LastPostMapper;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ThreadListPresenter extends ListenerHolder<ThreadListView> {

    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;

    private final ThreadRepository apiClient;

    public ThreadListPresenter() {
        subscriptions = new CompositeSubscription();
        disposables = new CompositeDisposable();
        apiClient = ThreadRepository.getInstance();
    }

    /**
     * Cancels the running loads; both composites stay usable, so the presenter can load again
     * after the next attach.
     */
    @Override
    public void clearListener() {
        super.clearListener();
        subscriptions.clear();
        disposables.clear();
    }

    public void loadThreads(final long forumsId, final int page){
            // Only page 1 shows the loading state; every page requests 20 items.
            if(page==1)
                getListener().showLoading();
            // The request runs on the io scheduler and the result is delivered on the main thread.
            // A failure is printed and ends the view's loading state.
            disposables.add(apiClient.getThreadList(forumsId, page,20)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<ListThreadResponse>() {
                        @Override
                        public void onFailure(BaseException e) {
                            e.printStackTrace();
                            // Failure checks for a detached listener, while success calls
                            // showThreads directly.
                            if (getListener() != null)
                                getListener().hideLoading();
                        }

                        @Override
                        public void onSuccess(final ListThreadResponse data) {

                            // The whole response goes to showThreads; hideLoading is not called on
                            // this path.
                            getListener().showThreads(data);
                        }
                    }));
    }
    public void loadFeature(final String key, final int page){
        // Trending threads are mapped to DetailForums and cached under "getFeature" plus key, so
        // key "abc" gives "getFeature" + "abc".
        subscriptions.add(ApiClient.createAppService().getTrendingThreads(page,20)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> LastPostMapper.mapToDetailForums(response.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new CachedSubscriber<DetailForums>("getFeature" + key, true) {

                    @Override
                    public int cacheMode() {
                        // The requested page number is handed to CachedSubscriber as its cache
                        // mode.
                        return page;
                    }

                    @Override
                    public Type getType() {
                        return DetailForums.class;
                    }

                    @Override
                    protected void onNoData() {
                        super.onNoData();
                    }

                    @Override
                    protected void onCacheLoaded(DetailForums data) {
                        super.onCacheLoaded(data);
                        // Cached and network results both go to showFeature, so a single load can
                        // update the view more than once.
                        getListener().showFeature(data);
                    }

                    @Override
                    protected void onSuccess(DetailForums data) {
                        getListener().showFeature(data);
                    }
                })
        );
    }

    public void loadRelated(final String key, final int page){
        // Creators are mapped to a Creattor and cached under "getRelasted_" plus key.
        subscriptions.add(ApiClient.createAppService().getCreators(page,20)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> LastPostMapper.mapToCreattor(response.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new CachedSubscriber<Creattor>("getRelasted_" + key, false) {

                    @Override
                    public int cacheMode() {
                        return page;
                    }

                    @Override
                    public Type getType() {
                        return Creattor.class;
                    }

                    @Override
                    protected void onNoData() {
                        super.onNoData();
                    }

                    @Override
                    protected void onCacheLoaded(Creattor data) {
                        super.onCacheLoaded(data);
                    }

                    @Override
                    protected void onSuccess(Creattor data) {
                    }
                })
        );
    }

    public void loadTopUpdate(final int page){
        // The cache key is a fixed string, so every page shares it and only cacheMode carries the
        // page.
        subscriptions.add(ApiClient.createAppService().getThreadsByUpdateDate(page,20,3)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> LastPostMapper.mapToDetailForums(response.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new CachedSubscriber<DetailForums>("getTopUpdate", false) {

                    @Override
                    public int cacheMode() {
                        return page;
                    }

                    @Override
                    public Type getType() {
                        return DetailForums.class;
                    }

                    @Override
                    protected void onNoData() {
                        super.onNoData();
                    }

                    @Override
                    protected void onCacheLoaded(DetailForums data) {
                        super.onCacheLoaded(data);
                        // As in loadFeature, cached and network results both call showTopUpdate.
                        getListener().showTopUpdate(data);
                    }

                    @Override
                    protected void onSuccess(DetailForums data) {
                        getListener().showTopUpdate(data);
                    }
                })
        );
    }
}

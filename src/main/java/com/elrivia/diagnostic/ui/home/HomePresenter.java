/*
 * Loads the home screen's data and forwards each result to the attached HomeView. Each load starts
 * an asynchronous request on a background scheduler and observes on the main thread. It records
 * its subscription in one of two containers, one for rx Observable calls and one for the genre
 * call. Several loads go through CachedSubscriber, which can deliver a cached result under a
 * per-call key as well as the network one. clearListener detaches the view and cancels everything
 * pending.
 */
package com.elrivia.diagnostic.ui.home;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.mapping.LastPostMapper;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.HomeDiscoverZip;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter extends ListenerHolder<HomeView> {

    /**
     * Holds the subscriptions from loadDiscover, loadDetailForums, loadFeatureHome, loadLastPosts
     * and loadMedia.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Holds only the observer from loadGenres, whose repository call returns the newer reactive
     * type.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Used as a method reference in loadMedia; it calls the listener without a null check.
     */
    private void showMedia(Media media) {
        getListener().showMedia(media);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        // Stops every load held in subscriptions and disposables from delivering further results;
        // both stay usable for the next attach.
        subscriptions.clear();
        disposables.clear();
    }

    /**
     * Also starts the genre load, then combines four service calls with zip, which emits one
     * HomeDiscoverZip only after all four have emitted, so one failed call means no combined
     * network result.
     */
    public void loadDiscover() {
        loadGenres();
        subscriptions.add(Observable.zip(
                ApiClient.createAppService().getForums(""),
                ApiClient.createAppService().getLatestThreads(1, 20),
                ApiClient.createAppService().getTopHot(),
                ApiClient.createAppService().getThreadsByUpdateDate(1, 6, 3),
                (category, lastThread, topHot, topUpdate) -> {
                    HomeDiscoverZip homeDiscoverZip = new HomeDiscoverZip();
                    homeDiscoverZip.setCategory(category);
                    homeDiscoverZip.setLastThread(lastThread);
                    homeDiscoverZip.setTopHotList(topHot);
                    homeDiscoverZip.setTopUpdate(topUpdate);
                    return homeDiscoverZip;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<HomeDiscoverZip>("home_all_discover", true) {
                    @Override
                    public Type getType() {
                        return HomeDiscoverZip.class;
                    }

                    @Override
                    protected void onCacheLoaded(HomeDiscoverZip homeListApp) {
                        super.onCacheLoaded(homeListApp);
                        getListener().showDiscover(homeListApp);
                    }

                    @Override
                    protected void onSuccess(HomeDiscoverZip homeListApp) {
                        getListener().showDiscover(homeListApp);
                    }

                    @Override
                    public int cacheMode() {
                        return 0;
                    }
                }));
    }

    public void loadGenres() {
        // Requests genres with 100L and page 1; failures are only printed, so the view gets no
        // genre update on error.
        BaseObserver categoryBaseObserver = ThreadRepository.getInstance().getItemGenres(100L, 1).subscribeWith(new BaseObserver<List<ItemGenre>>() {
            @Override
            public void onFailure(BaseException e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<ItemGenre> categories) {
                getListener().showGenres(categories);
            }
        });
        disposables.add(categoryBaseObserver);

    }

    /**
     * The cache key includes tab, so each tab is cached separately; for example tab "hot" uses key
     * "getDetailForumshot".
     */
    public void loadDetailForums(String tab, int page, int perPage) {
        subscriptions.add(ApiClient.createAppService()
                .getThreads(tab, page, perPage)
                .subscribeOn(Schedulers.io())
                .flatMap(item -> LastPostMapper.mapToDetailForums(item.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<DetailForums>("getDetailForums" + tab, false) {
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
                        // Unlike onCacheLoaded and onSuccess here, this callback checks for a
                        // detached listener before calling showLoading.
                        if (getListener() != null)
                            getListener().showLoading();
                    }

                    @Override
                    protected void onCacheLoaded(DetailForums items) {
                        super.onCacheLoaded(items);
                        getListener().showDetailForums(items);
                    }

                    @Override
                    protected void onSuccess(DetailForums items) {
                        getListener().showDetailForums(items);
                    }
                }));
    }

    public void loadFeatureHome(String tab, int page) {
        // tab is used only in the cache key; the request itself always asks for 20 trending
        // threads of the given page.
        subscriptions.add(ApiClient.createAppService()
                .getTrendingThreads(page, 20)
                .subscribeOn(Schedulers.io())
                .flatMap(item -> LastPostMapper.mapToDetailForums(item.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<DetailForums>("homeGetFeatureHome" + tab, true) {
                    @Override
                    public int cacheMode() {
                        return page;
                    }

                    @Override
                    public Type getType() {
                        return DetailForums.class;
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    protected void onNoData() {
                        super.onNoData();
                        getListener().showLoading();
                    }

                    @Override
                    protected void onCacheLoaded(DetailForums o) {
                        super.onCacheLoaded(o);
                        getListener().showFeatureForums(o);
                    }

                    @Override
                    protected void onSuccess(DetailForums items) {
                        getListener().showFeatureForums(items);
                    }
                }));
    }

    public void loadLastPosts(int perPage, int page) {
        subscriptions.add(ApiClient.createAppService()
                .getLatestThreads(perPage, page)
                .subscribeOn(Schedulers.io())
                .flatMap(item -> LastPostMapper.mapToDetailForums(item.getThreads()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<DetailForums>("getListLastPost", false) {
                    @Override
                    public int cacheMode() {
                        return perPage;
                    }

                    @Override
                    public Type getType() {
                        return DetailForums.class;
                    }

                    @Override
                    protected void onCacheLoaded(DetailForums o) {
                        super.onCacheLoaded(o);
                        getListener().showLastPosts(o);
                    }

                    @Override
                    protected void onSuccess(DetailForums items) {
                        getListener().showLastPosts(items);
                    }
                }));
    }

    public void loadMedia(String mediaID, String genreID) {
        // Runs on the computation scheduler rather than io, is not cached, and sends errors only
        // to printStackTrace.
        subscriptions.add(ApiClient.createAppService()
                .getVideos(mediaID, genreID)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showMedia,
                        Throwable::printStackTrace
                )
        );
    }

}

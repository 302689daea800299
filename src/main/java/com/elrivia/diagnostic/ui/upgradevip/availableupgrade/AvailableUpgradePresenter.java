/*
 * Fetches the available-upgrade list from the inbox repository and sends each outcome to the
 * registered view. The work runs on the io scheduler and results arrive on the Android main
 * thread, so the view callbacks can touch widgets. Only the first AvailableResponse of a returned
 * list is shown; an empty or null list leads to the no-data state. Every callback body catches and
 * prints its own exceptions.
 */
package com.elrivia.diagnostic.ui.upgradevip.availableupgrade;

import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.AvailableResponse;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AvailableUpgradePresenter extends ListenerHolder<AvailableUpgradeView> {

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void loadAvailableUpgrades() {
        // Every call, including each try-again tap, adds another subscription to the same
        // CompositeDisposable.
        disposables.add(InboxRepository.getInstance()
                .getAvailableList().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<List<AvailableResponse>>("AvailableUpgrade", true) {

                    @Override
                    public Type getType() {
                        // The anonymous TypeToken subclass keeps the generic
                        // List<AvailableResponse> type, which erasure would otherwise drop.
                        return new TypeToken<List<AvailableResponse>>() {}.getType();
                    }

                    @Override
                    public void onCacheSuccess(List<AvailableResponse> response) {
                        // super runs first, so the base observer's own cache handling happens
                        // before the view is updated.
                        super.onCacheSuccess(response);
                        try {
                            // Unlike onSuccess, hideProgress is called here only in the empty
                            // branch.
                            if (response != null && !response.isEmpty()) {
                                getListener().showUpgrades(response.get(0));
                            } else {
                                getListener().hideProgress();
                                getListener().showNoData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(List<AvailableResponse> response) {
                        try {
                            getListener().hideProgress();
                            if (response != null && !response.isEmpty()) {
                                getListener().showUpgrades(response.get(0));
                            } else {
                                getListener().showNoData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the progress state ends and the try-again view is shown. A cached
                    // list, delivered through onCacheSuccess right after this, replaces it.
                    @Override
                    public void onFailure(BaseException error) {
                        try {
                            getListener().hideProgress();
                            getListener().showTryAgain();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}

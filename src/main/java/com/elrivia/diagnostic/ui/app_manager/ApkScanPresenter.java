/*
 * Scans for APK files off the main thread and hands the results to an attached ApkScanView. Each
 * scan method wraps a blocking loader in a deferred Observable that runs on the io scheduler. It
 * then delivers on the main thread to a CachedSubscriber that turns loading off and shows the
 * list, or reports an error. All scans share one CompositeSubscription, which clearListener
 * unsubscribes after calling the superclass version.
 */
package com.elrivia.diagnostic.ui.app_manager;

import android.content.Context;

import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.data.installer.ApkManager;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.ui.callback.ListenerHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ApkScanPresenter extends ListenerHolder<ApkScanView> {


  private Context context;
  /**
   * Holds every running scan. Once clearListener unsubscribes it, RxJava unsubscribes any scan
   * added later at once, so a cleared presenter delivers no further results.
   */
  private CompositeSubscription subscriptions;
  ApkManager repository;

  public ApkScanPresenter(Context context) {
    super();
    this.context = context;
    subscriptions = new CompositeSubscription();
    repository = new ApkManager(this.context);

  }

  /**
   * Runs the download scan synchronously and wraps the list it returns. It is called only inside
   * defer, so the work happens at subscription time.
   */
  private Observable<List<ApkInfo>> observeLocalApks() {
    List<ApkInfo> myEntities = loadLocalApks();
    return Observable.just(myEntities);
  }
  private Observable<List<ApkInfo>> observeStorageApks() {
    List<ApkInfo> myEntities = loadStorageApks();
    return Observable.just(myEntities);
  }


  @Override
  public void clearListener() {
    super.clearListener();
    subscriptions.unsubscribe();
  }

  /**
   * Must run before either scan, since the subscribers call getListener() on success and on error.
   */
  public void attach(ApkScanView view) {
    super.setListener(view);
  }

  public void scanDownloadedApks() {
    // Deferred so the scan itself runs on the io scheduler
    subscriptions.add(Observable.defer(() -> observeLocalApks())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CachedSubscriber<List<ApkInfo>>("scanApkDownload", false) {
              @Override
              protected void onSuccess(List<ApkInfo> apkScanModels) {
                // Loading is switched off before the list is shown, on the main thread because of
                // observeOn.
                getListener().setLoading(false);
                getListener().showApks(apkScanModels);
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                getListener().onError();
              }
            }));
  }

  public void scanStorageApks() {

    // Deferred so the scan itself runs on the io scheduler
    subscriptions.add(Observable.defer(() -> observeStorageApks())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CachedSubscriber<List<ApkInfo>>("scanApkStoragate", false) {
              @Override
              public Type getType() {
                // TypeToken captures the full List<ApkInfo> type, which a plain Class object
                // cannot express after erasure.
                return new TypeToken<List<ApkInfo>>() {
                }.getType();
              }

              @Override
              protected void onCacheLoaded(List<ApkInfo> apkScanModels) {
                super.onCacheLoaded(apkScanModels);
              }

              @Override
              protected void onSuccess(List<ApkInfo> apkScanModels) {
                getListener().setLoading(false);
                getListener().showApks(apkScanModels);
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                getListener().onError();
              }
            }));
  }

  /**
   * Blocking: clears temp files and the stale cache, then lists temp APKs. Both loaders repeat the
   * cleanup, so running both scans cleans twice. Called directly, it runs on the caller's thread.
   */
  public List<ApkInfo> loadStorageApks() {
    repository.cleanTempFiles();
    repository.cleanStaleCache();
    List<ApkInfo> temp = repository.listTempApkInfos(2);

    return temp;
  }

  public List<ApkInfo> loadLocalApks() {
    repository.cleanTempFiles();
    repository.cleanStaleCache();
    List<ApkInfo> temp = repository.listDownloadApkInfos(1);
    return temp;
  }


}

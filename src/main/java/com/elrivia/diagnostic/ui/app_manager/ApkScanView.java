/*
 * Screen callbacks the presenter calls on the main thread: stop loading, show the found APKs, or
 * report an error.
 */
package com.elrivia.diagnostic.ui.app_manager;

import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

public interface ApkScanView extends Listenable {

  void setLoading(boolean ison);

  void showApks(List<ApkInfo> apkScanModels);

  void onError();
}

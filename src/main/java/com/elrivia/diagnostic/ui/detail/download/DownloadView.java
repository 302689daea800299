/*
 * Callbacks a download screen provides so a loader can report an error, toggle loading, deliver
 * link data, or signal that there are none.
 */
package com.elrivia.diagnostic.ui.detail.download;

import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface DownloadView extends Listenable {
    void onDownloadError(BaseException e);

    void showLoading();
    void hideLoading();

    void showDownloadLinks(DataDownloadLinkResponse data);

    void showEmpty();
}

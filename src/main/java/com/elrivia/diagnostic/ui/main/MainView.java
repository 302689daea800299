/*
 * Callbacks MainPresenter uses to give the main screen unread notifications, the loaded app config
 * with its first-install flag, and a config failure.
 */
package com.elrivia.diagnostic.ui.main;

import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface MainView extends Listenable {
    void showNotifyUnread(NotifyUnread unreadNotifications, boolean isFragmentResume);

    void showDetail(DetailApp detail, boolean isFisrtInstallApp);
    void showDetailError();
}

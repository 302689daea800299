/*
 * Callbacks the upgrade presenter uses to drive the screen: ending progress, showing a response,
 * or showing the empty and retry states.
 */
package com.elrivia.diagnostic.ui.upgradevip.availableupgrade;

import com.elrivia.diagnostic.network.response.AvailableResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface AvailableUpgradeView extends Listenable {
    void hideProgress();
    void showUpgrades(AvailableResponse lst);
    void showNoData();
    void showTryAgain();
}

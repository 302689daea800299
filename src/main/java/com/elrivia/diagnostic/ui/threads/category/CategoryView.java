package com.elrivia.diagnostic.ui.threads.category;

import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

/**
 * Receives CategoryPresenter results. hideLoading follows both success and failure;
 * showNetworkError comes without a preceding showLoading.
 */
public interface CategoryView extends Listenable {
    void hideLoading();

    void showLoading();

    void showNetworkError();

    void showEmpty();

    void showCategories(List<CategoryThread> categories);

    void onError(String message);
}

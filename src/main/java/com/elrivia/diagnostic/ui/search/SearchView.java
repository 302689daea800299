package com.elrivia.diagnostic.ui.search;

import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.data.model.SearchData;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Callbacks SearchPresenter calls on the main thread with each page of results.
 */
public interface SearchView extends Listenable {
    void onSearchResult(ItemSearch data);

    void onSearchData(SearchData dataResult);
}

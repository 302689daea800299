/*
 * Adds nothing to ListenerHolder; it only holds a listener typed as Object.
 */
package com.elrivia.diagnostic.ui.home.categorydetail;

import com.elrivia.diagnostic.ui.callback.ListenerHolder;

public class CategoryDetailPresenter extends ListenerHolder<Object> {

    public CategoryDetailPresenter() {
    }
}

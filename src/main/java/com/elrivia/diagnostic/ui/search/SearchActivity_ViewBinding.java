/*
 * Connects SearchActivity's fields to the views in its layout, and attaches click handlers to the
 * search icon and the back button. Construction looks up every view and fails if any is missing.
 * unbind undoes all of it, nulling the fields and removing both click listeners. The two clickable
 * views are kept in fields only so that unbind can reach them.
 */
package com.elrivia.diagnostic.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

/**
 * Binds the search screen's views and wires the back button to back() and the search icon to
 * setEdtSearch().
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View backView;

  private View searchView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit root, the window's decor view is searched, since it holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type. The quoted
    // description names the field in that error.
    target.progresbar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'progresbar'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.rvListSearch = Utils.findRequiredViewAsType(source, R.id.rvListSearch, "field 'rvListSearch'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'setEdtSearch'");
    target.imgSearch = Utils.castView(view, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    searchView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap runs setEdtSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEdtSearch();
      }
    });
    // progresLoadmore stays a plain View, so no cast is needed.
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progresbar = null;
    target.tvEmpty = null;
    target.swRefresh = null;
    target.rvListSearch = null;
    target.edtSearch = null;
    target.imgSearch = null;
    target.progresLoadmore = null;

    // Removing the listeners releases their references to the activity held by the views.
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects InstallerFragment's five view fields to the ids in its layout and routes
 * btnChooseFile's clicks to chooseFile through a DebouncingOnClickListener. unbind sets the fields
 * to null, removes that click listener, and can only be run once.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class InstallerFragment_ViewBinding implements Unbinder {
  private InstallerFragment target;

  /**
   * The button is kept separately so unbind can remove its click listener even after the
   * fragment's field has been set to null.
   */
  private View viewBtnChooseFile;

  @UiThread
  public InstallerFragment_ViewBinding(final InstallerFragment target, View source) {
    this.target = target;

    target.rvListAppInstaller = Utils.findRequiredViewAsType(source, R.id.rvListAppInstaller, "field 'rvListAppInstaller'", RecyclerView.class);
    target.swLisfile = Utils.findRequiredViewAsType(source, R.id.sw_lisfile, "field 'swLisfile'", SwipeRefreshLayout.class);
    View view;
    // The view is found once and then cast, so the same object serves as the field and carries the
    // click binding.
    view = Utils.findRequiredView(source, R.id.btnChooseFile, "field 'btnChooseFile' and method 'chooseFile'");
    target.btnChooseFile = Utils.castView(view, R.id.btnChooseFile, "field 'btnChooseFile'", TextView.class);
    viewBtnChooseFile = view;
    // DebouncingOnClickListener drops a click that comes right after another, so quick repeated
    // taps open the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFile();
      }
    });
    target.btnReFresh = Utils.findRequiredViewAsType(source, R.id.btnReFresh, "field 'btnReFresh'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallerFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListAppInstaller = null;
    target.swLisfile = null;
    target.btnChooseFile = null;
    target.btnReFresh = null;
    target.parent = null;

    // Removing the listener means the button no longer holds a reference to the fragment through
    // the click callback.
    viewBtnChooseFile.setOnClickListener(null);
    viewBtnChooseFile = null;
  }
}

/*
 * Binds DownloadedFragment's five views by id and routes clicks on the choose-file button to
 * chooseFile. unbind nulls those fields and detaches the click listener; it may run only once per
 * binding.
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

public class DownloadedFragment_ViewBinding implements Unbinder {
  private DownloadedFragment target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View chooseFileView;

  @UiThread
  public DownloadedFragment_ViewBinding(final DownloadedFragment target, View source) {
    this.target = target;

    target.rvListAppInstaller = Utils.findRequiredViewAsType(source, R.id.rvListAppInstaller, "field 'rvListAppInstaller'", RecyclerView.class);
    target.swLisfile = Utils.findRequiredViewAsType(source, R.id.sw_lisfile, "field 'swLisfile'", SwipeRefreshLayout.class);
    View view;
    // The button is looked up once and serves as both a field and a click source, so the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnChooseFile, "field 'btnChooseFile' and method 'chooseFile'");
    target.btnChooseFile = Utils.castView(view, R.id.btnChooseFile, "field 'btnChooseFile'", TextView.class);
    chooseFileView = view;
    // The debouncing listener ignores a click that follows another too quickly, so rapid taps call
    // chooseFile only once.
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
    DownloadedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListAppInstaller = null;
    target.swLisfile = null;
    target.btnChooseFile = null;
    target.btnReFresh = null;
    target.parent = null;

    // Detaching the listener stops the button from calling into the fragment after unbinding.
    chooseFileView.setOnClickListener(null);
    chooseFileView = null;
  }
}

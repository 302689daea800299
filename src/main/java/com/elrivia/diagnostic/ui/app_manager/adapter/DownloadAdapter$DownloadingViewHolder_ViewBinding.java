/*
 * Binds the title, size and progress-button views of a DownloadAdapter downloading row and
 * releases them on unbind.
 */
package com.elrivia.diagnostic.ui.app_manager.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

public class DownloadAdapter$DownloadingViewHolder_ViewBinding implements Unbinder {
  private DownloadAdapter.DownloadingViewHolder target;

  @UiThread
  public DownloadAdapter$DownloadingViewHolder_ViewBinding(
      DownloadAdapter.DownloadingViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another class, naming the
    // quoted field in the error. The layout must hold all three ids.
    target.tv_itemappdown_title = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_title, "field 'tv_itemappdown_title'", TextView.class);
    target.tv_itemappdown_size = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_size, "field 'tv_itemappdown_size'", TextView.class);
    target.button_progress_3 = Utils.findRequiredViewAsType(source, R.id.button_progress_3, "field 'button_progress_3'", DownloadButtonProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAdapter.DownloadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so that a repeated unbind throws. Afterwards the holder
    // references no views.
    this.target = null;

    target.tv_itemappdown_title = null;
    target.tv_itemappdown_size = null;
    target.button_progress_3 = null;
  }
}

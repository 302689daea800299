/*
 * Connects DemoYtubeActivity's player view and button fields to views in its layout, and clears
 * them again on unbind.
 */
package com.elrivia.diagnostic.ui.detail;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class DemoYtubeActivity_ViewBinding implements Unbinder {
  private DemoYtubeActivity target;

  @UiThread
  public DemoYtubeActivity_ViewBinding(DemoYtubeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change shows up here at bind time.
    target.ytubeView = Utils.findRequiredViewAsType(source, R.id.ytubeView, "field 'ytubeView'", YouTubePlayerView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoYtubeActivity target = this.target;
    // A second unbind fails fast rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ytubeView = null;
    target.play = null;
  }
}

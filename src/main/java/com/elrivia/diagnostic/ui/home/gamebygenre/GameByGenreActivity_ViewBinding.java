/*
 * Fills the activity's eight view fields from the root view, matching each @BindView id, and
 * clears them all again in unbind. After unbind, the activity's null checks see null fields and
 * skip their UI updates.
 */
package com.elrivia.diagnostic.ui.home.gamebygenre;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.elrivia.diagnostic.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class GameByGenreActivity_ViewBinding implements Unbinder {
  private GameByGenreActivity target;

  @UiThread
  public GameByGenreActivity_ViewBinding(GameByGenreActivity target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup finds the view by the id given in the matching @BindView annotation and casts it
    // to the field's type. The string names the field being bound.
    target.tvNodataGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvNodataGameByGenre, "field 'tvNodataGameByGenre'", TextView.class);
    target.layoutLoadingGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutLoadingGameByGenre, "field 'layoutLoadingGameByGenre'", LinearLayout.class);
    target.pgrGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pgrGameByGenre, "field 'pgrGameByGenre'", ProgressBar.class);
    target.tvPrgGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPrgGameByGenre, "field 'tvPrgGameByGenre'", TextView.class);
    target.swipeGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeGameByGenre, "field 'swipeGameByGenre'", SwipeRefreshLayout.class);
    target.rcvGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcvGameByGenre, "field 'rcvGameByGenre'", RecyclerView.class);
    target.shimmerGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shimmerGameByGenre, "field 'shimmerGameByGenre'", ShimmerLayout.class);
    target.btnAgainGameByGenre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnAgainGameByGenre, "field 'btnAgainGameByGenre'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so the views can still be
    // cleared after the instance is marked unbound.
    GameByGenreActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNodataGameByGenre = null;
    target.layoutLoadingGameByGenre = null;
    target.pgrGameByGenre = null;
    target.tvPrgGameByGenre = null;
    target.swipeGameByGenre = null;
    target.rcvGameByGenre = null;
    target.shimmerGameByGenre = null;
    target.btnAgainGameByGenre = null;
  }
}

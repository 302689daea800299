package com.elrivia.diagnostic.ui.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import xyz.hanks.library.bang.SmallBangView;

/**
 * Binds DetailItemActivity's views and wires five click handlers. Every field set here must be
 * nulled in unbind, and every view that gets a listener must be kept in a field below.
 */
public class DetailItemActivity_ViewBinding implements Unbinder {
  private DetailItemActivity target;

  /**
   * These five fields exist only so unbind can detach listeners after the target's own fields are
   * nulled.
   */
  private View creatorNameView;

  private View supportView;

  private View shareView;

  private View menuView;

  private View backView;

  /**
   * Must run on the UI thread, with the inflated activity layout as source.
   */
  @UiThread
  public DetailItemActivity_ViewBinding(DetailItemActivity target, View source) {
    this.target = target;

    target.linearlayoutTitle = Utils.c(source, R.id.linearlayout_title, "field 'linearlayoutTitle'", LinearLayout.class);
    target.btnDowloadSmall = Utils.c(source, R.id.btnDowloadSmall, "field 'btnDowloadSmall'", ImageView.class);
    // view is reused for each clickable. Each one is copied into its own field before view is
    // reassigned, or unbind would lose it.
    View view;
    view = Utils.b(source, R.id.tvCreatorName, "field 'tvCreatorName' and method 'Creator'");
    target.tvCreatorName = Utils.a(view, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    creatorNameView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap reaches Creator once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Creator();
      }
    });
    target.collapseActionView = Utils.c(source, R.id.collapseActionView, "field 'collapseActionView'", CollapsingToolbarLayout.class);
    target.textView27 = Utils.c(source, R.id.textView27, "field 'textView27'", TextView.class);
    // btnSupport, btnShare and btnMenu all call onViewClicked(v), so that handler must tell them
    // apart by v's id.
    view = Utils.b(source, R.id.btnSupport, "field 'btnSupport' and method 'onViewClicked'");
    target.btnSupport = Utils.a(view, R.id.btnSupport, "field 'btnSupport'", ImageView.class);
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.a(view, R.id.btnShare, "field 'btnShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, R.id.btnMenu, "field 'btnMenu' and method 'onViewClicked'");
    target.btnMenu = Utils.a(view, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLoading = Utils.b(source, R.id.llLoading, "field 'llLoading'");
    view = Utils.b(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = Utils.a(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBtnBack();
      }
    });
    target.simpleDraweeView2 = Utils.c(source, R.id.simpleDraweeView2, "field 'simpleDraweeView2'", SimpleDraweeView.class);
    target.btnDowload = Utils.c(source, R.id.btnDowload, "field 'btnDowload'", TextView.class);
    target.appBarLayout = Utils.c(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tlHome = Utils.c(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
    target.vpHome = Utils.c(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    target.tvInternet = Utils.c(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
    target.textView12 = Utils.c(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.tvRoot = Utils.c(source, R.id.tvRoot, "field 'tvRoot'", TextView.class);
    target.textView10 = Utils.c(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.tvVersion = Utils.c(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.textView8 = Utils.c(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.textView13 = Utils.c(source, R.id.textView13, "field 'textView13'", TextView.class);
    target.textView14 = Utils.c(source, R.id.textView14, "field 'textView14'", TextView.class);
    target.tvTitle = Utils.c(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.clComment = Utils.b(source, R.id.clComment, "field 'clComment'");
    target.btnDowload2 = Utils.b(source, R.id.btnDowload2, "field 'btnDowload2'");
    target.ctnAttachPhoto = Utils.c(source, R.id.ctnAttachPhoto, "field 'ctnAttachPhoto'", LinearLayout.class);
    target.tvComment = Utils.c(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.textviewTitle = Utils.c(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtComment = Utils.c(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.btnSendComment = Utils.c(source, R.id.btnSendComment, "field 'btnSendComment'", ImageView.class);
    target.btnDeleteReply = Utils.c(source, R.id.btnDeleteReply, "field 'btnDeleteReply'", ImageView.class);
    // Field grReply is bound from R.id.grRemoveComment; renaming either side must keep this
    // pairing.
    target.grReply = Utils.c(source, R.id.grRemoveComment, "field 'grReply'", Group.class);
    target.tvReplyContent = Utils.c(source, R.id.tvReplyContent, "field 'tvReplyContent'", TextView.class);
    target.btnLogin = Utils.b(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLikeGame = Utils.b(source, R.id.btnLikeGame, "field 'btnLikeGame'");
    target.btnFIleAttach = Utils.b(source, R.id.btnFIleAttach, "field 'btnFIleAttach'");
    target.like_heart = Utils.c(source, R.id.like_heart, "field 'like_heart'", SmallBangView.class);
    target.ivGameStatus = Utils.c(source, R.id.ivGameStatus, "field 'ivGameStatus'", ImageView.class);
    target.tvGameStatus = Utils.c(source, R.id.tvGameStatus, "field 'tvGameStatus'", TextView.class);
    target.llGameStatus = Utils.c(source, R.id.llGameStatus, "field 'llGameStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if called twice. target is detached first so nothing further reaches the activity
    // through this binding.
    DetailItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearlayoutTitle = null;
    target.btnDowloadSmall = null;
    target.tvCreatorName = null;
    target.collapseActionView = null;
    target.textView27 = null;
    target.btnSupport = null;
    target.btnShare = null;
    target.btnMenu = null;
    target.llLoading = null;
    target.btnBack = null;
    target.simpleDraweeView2 = null;
    target.btnDowload = null;
    target.appBarLayout = null;
    target.tlHome = null;
    target.vpHome = null;
    target.tvInternet = null;
    target.textView12 = null;
    target.tvRoot = null;
    target.textView10 = null;
    target.tvVersion = null;
    target.textView8 = null;
    target.textView13 = null;
    target.textView14 = null;
    target.tvTitle = null;
    target.clComment = null;
    target.btnDowload2 = null;
    target.ctnAttachPhoto = null;
    target.tvComment = null;
    target.textviewTitle = null;
    target.toolbar = null;
    target.edtComment = null;
    target.btnSendComment = null;
    target.btnDeleteReply = null;
    target.grReply = null;
    target.tvReplyContent = null;
    target.btnLogin = null;
    target.btnLikeGame = null;
    target.btnFIleAttach = null;
    target.like_heart = null;
    target.ivGameStatus = null;
    target.tvGameStatus = null;
    target.llGameStatus = null;

    // Saved views are used because the target's fields were nulled above. Removing each listener
    // drops the target it captured, so a view outliving the activity does not keep it reachable.
    creatorNameView.setOnClickListener(null);
    creatorNameView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

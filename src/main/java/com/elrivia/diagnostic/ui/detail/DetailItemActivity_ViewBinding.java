/*
 * Binds DetailItemActivity's view fields to its layout and routes clicks on five views to activity
 * methods. The constructor looks up each required view, failing at once if one is missing or of
 * the wrong type, and wraps each click handler in a debouncing listener. It also keeps the five
 * clicked views in its own fields, because unbind must detach their listeners after it has nulled
 * the activity's fields. Calls must come in order: construct once with the inflated source, then
 * unbind once.
 */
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

public class DetailItemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private DetailItemActivity target;

  /**
   * The five view fields below exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View creatorNameView;

  private View supportView;

  private View shareView;

  private View menuView;

  private View backView;

  @UiThread
  public DetailItemActivity_ViewBinding(DetailItemActivity target, View source) {
    this.target = target;

    // Views without click handling are found and cast in one call.
    target.linearlayoutTitle = Utils.findRequiredViewAsType(source, R.id.linearlayout_title, "field 'linearlayoutTitle'", LinearLayout.class);
    target.btnDowloadSmall = Utils.findRequiredViewAsType(source, R.id.btnDowloadSmall, "field 'btnDowloadSmall'", ImageView.class);
    // One local is reused for every view that also gets a click listener. The find and the cast
    // are split so the same view object can be stored and given a listener.
    View view;
    // The description text is used only in the error message if the view cannot be found.
    view = Utils.findRequiredView(source, R.id.tvCreatorName, "field 'tvCreatorName' and method 'Creator'");
    target.tvCreatorName = Utils.castView(view, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    creatorNameView = view;
    // The listeners capture the constructor's target argument, not the field, so they keep a
    // reference to the activity until they are removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Creator();
      }
    });
    target.collapseActionView = Utils.findRequiredViewAsType(source, R.id.collapseActionView, "field 'collapseActionView'", CollapsingToolbarLayout.class);
    target.textView27 = Utils.findRequiredViewAsType(source, R.id.textView27, "field 'textView27'", TextView.class);
    // Support, share and menu all call the same onViewClicked with the clicked view, so the
    // activity has to tell them apart from v.
    view = Utils.findRequiredView(source, R.id.btnSupport, "field 'btnSupport' and method 'onViewClicked'");
    target.btnSupport = Utils.castView(view, R.id.btnSupport, "field 'btnSupport'", ImageView.class);
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onViewClicked'");
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no type check is made for this id.
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    // Back goes through its own method, setBtnBack, not the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBtnBack();
      }
    });
    target.simpleDraweeView2 = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView2, "field 'simpleDraweeView2'", SimpleDraweeView.class);
    target.btnDowload = Utils.findRequiredViewAsType(source, R.id.btnDowload, "field 'btnDowload'", TextView.class);
    // The id app_bar_layout maps to the camel-case field appBarLayout; the description string
    // records the field name used in errors.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    target.tvInternet = Utils.findRequiredViewAsType(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.tvRoot = Utils.findRequiredViewAsType(source, R.id.tvRoot, "field 'tvRoot'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
    target.textView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // clComment and btnDowload2 are also plain View fields and only need to exist in the layout.
    target.clComment = Utils.findRequiredView(source, R.id.clComment, "field 'clComment'");
    target.btnDowload2 = Utils.findRequiredView(source, R.id.btnDowload2, "field 'btnDowload2'");
    target.ctnAttachPhoto = Utils.findRequiredViewAsType(source, R.id.ctnAttachPhoto, "field 'ctnAttachPhoto'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    // textviewTitle comes from the id textview_title, and linearlayoutTitle from
    // linearlayout_title; field and id spellings differ in underscores and case.
    target.textviewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.btnSendComment = Utils.findRequiredViewAsType(source, R.id.btnSendComment, "field 'btnSendComment'", ImageView.class);
    target.btnDeleteReply = Utils.findRequiredViewAsType(source, R.id.btnDeleteReply, "field 'btnDeleteReply'", ImageView.class);
    // The field grReply is filled from the id grRemoveComment, so renaming either one means
    // searching for both names.
    target.grReply = Utils.findRequiredViewAsType(source, R.id.grRemoveComment, "field 'grReply'", Group.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tvReplyContent, "field 'tvReplyContent'", TextView.class);
    // Login, like and attach are bound without click listeners here; any handling for them has to
    // be set by the activity.
    target.btnLogin = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLikeGame = Utils.findRequiredView(source, R.id.btnLikeGame, "field 'btnLikeGame'");
    target.btnFIleAttach = Utils.findRequiredView(source, R.id.btnFIleAttach, "field 'btnFIleAttach'");
    target.like_heart = Utils.findRequiredViewAsType(source, R.id.like_heart, "field 'like_heart'", SmallBangView.class);
    target.ivGameStatus = Utils.findRequiredViewAsType(source, R.id.ivGameStatus, "field 'ivGameStatus'", ImageView.class);
    target.tvGameStatus = Utils.findRequiredViewAsType(source, R.id.tvGameStatus, "field 'tvGameStatus'", TextView.class);
    target.llGameStatus = Utils.findRequiredViewAsType(source, R.id.llGameStatus, "field 'llGameStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references after unbind; any activity
    // code that touches these fields afterwards gets null.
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

    // Listeners are removed after the fields are cleared. Without this step the views would keep
    // the captured activity reachable through the anonymous listeners.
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

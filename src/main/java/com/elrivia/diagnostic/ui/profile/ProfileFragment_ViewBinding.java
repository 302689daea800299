/*
 * Looks up each of the profile fragment's views in the inflated source view and stores them in the
 * fragment's fields. Four of those views also get debounced click handlers, and all four forward
 * to the fragment's single onViewClicked method. The constructor runs on the UI thread after
 * inflation. unbind then nulls every field and detaches the four listeners, so the fragment must
 * not use these fields afterwards. The four remembered views exist only so that unbind can remove
 * their listeners.
 */
package com.elrivia.diagnostic.ui.profile;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ProfileFragment target;

  /**
   * Kept only so unbind can clear the click listener on the language button; the other three View
   * fields serve the same purpose for their buttons.
   */
  private View languageButtonView;

  private View themeButtonView;

  private View appManagerButtonView;

  private View aboutUsButtonView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view has a different
    // class, and the string names the field in that error message.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_dark_mode, "field 'switchCompat'", SwitchCompat.class);
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", AvatarView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    // Found as a plain View first so the same reference can be cast into the fragment field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.btnLanguage, "field 'btnLanguage' and method 'onViewClicked'");
    target.btnLanguage = Utils.castView(view, R.id.btnLanguage, "field 'btnLanguage'", ConstraintLayout.class);
    languageButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a rapid double tap reaches onViewClicked once; the fragment tells the buttons
    // apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAppManager, "field 'btnAppManager' and method 'onViewClicked'");
    target.btnAppManager = Utils.castView(view, R.id.btnAppManager, "field 'btnAppManager'", ConstraintLayout.class);
    appManagerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTheme, "field 'btnTheme' and method 'onViewClicked'");
    target.btnTheme = Utils.castView(view, R.id.btnTheme, "field 'btnTheme'", ConstraintLayout.class);
    themeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    target.view8 = Utils.findRequiredView(source, R.id.view8, "field 'view8'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.btnLogout = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout'");
    // The field btnMyDetail is bound to the layout id constraintLayout4, so renaming either side
    // must keep this pairing intact.
    target.btnMyDetail = Utils.findRequiredView(source, R.id.constraintLayout4, "field 'btnMyDetail'");
    target.ivVip = Utils.findRequiredView(source, R.id.ivVip, "field 'ivVip'");
    target.btnUpgradeVip = Utils.findRequiredView(source, R.id.btnUpgradeVip, "field 'btnUpgradeVip'");
    view = Utils.findRequiredView(source, R.id.btnAboutUs, "field 'btnAboutUs' and method 'onViewClicked'");
    target.btnAboutUs = Utils.castView(view, R.id.btnAboutUs, "field 'btnAboutUs'", ConstraintLayout.class);
    aboutUsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.licenseManage = Utils.findRequiredViewAsType(source, R.id.licenseManage, "field 'licenseManage'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
    target.svAvatar = null;
    target.tvLanguage = null;
    target.btnLanguage = null;
    target.btnAppManager = null;
    target.btnTheme = null;
    target.view6 = null;
    target.view5 = null;
    target.view7 = null;
    target.view8 = null;
    target.btnLogin = null;
    target.tvMessage = null;
    target.tvLike = null;
    target.btnLogout = null;
    target.btnMyDetail = null;
    target.ivVip = null;
    target.btnUpgradeVip = null;
    target.btnAboutUs = null;
    target.licenseManage = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment, after the binding is gone.
    languageButtonView.setOnClickListener(null);
    languageButtonView = null;
    appManagerButtonView.setOnClickListener(null);
    appManagerButtonView = null;
    themeButtonView.setOnClickListener(null);
    themeButtonView = null;
    aboutUsButtonView.setOnClickListener(null);
    aboutUsButtonView = null;
  }
}

package com.elrivia.diagnostic.ui.home.detai;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the activity's views by id and wires three click listeners; unbind() undoes both. Each
 * required lookup throws if the id is missing from the layout or the view has another type, so
 * layout and fields must change together.
 */
public class DetailNewsActivity_ViewBinding implements Unbinder {
  private DetailNewsActivity target;

  /**
   * Kept so unbind() can remove the click listener after the activity's fields are nulled.
   */
  private View btnBackView;

  private View ivaUserView;

  private View titleUserView;

  @UiThread
  public DetailNewsActivity_ViewBinding(final DetailNewsActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleForums = Utils.findRequiredViewAsType(source, R.id.tvTitleForums, "field 'tvTitleForums'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // The description string is used only in the message of the exception thrown when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    // A debouncing listener ignores further taps until the current click has been handled, so
    // rapid taps trigger one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button calls the no-argument overload; the other two pass the clicked view so
        // one handler can tell them apart.
        target.onViewClicked();
      }
    });
    // The field grReply is bound to the layout id grRemoveComment; renaming either side must keep
    // this pairing.
    target.grReply = Utils.findRequiredViewAsType(source, R.id.grRemoveComment, "field 'grReply'", Group.class);
    view = Utils.findRequiredView(source, R.id.ivaUser, "field 'ivaUser' and method 'onViewClicked'");
    target.ivaUser = Utils.castView(view, R.id.ivaUser, "field 'ivaUser'", SimpleDraweeView.class);
    ivaUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleUser, "field 'titleUser' and method 'onViewClicked'");
    target.titleUser = Utils.castView(view, R.id.titleUser, "field 'titleUser'", TextView.class);
    titleUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvListComment = Utils.findRequiredViewAsType(source, R.id.rvListComment, "field 'rvListComment'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // Bound as a plain View, so no cast can fail for this field.
    target.loadmore = Utils.findRequiredView(source, R.id.loadmore, "field 'loadmore'");
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tvReplyContent, "field 'tvReplyContent'", TextView.class);
    target.btnSendComment = Utils.findRequiredViewAsType(source, R.id.btnSendComment, "field 'btnSendComment'", ImageView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.btnDeleteReply = Utils.findRequiredView(source, R.id.btnDeleteReply, "field 'btnDeleteReply'");
    target.prgLoading = Utils.findRequiredView(source, R.id.prgLoading, "field 'prgLoading'");
    target.btnLogin = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.clComment = Utils.findRequiredView(source, R.id.clComment, "field 'clComment'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailNewsActivity target = this.target;
    // Calling unbind a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above fires on any later call.
    this.target = null;

    target.tvUserName = null;
    target.tvTitle = null;
    target.tvTitleForums = null;
    target.tvContent = null;
    target.btnBack = null;
    target.grReply = null;
    target.ivaUser = null;
    target.titleUser = null;
    target.rvListComment = null;
    target.tvEmpty = null;
    target.spinner = null;
    target.loadmore = null;
    target.tvCommentCount = null;
    target.edtComment = null;
    target.tvReplyContent = null;
    target.btnSendComment = null;
    target.mNestedScrollView = null;
    target.btnDeleteReply = null;
    target.prgLoading = null;
    target.btnLogin = null;
    target.clComment = null;

    // Removing the listeners drops the anonymous callbacks, which hold the activity as target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivaUserView.setOnClickListener(null);
    ivaUserView = null;
    titleUserView.setOnClickListener(null);
    titleUserView = null;
  }
}

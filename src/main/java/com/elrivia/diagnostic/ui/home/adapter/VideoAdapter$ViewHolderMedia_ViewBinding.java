/*
 * Connects each field of a VideoAdapter.ViewHolderMedia to the view in the row with the matching
 * id, casting it to the field's declared type, and unbind later sets every field back to null. The
 * constructor has to run before the holder touches any of these fields, which
 * VideoAdapter.ViewHolderMedia does through ButterKnife.bind. unbind works once: it drops its
 * reference to the holder, so a second call throws.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoAdapter$ViewHolderMedia_ViewBinding implements Unbinder {
    private VideoAdapter.ViewHolderMedia target;

    @UiThread
    public VideoAdapter$ViewHolderMedia_ViewBinding(VideoAdapter.ViewHolderMedia target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or the view is not of
        // the given type, and the quoted text names the field in that error.
        target.sdAvaItem = Utils.findRequiredViewAsType(source, R.id.sdAvaItem, "field 'sdAvaItem'", SimpleDraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.wvMedia = Utils.findRequiredViewAsType(source, R.id.wvMedia, "field 'wvMedia'", WebView.class);
        // The view and view1 fields are typed as plain View, so they are looked up with
        // findRequiredView and need no cast.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
        target.imageView21 = Utils.findRequiredViewAsType(source, R.id.imageView21, "field 'imageView21'", ImageView.class);
        target.textView161 = Utils.findRequiredViewAsType(source, R.id.textView161, "field 'textView161'", TextView.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.textView18 = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'textView18'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.ViewHolderMedia target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding no longer keeps the holder
        // reachable.
        this.target = null;

        // Nulling each field releases the holder's references to the row's views, including the
        // WebView.
        target.sdAvaItem = null;
        target.title = null;
        target.tvTime = null;
        target.tvDescription = null;
        target.wvMedia = null;
        target.view = null;
        target.imageView2 = null;
        target.textView16 = null;
        target.imageView21 = null;
        target.textView161 = null;
        target.linearLayout2 = null;
        target.view1 = null;
        target.textView18 = null;
    }
}

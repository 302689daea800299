/*
 * Connects the four view fields of TopUpdateHolder to the views in an item layout and later
 * releases them. ButterKnife.bind in the holder's constructor finds this class by name and runs
 * its constructor. unbind may be called only once.
 */
package com.elrivia.diagnostic.ui.home.discover.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopGameDiscoverAdapter$TopUpdateHolder_ViewBinding implements Unbinder {
    private TopGameDiscoverAdapter.TopUpdateHolder target;

    @UiThread
    public TopGameDiscoverAdapter$TopUpdateHolder_ViewBinding(TopGameDiscoverAdapter.TopUpdateHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted field name is used in that error message.
        target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TopGameDiscoverAdapter.TopUpdateHolder target = this.target;
        // A second unbind finds target already null and throws, so clearing twice is reported
        // rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.svAvatar = null;
        target.tvTitle = null;
        target.ratingBar = null;
        target.tvSize = null;
    }
}

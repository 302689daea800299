/*
 * Binds the views of a FeatureAdapter.ViewHolder1 row to its fields and later releases them. The
 * constructor looks up each view by id in the row view and stores it on the holder. unbind drops
 * the holder reference and nulls every field the constructor set. unbind works once per binding
 * object.
 */
package com.elrivia.diagnostic.ui.home.feature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeatureAdapter$ViewHolder1_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; null after unbind, which is how a second unbind is detected.
     */
    private FeatureAdapter.ViewHolder1 target;

    @UiThread
    public FeatureAdapter$ViewHolder1_ViewBinding(FeatureAdapter.ViewHolder1 target, View source) {
        // Kept before the lookups so unbind can later reach the same holder.
        this.target = target;

        // Each ButterKnife lookup throws if the id is missing from source or the view is not of
        // the given class. The quoted field name in the third argument is what the error message
        // reports.
        target.viewparent = Utils.findRequiredViewAsType(source, R.id.viewparent, "field 'viewparent'", ConstraintLayout.class);
        // viewBot and view9 use the untyped lookup, so any view class with that id is accepted.
        target.viewBot = Utils.findRequiredView(source, R.id.viewBot, "field 'viewBot'");
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.svCover = Utils.findRequiredViewAsType(source, R.id.svCover, "field 'svCover'", SimpleDraweeView.class);
        target.view9 = Utils.findRequiredView(source, R.id.view9, "field 'view9'");
        target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // The id is view_Feature but the field is viewFeature; the message names the field, not
        // the id.
        target.viewFeature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'viewFeature'", LinearLayout.class);
        target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
        target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
        target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
        target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureAdapter.ViewHolder1 target = this.target;
        // A second unbind on the same binding object throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the holder whatever
        // happens next.
        this.target = null;

        target.viewparent = null;
        target.viewBot = null;
        target.simpleDraweeView = null;
        target.tvTitle = null;
        target.svCover = null;
        target.view9 = null;
        target.textView7 = null;
        target.textView4 = null;
        target.textView5 = null;
        target.tvVersion = null;
        target.viewFeature = null;
        target.textView9 = null;
        target.imageView6 = null;
        target.svViewWarning = null;
        target.imageView7 = null;
    }
}

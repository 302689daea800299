/*
 * Does the same job for FeatureAdapter.ViewHolder2. The constructor fills its ten view fields from
 * the row by id, and unbind releases the holder and nulls each of those fields. The ids overlap
 * with ViewHolder1's binding, but the adapter builds ViewHolder2 from item_feature rows, so the
 * ids are found in that layout. Here view_Feature keeps the id name as its field name.
 */
package com.elrivia.diagnostic.ui.home.feature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeatureAdapter$ViewHolder2_ViewBinding implements Unbinder {
    private FeatureAdapter.ViewHolder2 target;

    @UiThread
    public FeatureAdapter$ViewHolder2_ViewBinding(FeatureAdapter.ViewHolder2 target, View source) {
        // Stored first so unbind can reach the same holder later.
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, naming the field from
        // the quoted string.
        target.svCover = Utils.findRequiredViewAsType(source, R.id.svCover, "field 'svCover'", SimpleDraweeView.class);
        target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
        target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
        target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
        target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
        target.tvCountPost = Utils.findRequiredViewAsType(source, R.id.tvCountPost, "field 'tvCountPost'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureAdapter.ViewHolder2 target = this.target;
        // Stops a second unbind on this binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svCover = null;
        target.svAvatar = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.textView15 = null;
        target.textView9 = null;
        target.backgroundView = null;
        target.view_Feature = null;
        target.svViewWarning = null;
        target.tvCountPost = null;
    }
}

/*
 * Wires each bound field of InfoProfileFragment to its view by layout id, and clears those fields
 * again on unbind. The constructor uses ButterKnife's required lookups, so a missing id or a view
 * of the wrong type fails at bind time instead of leaving a null field. unbind works once per
 * binding: the first call drops the fragment reference and nulls every field, and a second call
 * throws.
 */
package com.elrivia.diagnostic.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoProfileFragment_ViewBinding implements Unbinder {
    /**
     * This is the only link to the fragment, and its being null marks the binding as already
     * cleared.
     */
    private InfoProfileFragment 
    fragment;

    @UiThread
    public InfoProfileFragment_ViewBinding(InfoProfileFragment 
            fragment, View source) {
        this.fragment = fragment;
        // The field name is passed with the id so that a failed lookup can name the field that
        // could not be bound.
        fragment.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", SimpleDraweeView.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        fragment.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        fragment.tvJoined = Utils.findRequiredViewAsType(source, R.id.tvJoined, "field 'tvJoined'", TextView.class);
        fragment.tvLastSeen = Utils.findRequiredViewAsType(source, R.id.tvLastSeen, "field 'tvLastSeen'", TextView.class);
        fragment.tvCountMsg = Utils.findRequiredViewAsType(source, R.id.tvCountMsg, "field 'tvCountMsg'", TextView.class);
        fragment.tvCountReaction = Utils.findRequiredViewAsType(source, R.id.tvCountReaction, "field 'tvCountReaction'", TextView.class);
        fragment.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
        fragment.btnIgnore = Utils.findRequiredViewAsType(source, R.id.btnIgnore, "field 'btnIgnore'", TextView.class);
        fragment.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", TextView.class);
        fragment.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tvUserStatus, "field 'tvUserStatus'", TextView.class);
        // flLoading and imageView15 are used only as plain views, so they are looked up without a
        // type cast.
        fragment.flLoading = Utils.findRequiredView(source, R.id.flLoading, "field 'flLoading'");
        // The ivVip field is bound to the imageView3 id, so a change to either name in the layout
        // must be matched here.
        fragment.ivVip = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivVip'", ImageView.class);
        fragment.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btnSendMsg, "field 'btnSendMsg'", TextView.class);
        fragment.imageView15 = Utils.findRequiredView(source, R.id.imageView15, "field 'imageView15'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoProfileFragment 
        fragment = this.fragment;
        if (
        fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so even a partial unbind cannot be repeated.
        this.
        fragment = null;

        
                // Nulling the fields makes any later use of a view after onDestroyView fail,
                // rather than touching a detached view.
                fragment.ivAvatar = null;
        
                fragment.tvTitle = null;
        
                fragment.tvLocation = null;
        
                fragment.tvJoined = null;
        
                fragment.tvLastSeen = null;
        
                fragment.tvCountMsg = null;
        
                fragment.tvCountReaction = null;
        
                fragment.btnFollow = null;
        
                fragment.btnIgnore = null;
        
                fragment.btnReport = null;
        
                fragment.tvUserStatus = null;
        
                fragment.flLoading = null;
        
                fragment.ivVip = null;
        
                fragment.btnSendMsg = null;
        
                fragment.imageView15 = null;
        
    }
}

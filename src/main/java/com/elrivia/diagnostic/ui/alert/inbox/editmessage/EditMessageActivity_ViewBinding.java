/*
 * Connects the four annotated fields of EditMessageActivity to views found by ID under the given
 * root, and clears them again on unbind. Every lookup is required, so a missing ID or a view of
 * the wrong type fails while binding instead of leaving a null field for later.
 */
package com.elrivia.diagnostic.ui.alert.inbox.editmessage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class EditMessageActivity_ViewBinding implements Unbinder {
    private EditMessageActivity target;

    @UiThread
    public EditMessageActivity_ViewBinding(EditMessageActivity target, View source) {
        this.target = target;

        // The quoted text only labels the error raised when the lookup fails.
        target.edContentEditMessage = Utils.findRequiredViewAsType(source, R.id.edContentEditMessage, "field 'edContentEditMessage'", EditText.class);
        target.frameLoading = Utils.findRequiredViewAsType(source, R.id.frameLoading, "field 'frameLoading'", FrameLayout.class);
        target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
        target.btnUpdateEditMessage = Utils.findRequiredViewAsType(source, R.id.btnUpdateEditMessage, "field 'btnUpdateEditMessage'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EditMessageActivity target = this.target;
        // Clearing target right after this check makes each instance single-use: a second unbind
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edContentEditMessage = null;
        target.frameLoading = null;
        target.progressBar4 = null;
        target.btnUpdateEditMessage = null;
    }
}

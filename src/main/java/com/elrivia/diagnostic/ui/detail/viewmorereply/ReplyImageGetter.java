/*
 * Adapts HtmlImageGetter to a reply body view: the constructor casts the given View to
 * HtmlTextView, and getDrawable returns the parent's drawable unchanged.
 */
package com.elrivia.diagnostic.ui.detail.viewmorereply;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.elrivia.diagnostic.widget.HtmlImageGetter;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ReplyImageGetter extends HtmlImageGetter {


    ReplyImageGetter(View view) {
        super((HtmlTextView) view, null, false);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable result = super.getDrawable(source);
        return result;
    }

}

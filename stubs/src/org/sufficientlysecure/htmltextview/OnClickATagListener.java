// Stand-in for html-textview's org.sufficientlysecure.htmltextview.OnClickATagListener (4.x),
// which Maven Central does not serve.
package org.sufficientlysecure.htmltextview;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Told when an a-tag of an {@link HtmlTextView} is clicked.
 */
public interface OnClickATagListener {

    /**
     * @param widget      the HtmlTextView
     * @param spannedText the text the link spans
     * @param href        the link target
     * @return true if the click was handled; false lets the view open the link itself
     */
    boolean onClick(View widget, String spannedText, @Nullable String href);
}

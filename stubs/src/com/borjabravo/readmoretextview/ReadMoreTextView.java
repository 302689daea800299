// Stand-in for com.borjabravo:readmoretextview (com.borjabravo.readmoretextview.ReadMoreTextView),
// which Maven Central does not serve. Text longer than the trim length is cut with a clickable
// "Read more" that expands it (and "Read less" that collapses it again).
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {

    private static final int DEFAULT_TRIM_LENGTH = 240;
    private static final String ELLIPSIZE = "... ";
    private static final String TRIM_COLLAPSED_TEXT = "Read more";
    private static final String TRIM_EXPANDED_TEXT = "Read less";

    private CharSequence text;
    private BufferType bufferType;
    private boolean readMore = true;
    private boolean ready;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the library's XML attributes (trimLength, trimMode,
     * trimCollapsedText, trimExpandedText, colorClickableText, showTrimExpandedText), so it always
     * trims by length at 240 characters and draws the label bold in the current text colour.
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        setHighlightColor(Color.TRANSPARENT);
        if (text != null) {
            showText();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        if (ready) {
            showText();
        } else {
            super.setText(text, type);
        }
    }

    private void showText() {
        if (text == null || text.length() <= DEFAULT_TRIM_LENGTH) {
            super.setText(text, bufferType);
            return;
        }
        SpannableStringBuilder shown;
        String label;
        if (readMore) {
            label = TRIM_COLLAPSED_TEXT;
            shown = new SpannableStringBuilder(text, 0, DEFAULT_TRIM_LENGTH + 1).append(ELLIPSIZE).append(label);
        } else {
            label = TRIM_EXPANDED_TEXT;
            shown = new SpannableStringBuilder(text).append(' ').append(label);
        }
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                readMore = !readMore;
                showText();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getCurrentTextColor());
                ds.setFakeBoldText(true);
            }
        }, shown.length() - label.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, BufferType.SPANNABLE);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

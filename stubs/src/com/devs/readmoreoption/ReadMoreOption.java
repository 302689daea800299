// Stand-in for devendroid ReadMoreOption (com.devs.readmoreoption.ReadMoreOption), which Maven
// Central does not serve. Cuts a TextView's text to some lines or characters with a clickable
// "more" label that shows it whole, followed by a "less" label that cuts it again.
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ReadMoreOption {

    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;

    private final int textLength;
    private final int textLengthType;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColor;
    private final int lessLabelColor;

    private ReadMoreOption(Builder builder) {
        textLength = builder.textLength;
        textLengthType = builder.textLengthType;
        moreLabel = builder.moreLabel;
        lessLabel = builder.lessLabel;
        moreLabelColor = builder.moreLabelColor;
        lessLabelColor = builder.lessLabelColor;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        if (textLengthType == TYPE_CHARACTER) {
            if (text.length() <= textLength) {
                textView.setText(text);
                return;
            }
            showCut(textView, text, textLength);
            return;
        }
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                if (layout == null || layout.getLineCount() <= textLength) {
                    return;
                }
                int end = layout.getLineEnd(textLength - 1) - (moreLabel.length() + 4);
                showCut(textView, text, Math.max(0, end));
            }
        });
    }

    private void showCut(final TextView textView, final CharSequence text, int end) {
        SpannableStringBuilder cut = new SpannableStringBuilder(text.subSequence(0, end)).append("...").append(moreLabel);
        cut.setSpan(new LabelSpan(moreLabelColor) {
            @Override
            public void onClick(View widget) {
                showWhole(textView, text);
            }
        }, cut.length() - moreLabel.length(), cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(cut);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showWhole(final TextView textView, final CharSequence text) {
        SpannableStringBuilder whole = new SpannableStringBuilder(text).append(lessLabel);
        whole.setSpan(new LabelSpan(lessLabelColor) {
            @Override
            public void onClick(View widget) {
                widget.post(new Runnable() {
                    @Override
                    public void run() {
                        addReadMoreTo(textView, text);
                    }
                });
            }
        }, whole.length() - lessLabel.length(), whole.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(whole);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private abstract static class LabelSpan extends ClickableSpan {
        private final int color;

        LabelSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    public static class Builder {
        private int textLength = 100;
        private int textLengthType = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColor = Color.parseColor("#ff00ff");
        private int lessLabelColor = Color.parseColor("#ff00ff");

        public Builder(Context context) {
        }

        /**
         * @param length         lines or characters to keep
         * @param textLengthType {@link #TYPE_LINE} or {@link #TYPE_CHARACTER}
         */
        public Builder textLength(int length, int textLengthType) {
            this.textLength = length;
            this.textLengthType = textLengthType;
            return this;
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}

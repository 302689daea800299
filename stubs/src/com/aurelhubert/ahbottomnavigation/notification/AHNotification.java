// Stand-in for com.aurelhubert:ahbottomnavigation 2.3.x
// (com.aurelhubert.ahbottomnavigation.notification.AHNotification), which Maven Central does not
// serve. A badge text with its colours.
package com.aurelhubert.ahbottomnavigation.notification;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class AHNotification {

    @Nullable
    private String text;
    @ColorInt
    private int textColor;
    @ColorInt
    private int backgroundColor;

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        @Nullable
        private String text;
        @ColorInt
        private int textColor;
        @ColorInt
        private int backgroundColor;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public AHNotification build() {
            AHNotification notification = new AHNotification();
            notification.text = text;
            notification.textColor = textColor;
            notification.backgroundColor = backgroundColor;
            return notification;
        }
    }
}

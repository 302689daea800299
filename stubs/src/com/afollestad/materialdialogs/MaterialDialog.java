/*
 * Stand-in for material-dialogs 0.9.6.0 (com.afollestad.material-dialogs:core), whose AAR needs the
 * pre-androidx support library that the registry does not serve. Same public names, the members
 * the app calls: a plain Dialog with a title, content, an input field or list or custom view, and
 * positive/negative buttons.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private final Builder builder;
    private EditText input;
    private View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (builder.backgroundColor != 0) root.setBackgroundColor(builder.backgroundColor);
        if (builder.title != null) root.addView(text(builder.title, builder.titleColor, 20));
        if (builder.content != null) root.addView(text(builder.content, builder.contentColor, 16));
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
        } else {
            customView = builder.customView;
        }
        if (customView != null) root.addView(customView);
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            if (builder.inputType != -1) input.setInputType(builder.inputType);
            root.addView(input);
        }
        if (builder.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback != null) builder.listCallback.onSelection(this, view, position, builder.items.get(position));
                if (builder.autoDismiss) dismiss();
            });
            root.addView(list);
        }
        // As the library does: an input dialog always has a submit button.
        if (builder.inputCallback != null && builder.positiveText == null) builder.positiveText = context.getText(android.R.string.ok);
        LinearLayout buttons = new LinearLayout(context);
        if (builder.negativeText != null) buttons.addView(button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE));
        if (builder.positiveText != null) buttons.addView(button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE));
        root.addView(buttons);
        // As the library does: without allowEmptyInput the positive action is disabled while the input is empty.
        if (input != null && !builder.inputAllowEmpty) {
            View positive = buttons.getChildAt(buttons.getChildCount() - 1);
            positive.setEnabled(input.length() > 0);
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) { positive.setEnabled(s.length() > 0); }
            });
        }
        setContentView(root);
    }

    private TextView text(CharSequence value, int color, int sizeSp) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextSize(sizeSp);
        if (color != 0) view.setTextColor(color);
        return view;
    }

    private Button button(CharSequence label, int color, DialogAction action) {
        Button button = new Button(builder.context);
        button.setText(label);
        if (color != 0) button.setTextColor(color);
        button.setOnClickListener(v -> {
            if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
            if (callback != null) callback.onClick(this, action);
            if (builder.autoDismiss) dismiss();
        });
        return button;
    }

    public EditText getInputEditText() {
        return input;
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        protected final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        int titleColor, contentColor, backgroundColor, positiveColor, negativeColor;
        int customViewRes, inputType = -1;
        View customView;
        List<CharSequence> items;
        InputCallback inputCallback;
        ListCallback listCallback;
        SingleButtonCallback onPositive, onNegative;
        boolean autoDismiss = true, inputAllowEmpty = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        private int color(int res) {
            return ContextCompat.getColor(context, res);
        }

        public Builder title(CharSequence title) { this.title = title; return this; }
        public Builder title(int titleRes) { return title(context.getText(titleRes)); }
        public Builder titleColorRes(int res) { titleColor = color(res); return this; }
        public Builder content(CharSequence content) { this.content = content; return this; }
        public Builder content(int contentRes) { return content(context.getText(contentRes)); }
        public Builder contentColor(int color) { contentColor = color; return this; }
        public Builder contentColorRes(int res) { return contentColor(color(res)); }
        public Builder backgroundColorRes(int res) { backgroundColor = color(res); return this; }
        /**
         * The colour is ignored here, while the library uses it to tint the dialog's widgets, such
         * as the input field.
         */
        public Builder widgetColorRes(int res) { return this; }
        public Builder positiveText(CharSequence text) { positiveText = text; return this; }
        public Builder positiveText(int res) { return positiveText(context.getText(res)); }
        public Builder negativeText(CharSequence text) { negativeText = text; return this; }
        public Builder negativeText(int res) { return negativeText(context.getText(res)); }
        public Builder positiveColorRes(int res) { positiveColor = color(res); return this; }
        public Builder negativeColor(int color) { negativeColor = color; return this; }
        public Builder negativeColorRes(int res) { return negativeColor(color(res)); }
        public Builder onPositive(@NonNull SingleButtonCallback callback) { onPositive = callback; return this; }
        public Builder onNegative(@NonNull SingleButtonCallback callback) { onNegative = callback; return this; }
        public Builder autoDismiss(boolean dismiss) { autoDismiss = dismiss; return this; }
        public Builder inputType(int type) { inputType = type; return this; }

        public Builder input(CharSequence hint, CharSequence prefill, @NonNull InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, @NonNull InputCallback callback) {
            inputAllowEmpty = allowEmptyInput;
            return input(hint, prefill, callback);
        }

        public Builder input(int hintRes, int prefillRes, @NonNull InputCallback callback) {
            return input(hintRes == 0 ? null : context.getText(hintRes), prefillRes == 0 ? null : context.getText(prefillRes), callback);
        }

        /**
         * Both customView overloads ignore wrapInScrollView, so the view is never placed in a
         * ScrollView, unlike the library, which wraps it in one when the flag is true.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) { customViewRes = layoutRes; return this; }
        public Builder customView(@NonNull View view, boolean wrapInScrollView) { customView = view; return this; }
        public Builder items(@NonNull Collection collection) { items = new ArrayList<CharSequence>(collection); return this; }
        public Builder items(@NonNull CharSequence... items) { this.items = new ArrayList<>(Arrays.asList(items)); return this; }
        public Builder itemsCallback(@NonNull ListCallback callback) { listCallback = callback; return this; }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for com.kaopiz:kprogresshud 1.2.0 (com.kaopiz.kprogresshud.KProgressHUD), which Maven
// Central does not serve. Shows a plain Dialog with a progress bar and the label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog content is built only on the first show, from the style, label, max and progress set
 * by then, so later setStyle or setLabel calls do not change it. Every style other than the
 * spinner becomes a plain horizontal bar rather than the library's pie, annular or bar views.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    private final Dialog mProgressDialog;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private String mLabel;
    private int mMaxProgress = 100;
    private int mProgress;
    private ProgressBar mProgressBar;

    public KProgressHUD(Context context) {
        mProgressDialog = new Dialog(context);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates a new HUD with the default indeterminate style.
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    /**
     * Max value for the determinate styles.
     */
    public KProgressHUD setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        return this;
    }

    /**
     * Sets the current progress (determinate styles); reaching the max dismisses the HUD.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (progress >= mMaxProgress && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public KProgressHUD show() {
        if (!mProgressDialog.isShowing()) {
            if (mProgressBar == null) {
                buildContent();
            }
            mProgressDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void buildContent() {
        Context context = mProgressDialog.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        boolean determinate = mStyle != Style.SPIN_INDETERMINATE;
        mProgressBar = determinate
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        mProgressBar.setIndeterminate(!determinate);
        mProgressBar.setMax(mMaxProgress);
        mProgressBar.setProgress(mProgress);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(
                determinate ? pad * 12 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        if (mLabel != null) {
            TextView label = new TextView(context);
            label.setText(mLabel);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, pad / 2, 0, 0);
            root.addView(label);
        }
        mProgressDialog.setContentView(root);
    }
}

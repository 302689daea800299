/*
 * Shows view_error_custom and forwards taps on its retry button to the callback stored by
 * setiErrorCallback. Until a callback is set, taps do nothing. The shorter constructors chain to
 * the three-argument one, so inflation happens once however the view is created.
 */
package com.elrivia.diagnostic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrivia.diagnostic.R;

/**
 * The "no connection" screen with a retry button; the retry goes to the ErrorCallback (the
 * hosting activity).
 */
public class ErrorCustomView extends FrameLayout {

    private ErrorCallback iErrorCallback;

    public ErrorCustomView(Context context) {
        this(context, null);
    }

    public ErrorCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout becomes this FrameLayout's children, so findViewById
        // finds btnRetry in it.
        LayoutInflater.from(context).inflate(R.layout.view_error_custom, this, true);
        findViewById(R.id.btnRetry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iErrorCallback != null) {
                    iErrorCallback.onRefreshData();
                }
            }
        });
    }

    public void setiErrorCallback(ErrorCallback errorCallback) {
        this.iErrorCallback = errorCallback;
    }

    public interface ErrorCallback {
        void onRefreshData();
    }
}

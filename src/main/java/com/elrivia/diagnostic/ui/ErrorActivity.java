package com.elrivia.diagnostic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.main.StartActivity;

/**
 * Shown by the launcher when the app starts offline; its retry starts the app again, which loads
 * the app config anew.
 */
public class ErrorActivity extends BaseDownloadActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ErrorActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adsPaused = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
    }

    @Override
    public void onRefreshData() {
        StartActivity.start(this);
        finish();
    }
}

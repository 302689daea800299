package com.elrivia.diagnostic.ui.home.detai;

import android.os.Bundle;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.KeyboardUtils;

public class TopUpdatedActivity extends BaseDownloadActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_updated);
        // Called after setContentView so the inflated layout exists for KeyboardUtils to set up.
        KeyboardUtils.setupUI(this);

    }
}

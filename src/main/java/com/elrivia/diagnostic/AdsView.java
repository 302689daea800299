package com.elrivia.diagnostic;

import android.content.Context;

/**
 * The ad slot of the download-links screen; the same slot as the list rows' AdBannerView.
 */
public class AdsView extends AdBannerView {

    public AdsView(Context context) {
        super(context);
    }
}

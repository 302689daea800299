package com.elrivia.diagnostic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad card of a list row (the rows' adapters add it to their ad holders).
 */
public class AdBannerView extends AdView {

    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

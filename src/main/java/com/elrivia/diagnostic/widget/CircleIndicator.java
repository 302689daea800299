package com.elrivia.diagnostic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager dot indicator of me.relex's circleindicator, under the app's widget package
 * (setViewPager, getDataSetObserver).
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

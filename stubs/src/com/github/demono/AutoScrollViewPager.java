// Stand-in for demoNo AutoScrollViewPager (com.github.demono.AutoScrollViewPager), which Maven
// Central does not serve. A ViewPager; this tree never starts its auto-scroll, so only the cycle
// setting is kept.
package com.github.demono;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {

    private boolean cycle = true;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether auto-scrolling past the last page wraps to the first.
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }
}

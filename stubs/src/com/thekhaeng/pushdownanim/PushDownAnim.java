// Stand-in for thekhaeng pushdown-anim-click (com.thekhaeng.pushdownanim.PushDownAnim), which Maven
// Central does not serve. The view shrinks a little while pressed and springs back on release.
package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * On press the touch listener scales the view to 0.97 and on release or cancel restores it. It
 * returns false so the view still handles the click itself.
 */
public class PushDownAnim implements PushDown {

    public static final float DEFAULT_PUSH_SCALE = 0.97f;
    public static final long DEFAULT_PUSH_DURATION = 50;
    public static final long DEFAULT_RELEASE_DURATION = 125;

    private final View view;

    private PushDownAnim(View view) {
        this.view = view;
        this.view.setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View view) {
        PushDownAnim pushAnim = new PushDownAnim(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animate(v, DEFAULT_PUSH_SCALE, DEFAULT_PUSH_DURATION);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animate(v, 1f, DEFAULT_RELEASE_DURATION);
                        break;
                }
                return false;
            }
        });
        return pushAnim;
    }

    private static void animate(View view, float scale, long duration) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    @Override
    public PushDownAnim setOnClickListener(View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        return this;
    }
}

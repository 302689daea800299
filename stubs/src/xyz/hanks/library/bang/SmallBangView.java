// Stand-in for hanks-zyh SmallBang (xyz.hanks.library.bang.SmallBangView), which Maven Central
// does not serve. A FrameLayout whose like animation pops its child from nothing to full size.
package xyz.hanks.library.bang;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * Only scales the first child, or this view when it has none, up with an overshoot; the SmallBang
 * library also draws a burst of circles and dots.
 */
public class SmallBangView extends FrameLayout {

    private AnimatorSet animatorSet;

    public SmallBangView(Context context) {
        super(context);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallBangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void likeAnimation() {
        likeAnimation(null);
    }

    public void likeAnimation(Animator.AnimatorListener listener) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        View scaleView = getChildCount() > 0 ? getChildAt(0) : this;
        scaleView.setScaleX(0f);
        scaleView.setScaleY(0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scaleView, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scaleView, View.SCALE_Y, 0.2f, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(350);
        animatorSet.setStartDelay(150);
        animatorSet.setInterpolator(new OvershootInterpolator(4f));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}

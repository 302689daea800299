// Stand-in for abdularis AndroidButtonProgress
// (com.github.abdularis.buttonprogress.DownloadButtonProgress), which Maven Central does not serve.
// A round button drawing its state: idle, indeterminate, determinate progress arc, or finished.
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DownloadButtonProgress extends View implements View.OnClickListener {

    public static final int STATE_IDLE = 1;
    public static final int STATE_INDETERMINATE = 2;
    public static final int STATE_DETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    private static final int BASE_START_ANGLE = -90;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final List<OnClickListener> clickListeners = new ArrayList<>();

    private int currState = STATE_IDLE;
    private int maxProgress = 100;
    private int currProgress;

    public DownloadButtonProgress(Context context) {
        this(context, null);
    }

    public DownloadButtonProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
        bgPaint.setColor(0xB4000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(8);
        progressPaint.setColor(Color.GREEN);
    }

    public int getCurrState() {
        return currState;
    }

    /**
     * Sets the progress; it has effect only in the determinate state.
     */
    public void setProgress(int progress) {
        if (currState != STATE_DETERMINATE) return;
        currProgress = Math.min(progress, maxProgress);
        invalidate();
    }

    /**
     * Shows the given progress, entering the determinate state first.
     */
    public void setCurrentProgress(int progress) {
        if (currState != STATE_DETERMINATE) setDeterminate();
        setProgress(progress);
    }

    public void setDeterminate() {
        currProgress = 0;
        currState = STATE_DETERMINATE;
        invalidate();
    }

    public void addOnClickListener(OnClickListener listener) {
        if (!clickListeners.contains(listener))
            clickListeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        for (OnClickListener listener : new ArrayList<>(clickListeners)) {
            if (currState == STATE_IDLE) {
                listener.onIdleButtonClick(v);
            } else if (currState == STATE_FINISHED) {
                listener.onFinishButtonClick(v);
            } else {
                listener.onCancelButtonClick(v);
            }
        }
    }

    /**
     * Only the background circle and the determinate arc are drawn; the library also draws an icon
     * for each state and a spinning arc while indeterminate, so here idle, indeterminate and
     * finished look alike.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawOval(rect, bgPaint);
        if (currState == STATE_DETERMINATE) {
            float inset = progressPaint.getStrokeWidth() / 2f + 5;
            rect.inset(inset, inset);
            canvas.drawArc(rect, BASE_START_ANGLE, 360f * currProgress / maxProgress, false, progressPaint);
        }
    }

    public interface OnClickListener {
        void onIdleButtonClick(View view);

        void onCancelButtonClick(View view);

        void onFinishButtonClick(View view);
    }
}

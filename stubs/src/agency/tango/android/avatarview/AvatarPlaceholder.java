// Stand-in for agency.tango.android:avatar-view (agency.tango.android.avatarview.AvatarPlaceholder),
// which Maven Central does not serve. Draws the first letter of a name on a colour derived from it.
package agency.tango.android.avatarview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AvatarPlaceholder extends Drawable {

    public static final String DEFAULT_PLACEHOLDER_STRING = "-";
    public static final int DEFAULT_TEXT_SIZE_PERCENTAGE = 33;
    private static final int DEFAULT_PLACEHOLDER_COLOR = 0xFF3F51B5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String avatarText;

    public AvatarPlaceholder(String name, @NonNull String defaultString) {
        String fallback = TextUtils.isEmpty(defaultString) ? DEFAULT_PLACEHOLDER_STRING : defaultString;
        avatarText = TextUtils.isEmpty(name) ? fallback : name.substring(0, 1).toUpperCase();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(TextUtils.isEmpty(name) ? DEFAULT_PLACEHOLDER_COLOR : (0xFF000000 | (0xFFFFFF & name.hashCode())));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        textPaint.setTextSize(bounds.height() * DEFAULT_TEXT_SIZE_PERCENTAGE / 100f);
        float x = bounds.exactCenterX() - textPaint.measureText(avatarText) / 2f;
        float y = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(avatarText, x, y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

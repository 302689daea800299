// Stand-in for com.aurelhubert:ahbottomnavigation 2.3.x
// (com.aurelhubert.ahbottomnavigation.AHBottomNavigation), which Maven Central does not serve.
// A row of clickable items (icon, title, optional badge) that reports selections to the listener.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        SHOW_WHEN_ACTIVE_FORCE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    /**
     * Told when an item is tapped or set as current; false refuses the selection.
     */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<AHNotification> notifications = new ArrayList<>();
    private final LinearLayout container;
    private OnTabSelectedListener tabSelectedListener;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int currentItem = 0;
    @ColorInt
    private int defaultBackgroundColor = 0xFFFFFFFF;
    @ColorInt
    private int accentColor = 0xFF3F51B5;
    @ColorInt
    private int inactiveColor = 0xFF747474;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
        setBackgroundColor(defaultBackgroundColor);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add(new AHNotification());
        createItems();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        createItems();
    }

    public void setDefaultBackgroundColor(@ColorInt int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
        setBackgroundColor(defaultBackgroundColor);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        createItems();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        createItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at the position and tells the listener.
     */
    public void setCurrentItem(int position) {
        selectItem(position);
    }

    /**
     * Shows the notification as a badge on the item at the position.
     */
    public void setNotification(AHNotification notification, int itemPosition) {
        if (itemPosition < 0 || itemPosition > items.size() - 1) {
            throw new IndexOutOfBoundsException(String.format("Cannot set notification at position %d. There are %d items.", itemPosition, items.size()));
        }
        notifications.set(itemPosition, notification == null ? new AHNotification() : notification);
        createItems();
    }

    private void selectItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (position == currentItem) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position, true);
            }
            return;
        }
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, false)) {
            return;
        }
        currentItem = position;
        createItems();
    }

    private void createItems() {
        container.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            AHBottomNavigationItem item = items.get(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;

            FrameLayout cell = new FrameLayout(context);
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(context);
            Drawable drawable = item.getDrawable(context);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            icon.setImageDrawable(drawable);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

            // SHOW_WHEN_ACTIVE and SHOW_WHEN_ACTIVE_FORCE act the same in this stub, showing a
            // title only on the selected item, while the library shows every title under
            // SHOW_WHEN_ACTIVE when there are exactly three items.
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState != TitleState.ALWAYS_HIDE && selected);
            if (showTitle) {
                TextView title = new TextView(context);
                title.setText(item.getTitle(context));
                title.setTextColor(color);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 14 : 12);
                title.setSingleLine(true);
                column.addView(title);
            }
            cell.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            AHNotification notification = notifications.get(i);
            if (!notification.isEmpty() || (notification.getText() != null && notification.getBackgroundColor() != 0)) {
                TextView badge = new TextView(context);
                badge.setText(notification.getText());
                badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : 0xFFFFFFFF);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                badge.setGravity(Gravity.CENTER);
                badge.setMinWidth(dp(notification.isEmpty() ? 8 : 16));
                badge.setMinHeight(dp(notification.isEmpty() ? 8 : 16));
                badge.setPadding(dp(3), 0, dp(3), 0);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(8));
                background.setColor(notification.getBackgroundColor() != 0 ? notification.getBackgroundColor() : 0xFFF44336);
                badge.setBackground(background);
                LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                badgeParams.topMargin = dp(6);
                badgeParams.leftMargin = dp(14);
                cell.addView(badge, badgeParams);
            }

            container.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

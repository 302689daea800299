package com.elrivia.diagnostic.alert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.MainFragment;
import com.elrivia.diagnostic.utils.AppPreferences;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Reaches a bottom tab the way a user does (MainActivity, then a tap on the tab) and finds rows in lists. */
public final class AppTabs {
    private AppTabs() {
    }

    public static MainActivity openTab(int tab) {
        // As in a fresh process, ButterKnife's one-click-a-frame gate starts open: a test that ends
        // right after a click leaves it shut, since Robolectric drops the runnable that reopens it.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        // An installed app is signed; MainActivity reads its signing certificate.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("00")};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in user's unread counts load as the app starts; the user taps the tab after that.
        if (App.getCurrentUser() != null && NetworkChecker.isConnected()) {
            BackendTestSupport.idleUntil(() -> AppPreferences.getInstance().getString("notify_unread") != null);
        }
        AHBottomNavigation nav = main.findViewById(R.id.bottomNavigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(tab).performClick();
        idle();
        return main;
    }

    public static <T extends Fragment> T tabFragment(MainActivity main, Class<T> type) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        return type.cast(mainFragment.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list to hold at least n rows. */
    public static void awaitRows(RecyclerView list, int n) {
        BackendTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
    }

    /** Scrolls to each row until one shows the text, and returns that row's view. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}

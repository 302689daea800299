/*
 * Static helpers shared by the home tests. startHome walks the app's real start path: the launcher
 * activity, the MainActivity it starts, and the HomeFragment inside MainFragment. The other
 * helpers act on a RecyclerView, a SwipeRefreshLayout or the backend's threads table the way user
 * input or seed data would. layout gives a list a fixed 1080x1900 size so its rows bind, and
 * scrollToEnd and the row clicks in the tests depend on that.
 */
package com.elrivia.diagnostic.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.home.HomeFragment;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.MainFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab as the app reaches it, and small helpers for its lists. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** The launcher, the MainActivity it starts, and bottom tab 0 of its MainFragment. */
    static HomeFragment startHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The package gets a signature before any activity starts, because the start path reads
        // the installed app's signatures.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0123456789abcdef")};
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(com.elrivia.diagnostic.ui.main.StartActivity.class, launch).setup().get();
        // StartActivity may hand off only after work it does off the main thread, so the loop
        // waits until it has started something. peek leaves that intent in place for the next
        // line.
        BackendTestSupport.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Idling lets MainActivity add MainFragment and MainFragment add its tabs, so both lookups
        // by simple class name find them.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        return (HomeFragment) mainFragment.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
    }

    /** Lays a list out at a phone's size so its rows are bound. */
    static RecyclerView layout(RecyclerView list) {
        // EXACTLY specs force the list to a phone-sized 1080x1900 box, so it creates and binds as
        // many rows as fit on one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1900);
        return list;
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can poll it before the screen has
        // loaded anything.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** What the user's pull-to-refresh gesture calls. */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // The listener is read from SwipeRefreshLayout's private mListener field.
            // setRefreshing(true) first mirrors the spinner the gesture shows, so a test can wait
            // for the screen to turn it off.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed field turns into a failed test, not a silent no-op.
            throw new AssertionError(e);
        }
    }

    /** Copies the seed's first game (Pixel Racer, by devstudio) until the table holds n threads (new ids). */
    static void growStore(JsonArray threads, int n) {
        // k counts the copies, so each copy gets a distinct thread id from 1000 upward. For
        // example, a table of 5 with n = 8 gains ids 1000, 1001 and 1002. A table already holding
        // n or more is left as is, and an empty table fails at get(0).
        for (int k = 0; threads.size() < n; k++) {
            JsonObject copy = threads.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("thread_id", 1000 + k);
            copy.addProperty("sticky", false);
            threads.add(copy);
        }
    }

    static void scrollToEnd(RecyclerView list) {
        // The list is laid out before and after the jump so that the last row is really attached.
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // scrollBy then sends a real scroll event to the list's scroll listeners, which decide
        // whether to load more. Idling lets the request they start begin.
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

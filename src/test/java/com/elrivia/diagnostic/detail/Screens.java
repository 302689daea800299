package com.elrivia.diagnostic.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens the detail area's screens the way the app does, for the tests in this package. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** WorkManager as the app's startup would set it up, except that no worker ever runs: downloads stop at the enqueue. */
    static void workManagerWithoutWorkers() {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app(), new Configuration.Builder().setExecutor(command -> { }).build());
        try {
            WorkManager.getInstance(app()).cancelAllWork().getResult().get();
            WorkManager.getInstance(app()).pruneWork().getResult().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app started last from {@code from} (an activity or the application), asserted to be of the class, created and resumed. */
    static <A extends Activity> A next(Object from, Class<A> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent of the activity the app started last from {@code from}, asserted to be of the class. */
    static Intent started(Object from, Class<?> type) {
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity() : shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A thread's detail screen as a list row opens it, once its header has loaded. */
    static DetailItemActivity openDetail(String threadId) {
        return detail(threadId).get();
    }

    static ActivityController<DetailItemActivity> detail(String threadId) {
        Activity list = caller();
        DetailItemActivity.launch(list, threadId);
        ActivityController<DetailItemActivity> screen = Robolectric.buildActivity(DetailItemActivity.class, started(list, DetailItemActivity.class)).setup();
        DetailItemActivity activity = screen.get();
        TextView title = activity.findViewById(R.id.tvTitle);
        BackendTestSupport.idleUntil(() -> title.getText().length() > 0);
        return screen;
    }

    /** The VIP check the main screen runs for the signed-in user at start (MainPresenter.fetchUserStatus). */
    static void checkVip() {
        new com.elrivia.diagnostic.ui.main.MainPresenter().fetchUserStatus();
        BackendTestSupport.idleUntil(com.elrivia.diagnostic.App::isVip);
    }

    /** A plain screen standing for the list or screen the app starts the next one from. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void layout(View view) {
        layout(view, 20000);
    }

    static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the button labelled {@code label} in a shown dialog. */
    static void press(android.app.Dialog dialog, CharSequence label) {
        button(dialog, label).performClick();
    }

    /** The button labelled {@code label} in a shown dialog. */
    static View button(android.app.Dialog dialog, CharSequence label) {
        View button = find(dialog.getWindow().getDecorView(), label.toString());
        if (button == null) throw new AssertionError("no button " + label);
        return button;
    }

    private static View find(View view, String label) {
        if (view instanceof android.widget.Button && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static RecyclerView laidOut(RecyclerView list) {
        layout(list);
        return list;
    }
}

/*
 * Helpers that let the profile tests reach screens the way a user does and then drive them. They
 * open the app through StartActivity into MainActivity and its profile tab, find the profile and
 * login fragments, fill the login form, press dialog buttons by label and pop started intents.
 * Waiting is done by settle, which keeps the main looper running through
 * BackendTestSupport.idleUntil for a fixed stretch of wall-clock time. openProfileTab, click,
 * logIn and press all call settle after acting.
 */
package com.elrivia.diagnostic.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.StartActivity;
import com.elrivia.diagnostic.ui.profile.ProfileFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reaches the profile screens the way a user does: launcher, MainActivity, bottom tab 3. */
final class ProfileHarness {

    /**
     * Only static helpers; no instances are made.
     */
    private ProfileHarness() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** StartActivity (loads the app config, opens MainActivity), then the profile tab. */
    static ActivityController<MainActivity> openProfileTab() {
        // An installed app always has a signing certificate; MainActivity hashes it.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        // Built without an intent; the test then waits until StartActivity has started its next
        // screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        BackendTestSupport.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The intent StartActivity started is reused to build MainActivity, so any extras it added
        // carry over.
        Intent main = shadowOf(start).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        AHBottomNavigation tabs = controller.get().findViewById(R.id.bottomNavigation);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        settle();
        return controller;
    }

    static ProfileFragment profile(FragmentActivity main) {
        // Takes the activity's first top-level fragment as the host; the profile screen is its
        // child, tagged with ProfileFragment's simple name.
        Fragment mainFragment = main.getSupportFragmentManager().getFragments().get(0);
        return (ProfileFragment) mainFragment.getChildFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName());
    }

    /** Runs the main looper a while so requests reach the backend stand-in and come back. */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        // The predicate turns true only after 400 ms of real time have passed, so the looper keeps
        // running for at least that long, whatever is still pending.
        BackendTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static LoginDialogFragment loginDialog(Fragment host) {
        // Returns null if no login dialog has been shown from this host.
        return (LoginDialogFragment) host.getChildFragmentManager().findFragmentByTag(LoginDialogFragment.TAG);
    }

    /** Fills the login dialog and presses its button. */
    static void logIn(LoginDialogFragment dialog, String user, String password) {
        // requireView throws if the dialog has no view yet, so the dialog must already be showing.
        View v = dialog.requireView();
        ((TextView) v.findViewById(R.id.edUsername)).setText(user);
        ((TextView) v.findViewById(R.id.edPassword)).setText(password);
        v.findViewById(R.id.btnLogin).performClick();
        settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's button with this label. */
    static void press(android.app.Dialog dialog, CharSequence label) {
        // Searches the dialog's whole view tree, starting from the window's decor view.
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label);
        button.performClick();
        settle();
    }

    private static View find(View view, CharSequence label) {
        // Only Button views match, and labels are compared as strings, so a styled label still
        // matches plain text.
        if (view instanceof android.widget.Button && label.toString().equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth-first, and the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        // Pops the next started activity from the shadow's queue, so each call consumes one intent
        // and returns null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}

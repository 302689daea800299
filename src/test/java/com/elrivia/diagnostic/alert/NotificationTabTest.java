package com.elrivia.diagnostic.alert;

import static com.elrivia.diagnostic.alert.AppTabs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.alert.NotificationFragment;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bottom tab 2: the login gate, the Alerts and Inbox pages with unread counts, the header buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabTest {

    @Before
    public void setUp() {
        BackendTestSupport.start();
    }

    /**
     * Runs at the same screen size StartApp uses.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start's screen (StartApp)
    public void loggedOutShowsLoginGateAndLoggingInThereShowsTheAlerts() {
        // No user is signed in, so openTab does not wait for unread counts.
        MainActivity main = AppTabs.openTab(2);
        View tab = AppTabs.tabFragment(main, NotificationFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.vpHome).getVisibility());

        tab.findViewById(R.id.btnLogin).performClick();
        idle();
        // The login dialog is a child of the tab's fragment and is looked up under its own TAG.
        LoginDialogFragment login = (LoginDialogFragment) AppTabs.tabFragment(main, NotificationFragment.class)
                .getChildFragmentManager().findFragmentByTag(LoginDialogFragment.TAG);
        assertNotNull(login);
        View dialog = login.getView();
        ((TextView) dialog.findViewById(R.id.edUsername)).setText("member");
        ((TextView) dialog.findViewById(R.id.edPassword)).setText("member-pass");
        // The dialog has its own btnLogin, so this lookup is made in the dialog's view, not the
        // tab's.
        dialog.findViewById(R.id.btnLogin).performClick();
        // Waits for both the signed-in user and the pager, since the gate is swapped for the pager
        // only after sign-in completes.
        BackendTestSupport.idleUntil(() -> App.getCurrentUser() != null && tab.findViewById(R.id.vpHome).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, tab.findViewById(R.id.llLogin).getVisibility());
        RecyclerView alerts = tab.findViewById(R.id.rcvList);
        // Fails by timing out while the list shows its loading placeholders instead of the alerts.
        BackendTestSupport.idleUntil(() -> AppTabs.texts(alerts).contains("your post profile post comment"));
    }

    @Test
    public void loggedInShowsUnreadCountsInTheTitlesAndTheHeaderButtonsOpenTheirScreens() {
        BackendTestSupport.signIn("member", "member-pass");
        MainActivity main = AppTabs.openTab(2);
        View tab = AppTabs.tabFragment(main, NotificationFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vpHome).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.llLogin).getVisibility());
        TabLayout titles = tab.findViewById(R.id.tlHome);
        // The seeded member has 4 unread alerts and 1 unread conversation.
        BackendTestSupport.idleUntil(() -> "Alerts (4)".contentEquals(titles.getTabAt(0).getText()));
        assertEquals("Inbox (1)", titles.getTabAt(1).getText().toString());

        tab.findViewById(R.id.btnMenu).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(); // ButterKnife takes one click a frame
        // This is a second click through ButterKnife, so it needs the idle on the line above to go
        // through.
        tab.findViewById(R.id.frameLayout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

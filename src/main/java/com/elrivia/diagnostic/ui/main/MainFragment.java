/*
 * Shows the main screen's four-tab bottom navigation. Each tab's fragment is kept alive as a child
 * and switched by show and hide, alongside a banner ad and an unread badge on the alert tab.
 * onViewCreated sets up the tabs, which registers on the EventBus and asks MainPresenter for
 * unread counts, sends the push token if a user is signed in and none is stored, and loads the
 * banner. The presenter reports counts to showNotifyUnread, which sets the badge, caches the
 * counts as JSON and can refresh the alert tab's titles. The banner is destroyed in onStop and
 * reloaded in the next onStart.
 */
package com.elrivia.diagnostic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.CustomBannerAds;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.data.model.eventbus.EventMainActivity;
import com.elrivia.diagnostic.data.model.eventbus.UpdateNotifyCount;
import com.elrivia.diagnostic.ui.alert.NotificationFragment;
import com.elrivia.diagnostic.ui.home.HomeFragment;
import com.elrivia.diagnostic.ui.profile.ProfileFragment;
import com.elrivia.diagnostic.ui.threads.ThreadsFragment;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment implements MainView {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.frame)
    FrameLayout frame;

    @BindView(R.id.bottomNavigation)
    AHBottomNavigation bottomNavigation;

    @BindView(R.id.banner)
    CustomBannerAds banner;

    /**
     * A separate MainPresenter from the activity's; this fragment becomes its listener in
     * onCreateView.
     */
    private MainPresenter presenter = new MainPresenter();

    /**
     * Tells onStart that onStop destroyed the banner. On the first start it is false, because
     * onViewCreated does the first load.
     */
    private boolean bannerStopped = false;

    private void showTabFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            // add fragment if not added else show only
            Fragment f = getChildFragmentManager().findFragmentByTag(tag);
            // A tab fragment added earlier is reused by its tag, and the new instance passed in is
            // thrown away. For example, Home, then Threads, then Home shows the original Home
            // fragment again.
            if (f != null && f.isAdded()) {
                transaction.show(f);
            } else {
                transaction.add(R.id.frame, fragment, tag);
            }

            // hide others
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // When the fragment was just added, f is null, so every existing child is hidden; the
            // new one is not yet in this list before commit.
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment1 : fragments) {
                    if (fragment1 != f && fragment1.isAdded()) {
                        transaction.hide(fragment1);
                    }
                }
            }

            // Allowing state loss means a tab switch after the state has been saved does not
            // throw, though that change may not be restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fetchFcmToken(final String userId) {
        try {
            String fcmToken = AppPreferences.getInstance().getString("fcm_token");
            // The token is fetched only when none is stored. If the fetch fails, nothing is
            // stored, and the next view creation tries again.
            if (fcmToken == null || fcmToken.length() <= 0) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();
                        presenter.sendFcmToken(userId, token);
                        // Stored once the send has been started, whatever the server answers, so
                        // later launches skip sending.
                        AppPreferences.getInstance().putString("fcm_token", token);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showDetail(DetailApp detailApp, boolean update) {

    }

    @Override
    public void showDetailError() {

    }

    private void setupBottomNavigation() {
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setDefaultBackgroundColor(getResources().getColor(R.color.bg_tab));
        bottomNavigation.setAccentColor(getResources().getColor(R.color.tab_selected));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(getContext(), R.color.color_6A6868));

        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.title_forums, R.drawable.ic_home, R.color.tabHome);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.store, R.drawable.ic_trending, R.color.tabHome);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_alert, R.drawable.ic_alert, R.color.tabHome);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.all_me, R.drawable.ic_user, R.color.tabHome);

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        // The listener always returns true, so every selection is accepted.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> MainFragment.this.onTabSelected(position, wasSelected));
        // No other code here adds the Home fragment, so the first tab's content relies on this
        // selection.
        bottomNavigation.setCurrentItem(0);


        // Registration is tied to the view and is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // false marks this as the first load, so the alert tab's titles are not refreshed.
        presenter.loadNotifications(false);
    }

    private boolean onTabSelected(int position, boolean wasSelected) {
        // Positions follow the order of the addItem calls above. Any other position shows nothing
        // but is still accepted.
        switch (position) {
            case 0:
                showTabFragment(new HomeFragment(), HomeFragment.class.getSimpleName());
                break;
            case 1:
                showTabFragment(new ThreadsFragment(), ThreadsFragment.class.getSimpleName());
                break;
            case 2:
                showTabFragment(new NotificationFragment(), NotificationFragment.class.getSimpleName());
                break;
            case 3:
                showTabFragment(new ProfileFragment(), ProfileFragment.class.getSimpleName());
                break;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetApp(EventMainActivity event) {
        event.getAction();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCountNotify(UpdateNotifyCount event) {
        // For a signed-out user, the alert tab (index 2) gets a badge with empty text instead of a
        // count.
        if (App.getToken() == null || App.getToken().length() == 0) {
            AHNotification.Builder builder = new AHNotification.Builder();
            builder.setText("");
            builder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
            builder.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            AHNotification notification = builder.build();
            bottomNavigation.setNotification(notification, 2);

        } else {
            if (presenter != null)
                presenter.loadNotifications(true);
        }

    }

    @Override
    public void showNotifyUnread(NotifyUnread notifyUnread, boolean isRefresh) {
        if (notifyUnread != null) {
            try {
                // A count of zero clears the existing badge.
                if (notifyUnread.getTotalUnread() <= 0) {
                    if (bottomNavigation != null)
                        bottomNavigation.setNotification(new AHNotification(), 2);
                } else if (getContext() != null) {
                    AHNotification.Builder builder = new AHNotification.Builder();
                    // This branch only runs for positive totals, so the text is the count; for
                    // example, 5 unread gives "5".
                    builder.setText(notifyUnread.getTotalUnread() > 0 ? "" + notifyUnread.getTotalUnread() : "");

                    builder.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.red));
                    builder.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                    AHNotification notification = builder.build();
                    if (bottomNavigation != null)
                        bottomNavigation.setNotification(notification, 2);
                }

                // Cached as JSON even when the total is zero.
                AppPreferences.getInstance().putString("notify_unread", GsonHelper.createGson().toJson(notifyUnread));

                // update notify title
                if (isRefresh) {
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(NotificationFragment.class.getSimpleName());
                    // Fails when the alert tab has never been opened, because no fragment has that
                    // tag yet.
                    if (fragment instanceof NotificationFragment) {

                        ((NotificationFragment) fragment).updateTabTitles();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before onCreateView attaches this fragment as the presenter's listener.
        presenter.loadDocumentStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(MainFragment.this, view);
        presenter.setListener(MainFragment.this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed before the view goes, and it may be destroyed again in onDetach.
        if (banner != null)
            banner.destroy();
        super.onDestroyView();
        unbinder.unbind();
        // Matches the registration made in setupBottomNavigation during onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        if (banner != null)
            banner.destroy();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when onStop destroyed the banner, so the first start does not load it
        // twice.
        if (bannerStopped && banner != null)
            banner.loadAd();
        bannerStopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Also destroyed here; onStart loads it again when the fragment restarts.
        if (banner != null)
            banner.destroy();
        bannerStopped = true;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBottomNavigation();
        try {
            DetailUser user = App.getCurrentUser();
            if (user != null) {
                // The numeric user id is turned into a string before it is used as the token
                // owner.
                fetchFcmToken(user.getUser_id() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First banner load; later loads come from onStart after a stop.
        if (banner != null)
            banner.loadAd();
    }
}

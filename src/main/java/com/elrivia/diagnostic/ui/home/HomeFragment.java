/*
 * Builds the home screen: a ViewPager of four child fragments under a TabLayout whose tabs get
 * custom text labels, white and bold when selected. onCreateView inflates and binds the views and
 * keeps the discover and feature fragments across view recreations. onViewCreated builds a fresh
 * adapter and listeners each time the view is made, and selecting a page asks that page's fragment
 * to load if needed. Two header clicks open the search and app-manager screens, and onDestroyView
 * releases the view bindings.
 */
package com.elrivia.diagnostic.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.home.appnewupdate.AppUpdateFragment;
import com.elrivia.diagnostic.ui.home.discover.DiscoverFragment;
import com.elrivia.diagnostic.ui.home.feature.FeatureFragment;
import com.elrivia.diagnostic.ui.home.gamenewupdate.GameNewFragment;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

public class HomeFragment extends Fragment {
    @BindView(R.id.tlHome)
    TabLayout tlHome;
    @BindView(R.id.vpHome)
    ViewPager vpHome;
    /**
     * Kept across onDestroyView and onCreateView so the same two instances are reused when the
     * view is rebuilt, unlike the other two pages, which are created anew in onViewCreated.
     */
    private FeatureFragment featureFragment;
    private DiscoverFragment discoverFragment;
    Unbinder unbinder;
    HomePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The unbinder is replaced on each new view and released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (featureFragment == null){
            featureFragment = new FeatureFragment();
        }
        if (discoverFragment == null){
            discoverFragment = new DiscoverFragment();
        }
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is built on every view creation using the child fragment manager; the add
        // order fixes tab positions: 0 discover, 1 feature, 2 game new, 3 app new.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(discoverFragment, getString(R.string.discover));
        pagerAdapter.addFragment(featureFragment, getString(R.string.feature));
        pagerAdapter.addFragment(new GameNewFragment(), getString(R.string.game_new_update));
        pagerAdapter.addFragment(new AppUpdateFragment(), getString(R.string.app_new_update));
        vpHome.setAdapter(pagerAdapter);
        tlHome.setupWithViewPager(vpHome);

        // With a limit of 4 and only four pages, every page stays attached once created, so
        // swiping does not destroy their views.
        vpHome.setOffscreenPageLimit(4);
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // getItem returns the instance held in the adapter's list, so the instanceof
                    // checks dispatch to that page's own load method; exceptions from the page are
                    // printed and swallowed.
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment instanceof DiscoverFragment) {
                        ((DiscoverFragment) fragment).loadDataIfNeeded();
                    } else if (fragment instanceof FeatureFragment) {
                        ((FeatureFragment) fragment).loadIfNeeded();
                    } else if (fragment instanceof GameNewFragment) {
                        ((GameNewFragment) fragment).loadDataIfNeeded();
                    } else if (fragment instanceof AppUpdateFragment) {
                        ((AppUpdateFragment) fragment).loadIfNeeded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // custom text views as tab labels, the first tab starts selected
        try {
            // Tabs exist only after setupWithViewPager above, so this loop must run after it; each
            // tab's title is copied into a new TextView used as its custom view.
            for (int i = 0; i < tlHome.getTabCount(); i++) {
                TabLayout.Tab tabAt = tlHome.getTabAt(i);
                if (tabAt != null) {
                    TextView navItem = new TextView(getContext());
                    tabAt.setCustomView(navItem);
                    navItem.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    navItem.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    navItem.setText(tabAt.getText());
                    navItem.setTextColor(getContext().getResources().getColor(R.color.color_item_tab));
                    navItem.setAllCaps(true);
                    // Only tab 0 starts styled as selected, matching the pager's first page; later
                    // changes come from the listener below.
                    if (i == 0) {
                        navItem.setTextColor(getContext().getResources().getColor(R.color.white));
                        navItem.setTypeface(null, Typeface.BOLD);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        tlHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    vpHome.setCurrentItem(tab.getPosition());
                    // The cast relies on every tab having received a TextView in the loop above;
                    // any failure is printed and the tab keeps its old styling.
                    TextView text = (TextView) tab.getCustomView();
                    text.setTextColor(getContext().getResources().getColor(R.color.white));
                    text.setTypeface(null, Typeface.BOLD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    // Reverses the selected styling: tab colour and normal weight.
                    TextView text = (TextView) tab.getCustomView();
                    text.setTextColor(getContext().getResources().getColor(R.color.color_item_tab));
                    text.setTypeface(null, Typeface.NORMAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(R.id.frameLayout)
    void search() {
        // The intent is never null here, so the helper always starts the search screen.
        startActivityChecked(this, new Intent(getContext(), SearchActivity.class));
        ClickUtils.handleClick(getActivity());
    }

    @OnClick(R.id.btnMenu)
    void menu() {
        startActivityChecked(this, new Intent(getContext(), AppManagerActivity.class));
    }

    // Logs the call and skips a null intent
    public static void startActivityChecked(Fragment fragment, Intent intent) {
        // Writes a fixed debug log line first, so the entry appears even when a null intent means
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}

package com.elrivia.diagnostic.ui.threads;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.elrivia.diagnostic.ui.threads.category.CategoryFragment;
import com.elrivia.diagnostic.ui.threads.ranking.RankingFragment;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts three tabs in the order added below: game ranking, app ranking, then categories. Tab
 * positions 0, 1 and 2 follow that order.
 */
public class ThreadsFragment extends Fragment {

    Unbinder unbinder;

    @BindView(R.id.btnMenu)
    RelativeLayout btnMenu;

    @BindView(R.id.btnSearch)
    RelativeLayout btnSearch;

    @BindView(R.id.ctnTopView)
    ConstraintLayout ctnTopView;
    @BindView(R.id.tlHome)
    TabLayout tlHome;
    @BindView(R.id.vpHome)
    ViewPager vpHome;

    HomePagerAdapter tabAdapter;

    private RankingFragment gameRankFragment, appRankFragment;
    private CategoryFragment categoryFragment;

    @OnClick(R.id.btnMenu)
    void menu() {
        startActivity(new Intent(getContext(), AppManagerActivity.class));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup vg,
            Bundle bundle
    ) {
        View view = inflater.inflate(R.layout.fragment_threads, vg, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null until onCreateView runs again.
        unbinder.unbind();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameRankFragment = new RankingFragment();
        appRankFragment = new RankingFragment();
        // Both ranking tabs use the same class and differ only in the rank type set here.
        gameRankFragment.setRankType(1);
        appRankFragment.setRankType(2);
        categoryFragment = new CategoryFragment();

        // With three pages and a limit of 3, every tab fragment stays alive once created, so
        // switching tabs does not rebuild them.
        vpHome.setOffscreenPageLimit(3);
        tabAdapter = new HomePagerAdapter(getChildFragmentManager());
        tabAdapter.addFragment(gameRankFragment, getContext().getResources().getString(R.string.txt_title_game_rank));
        tabAdapter.addFragment(appRankFragment, getContext().getResources().getString(R.string.txt_title_app_rank));
        tabAdapter.addFragment(categoryFragment, getContext().getResources().getString(R.string.txt_title_category));
        vpHome.setAdapter(tabAdapter);

        // Called after setAdapter so the tab layout takes its tabs and titles from the adapter.
        tlHome.setupWithViewPager(vpHome);
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Indices match the addFragment order above; page 0 gets no call here. Reordering
                // the tabs means changing these numbers too.
                if (i == 1) {
                    appRankFragment.loadIfNeeded();
                } else if (i == 2) {
                    categoryFragment.refreshIfEmpty();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick(R.id.frameLayout)
    void search() {
        startActivity(new Intent(getContext(), SearchActivity.class));
        ClickUtils.onActivityLaunched(getActivity());
    }
}

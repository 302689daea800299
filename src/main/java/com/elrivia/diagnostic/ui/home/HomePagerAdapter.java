/*
 * Backs a ViewPager with two parallel lists, pages and titles, filled in order by addFragment, so
 * index i in one always matches index i in the other.
 */
package com.elrivia.diagnostic.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();
  private List<String> titles = new ArrayList<>();

  public HomePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void addFragment(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }


  /**
   * Returns the live list, so changes made through it affect the adapter directly.
   */
  public List<Fragment> getFragments() {
    return fragments;
  }

  public List<String> getTitles() {
    return titles;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE tells the pager that every item may have moved, so notifyDataSetChanged
    // re-evaluates all pages.
    return POSITION_NONE;
  }
}

/*
 * Supplies a ViewPager with fragments and tab titles, taken by index from two caller-owned lists.
 * The page count follows the fragment list, so the titles list needs at least as many entries.
 */
package com.garterel.promo.diskon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter  {

    private List<Fragment> fragments;
    private List<String> titles;



    /**
     * Both lists are kept as passed, not copied.
     */
    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return  fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}

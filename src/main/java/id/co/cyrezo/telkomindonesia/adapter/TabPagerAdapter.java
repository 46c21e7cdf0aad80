/*
 * Backs a ViewPager with fragments and titles kept in two parallel lists. addFragment appends to
 * both, so index i in each list refers to the same page, and a title can be an empty string.
 */
package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments passed to addFragment, in the order they were added.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> fragments;
    List<String> titles;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Call this before the adapter is set on a ViewPager, or follow it with notifyDataSetChanged,
     * because getCount reads the list size.
     */
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

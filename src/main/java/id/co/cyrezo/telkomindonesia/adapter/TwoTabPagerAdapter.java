package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.co.cyrezo.telkomindonesia.person.StockOverviewFragment;
import id.co.cyrezo.telkomindonesia.person.StockValasFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two fixed pages. getCount() returning 2 must match cases 0 and 1.
 */
public class TwoTabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> fragments;
    List<String> titles;
    public TwoTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    // Creates the fragment shown at the given page position.
    @Override
    public Fragment getItem(int position) {
        // Any other position returns this plain Fragment instance.
        Fragment fragment = new Fragment();
        switch(position){
            case 0 : fragment = new StockOverviewFragment();
                     break;
            case 1 : fragment = new StockValasFragment();
                     break;
        }
        return fragment;
    }
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }
    // Number of pages.
    @Override
    public int getCount() {
        return 2;
    }

    // Title of the page at the given position.
    @Override
    public CharSequence getPageTitle(int position) {
        // Both titles can be read only after two addFragment calls, each of which appends at the
        // next index.
        return titles.get(position);
    }

}

package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.co.cyrezo.telkomindonesia.person.InvestorNewsFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorObligationFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorOtherFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are fixed at four. The count in getCount() and the cases in getItem() must change together.
 */
public class FourTabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> fragments;
    List<String> titles;

    public FourTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    // Creates the fragment shown at the given page position.
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return this plain Fragment instance instead of an investor page.
        Fragment fragment = new Fragment();
        switch(position){
            case 0 : fragment = new InvestorReportFragment();
                     break;
            case 1 : fragment = new InvestorObligationFragment();
                     break;
            case 2 : fragment = new InvestorNewsFragment();
                     break;
            case 3 : fragment = new InvestorOtherFragment();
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
        return 4;
    }

    // Title of the page at the given position.
    @Override
    public CharSequence getPageTitle(int position) {
        // Each position needs a title added through addFragment first. titles.get throws
        // IndexOutOfBoundsException when fewer were added.
        return titles.get(position);
    }
}

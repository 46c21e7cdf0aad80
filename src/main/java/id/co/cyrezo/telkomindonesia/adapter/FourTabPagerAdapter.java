package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.a.k;
import android.support.v4.a.p;
import android.support.v4.a.t;

import id.co.cyrezo.telkomindonesia.person.InvestorNewsFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorObligationFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorOtherFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are fixed at four. The count in b() and the cases in a() must change together.
 */
public class FourTabPagerAdapter extends t {

    Context context;
    List<k> fragments;
    List<String> titles;

    public FourTabPagerAdapter(Context context, p fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    // Creates the fragment shown at the given page position.
    @Override
    public k a(int position) {
        // Positions outside 0 to 3 return this plain k instance instead of an investor page.
        k fragment = new k();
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

    public void addFragment(k fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    // Number of pages.
    @Override
    public int b() {
        return 4;
    }

    // Title of the page at the given position.
    @Override
    public CharSequence c(int position) {
        // Each position needs a title added through addFragment first. titles.get throws
        // IndexOutOfBoundsException when fewer were added.
        return titles.get(position);
    }
}

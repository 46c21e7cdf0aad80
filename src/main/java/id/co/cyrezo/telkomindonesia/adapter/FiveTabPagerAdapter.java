package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.co.cyrezo.telkomindonesia.person.NewsListFragment;
import id.co.cyrezo.telkomindonesia.person.NewsFragment2;
import id.co.cyrezo.telkomindonesia.person.NewsFragment3;
import id.co.cyrezo.telkomindonesia.person.PersNewsFragment;
import id.co.cyrezo.telkomindonesia.person.PersNewsFragment2;

/**
 * Five fixed pages with no titles. getCount() returning 5 must match cases 0 to 4 below.
 */
public class FiveTabPagerAdapter extends FragmentPagerAdapter {

    Context context;

    public FiveTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    // Number of pages.
    @Override
    public int getCount() {
        return 5;
    }

    // Creates the fragment shown at the given page position.
    @Override
    public Fragment getItem(int position) {
        // Any other position gets this plain Fragment instance.
        Fragment fragment = new Fragment();
        switch(position){
            case 0 : fragment = new PersNewsFragment();
                     break;
            case 1 : fragment = new PersNewsFragment2();
                     break;
            case 2 : fragment = new NewsListFragment();
                     break;
            case 3 : fragment = new NewsFragment3();
                     break;
            case 4 : fragment = new NewsFragment2();
                     break;
        }
        return fragment;
    }
}

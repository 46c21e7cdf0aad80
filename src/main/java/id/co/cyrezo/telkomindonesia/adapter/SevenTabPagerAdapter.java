package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.co.cyrezo.telkomindonesia.person.AboutFragment;
import id.co.cyrezo.telkomindonesia.person.AwardFragment;
import id.co.cyrezo.telkomindonesia.person.BudgetFragment;
import id.co.cyrezo.telkomindonesia.person.GroupStructureFragment;
import id.co.cyrezo.telkomindonesia.person.StructureFragment;
import id.co.cyrezo.telkomindonesia.person.BoardComFragment;
import id.co.cyrezo.telkomindonesia.person.BoardDirFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven fixed pages. getCount() must stay equal to the number of switch cases, 0 to 6.
 */
public class SevenTabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> fragments;
    List<String> titles;
    public SevenTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    // Creates the fragment shown at the given page position.
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 6 fall through to this plain Fragment instance.
        Fragment fragment = new Fragment();
        switch(position){
            case 0 : fragment = new AboutFragment();
                     break;
            case 1 : fragment = new BoardComFragment();
                     break;
            case 2 : fragment = new BoardDirFragment();
                     break;
            case 3 : fragment = new StructureFragment();
                     break;
            case 4 : fragment = new GroupStructureFragment();
                     break;
            case 5 : fragment = new AwardFragment();
                     break;
            case 6 : fragment = new BudgetFragment();
                     break;
        }
        return fragment;
    }
    /**
     * Titles are read back by position, so call this in page order. The first call sets the title
     * of page 0, the seventh that of page 6.
     */
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }
    // Number of pages.
    @Override
    public int getCount() {
        return 7;
    }

    // Title of the page at the given position.
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException unless at least position + 1 titles were added.
        return titles.get(position);
    }

}

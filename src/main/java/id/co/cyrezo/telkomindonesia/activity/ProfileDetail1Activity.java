/*
 * Keeps all of ProfileDetailActivity's screen setup and changes only its two overridable steps.
 * boardTitle gives the directors' heading in Indonesian or English. addMembers fills the untitled
 * pager with eight different member pages. Back handling is inherited, so leaving still opens
 * ProfileActivity.
 */
package id.co.cyrezo.telkomindonesia.activity;

import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailAltFragment;
import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailAltFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailAltFragment3;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment3;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment4;
import id.co.cyrezo.telkomindonesia.person.PersonDetailSecondaryFragment;

/**
 * Directors screen: the commissioners' screen with one page per director, each fetched from getBodDetail.
 */
public class ProfileDetail1Activity extends ProfileDetailActivity {

    @Override
    protected String boardTitle() {
        return prefs.getLanguage().equals("id") ? "Dewan Direksi" : "Directors";
    }

    /**
     * The parent's onCreate calls this after the adapter exists and before setAdapter. The order
     * of these eight calls is the page order, starting at page 0.
     */
    @Override
    protected void addMembers() {
        pagerAdapter.addFragment(new BoardPersonDetailFragment2(), "");
        pagerAdapter.addFragment(new BoardPersonDetailAltFragment(), "");
        pagerAdapter.addFragment(new PersonDetailFragment2(), "");
        pagerAdapter.addFragment(new PersonDetailAltFragment2(), "");
        pagerAdapter.addFragment(new PersonDetailFragment3(), "");
        pagerAdapter.addFragment(new PersonDetailAltFragment3(), "");
        pagerAdapter.addFragment(new PersonDetailFragment4(), "");
        pagerAdapter.addFragment(new PersonDetailSecondaryFragment(), "");
    }
}

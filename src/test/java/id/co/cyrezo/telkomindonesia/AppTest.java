/*
 * Base class for Robolectric tests of the app's screens. setUpApp fixes the language preference
 * before each test, and start builds an activity and runs it through setup. The other helpers read
 * what a screen did: the next intent it started, the latest toast, or the texts under a view. Work
 * in the background is awaited by idling the main looper in a polling loop. ViewPager pages are
 * reached through the fragment tag that FragmentPagerAdapter assigns. logIn runs the splash screen
 * until a token is stored and the next screen has been requested.
 */
package id.co.cyrezo.telkomindonesia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.activity.SplashActivity;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens in Robolectric against the API server of stubs/ (node stubs/server.js). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected PreferenceStore prefs;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
        // Every test starts in Indonesian, so assertions can match the "id" strings unless a test
        // changes the language.
        prefs.setLanguage("id");
    }

    /** Runs the main looper until the condition holds; AsyncTasks and the server answer meanwhile. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 300 rounds with 50 ms sleeps, giving a condition roughly 15
        // seconds plus idle time before the test fails.
        for (int i = 0; i < 300; i++) {
            // Idling first runs the callbacks already posted, such as AsyncTask results, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    protected <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, so onCreate has
        // already run when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the given one started, as a class name. */
    protected String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This returns null when nothing was started. An explicit intent gives the component's
        // short class name. An implicit one gives its action, a space, then its data URI.
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    /** Starts the activity that the given one started. */
    protected Activity open(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a later next or open on the
        // same activity sees the following intent. The intent must be explicit, because an
        // implicit one has no component and the lookup below throws NullPointerException.
        Intent opened = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
    }

    /** Logs in as the app does at its start: the splash screen stores the token, then opens its next screen. */
    protected void logIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        // The polling check calls getNextStartedActivity, which consumes the splash screen's
        // started intent once it appears.
        await(() -> prefs.getToken() != null && shadowOf(splash).getNextStartedActivity() != null);
    }

    protected void goOffline() {
        // With a null active network, NetworkUtils.isConnected returns false for the rest of the
        // test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The view of a pager's page, found by the tag that FragmentPagerAdapter gives it. */
    protected View page(FragmentActivity activity, int pager, int position) {
        // The tag is "android:switcher:" followed by the pager's view id, a colon and the page
        // position, so the third page has position 2. If the fragment has not been created yet,
        // findFragmentByTag returns null and getView throws NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    /** Selects a pager's page and returns its view. */
    protected View show(FragmentActivity activity, int pager, int position) {
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(position);
        // Idling lets the pager create the fragment for the new position before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity, pager, position);
    }

    /** The link that the page opened last, which must be a web address holding the target. */
    protected String assertLink(Activity page, String target) {
        String opened = next(page);
        // The pattern needs the VIEW action, a space, then an http or https address without
        // spaces. The assertion message shows the actual value when it fails.
        assertTrue(opened, opened.matches("android\\.intent\\.action\\.VIEW https?://\\S+") && opened.contains(target));
        return opened;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling afterwards runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All the texts shown under a view, joined by "|". */
    protected String texts(View view) {
        // A layout holding TextViews "A" and "B" gives "A|B|". Views that are neither TextView nor
        // ViewGroup add nothing. A TextView subclass such as Button is read as text and not
        // searched any further.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

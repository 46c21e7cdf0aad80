/*
 * Application subclass that gets the GoogleAnalytics instance in onCreate and builds one shared
 * Tracker from global_tracker the first time getTracker is called.
 */
package id.co.cyrezo.telkomindonesia.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;

public class TelkomIndonesia extends Application  {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Synchronized so that two concurrent first calls create only one tracker; it depends on
     * onCreate having set analytics.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
    }
}

// Stand-in for the Google Analytics client, which no registry here serves: it holds only the
// members that the app calls and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // Returns a new object on every call, while the real getInstance gives one shared
        // instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        // The config resource is ignored.
        return new Tracker();
    }
}

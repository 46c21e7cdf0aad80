// Stand-in for the Google Analytics tracker: it keeps the screen name and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    /**
     * The name is stored but never read; the real tracker adds it to every hit it sends
     * afterwards.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}

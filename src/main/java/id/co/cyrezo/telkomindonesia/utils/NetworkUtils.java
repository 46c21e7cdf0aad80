/*
 * Provides static helpers for screens: a connectivity check, a resource string lookup, and an
 * AlertDialog builder with its message already set.
 */
package id.co.cyrezo.telkomindonesia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the check returns false instead
        // of throwing.
        return info != null && info.isConnected();
    }

    public static String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static AlertDialog.Builder buildAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message);
    }
}

/*
 * Checks for external storage read and write permissions and requests them for an Activity,
 * reporting back through PermissionCallback. The helper keeps the callback and the Activity it
 * casts from the given Context. requestPermissions acts only when that activity is a
 * SplashActivity. The system delivers the real grant results later, with request code 1, to the
 * activity's onRequestPermissionsResult, where allGranted can check the int array.
 */
package id.co.cyrezo.telkomindonesia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import id.co.cyrezo.telkomindonesia.activity.SplashActivity;

public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getSimpleName();

    private PermissionCallback callback;
    private Activity activity;
    private Context context;

    public PermissionHelper(Context context) {
        // The cast throws ClassCastException when the context is not an Activity, such as an
        // application context.
        this.activity = (Activity) context;
        this.context = context;
    }

    public static PermissionHelper create(Context context) {
        return new PermissionHelper(context);
    }

    private boolean hasPermissions(Context context, String[] permissions) {
        // An empty array counts as not granted; otherwise the check stops and returns false at the
        // first denied permission.
        if (permissions.length >= 1) {
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            return granted;
        }

        return false;
    }

    public void requestPermissions(PermissionCallback callback) {
        this.callback = callback;
        // For any other activity the callback is never invoked.
        if (activity instanceof SplashActivity) {
            boolean isHasPermissions = hasPermissions(context, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });

            if (!isHasPermissions) {
                // This is true when the user denied before without choosing not to be asked again;
                // the dialog then explains, and its Request button asks again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    NetworkUtils.buildAlertDialog(context, "Mohon aktifkan Permission ini untuk bisa mengakses.")
                            .setPositiveButton("Request", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ActivityCompat.requestPermissions(activity,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        }
                    }).create().show();

                    // The callback gets false right away, before the user answers, and gets false
                    // again at the end of the method.
                    this.callback.onResult(isHasPermissions);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    this.callback.onResult(isHasPermissions);
                }
            }

            // Reached on every path; when both permissions are already held, this is the only
            // call, and it passes true.
            this.callback.onResult(isHasPermissions);
        }
    }

    /**
     * Empty results, which Android delivers when a request is interrupted, count as not granted.
     * For example, {0, -1} returns false, because PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
     * -1.
     */
    public boolean allGranted(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int grantResult : grantResults) {
                boolean isGranted = grantResult == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public interface PermissionCallback {
        void onResult(boolean isGranted);
    }
}

/*
 * Decides where the app starts and fetches a session token along the way. onResume asks for
 * runtime permissions on API 23 and later, and only once they are granted (or directly on older
 * versions) calls proceedToNextScreen. That method copies the config file out of assets, stores
 * the server URL in serverUrl and the preference store, starts LoginTask when the network is up,
 * and schedules the switch to the wizard or the dashboard. LoginTask reads serverUrl on its
 * background thread, so the config must be read first. The wizard flag in PreferenceStore is
 * shared by onCreate, the timed thread and later launches.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PermissionHelper;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    PreferenceStore sessionManager;
    PermissionHelper permissionManager;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Wizard flag as read at creation; null means no flag has been stored yet.
     */
    String loadedState = "";
    String token = "";
    String serverUrl = "";

    LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.splash_activity);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // When the store holds no wizard flag, it is seeded with "not", so the timed thread below
        // compares a non-null value and routes to the wizard.
        loadedState = sessionManager.getWizard();

        // Language is set to "id" on every launch, so the toasts on this screen take the
        // Indonesian branch.
        sessionManager.setLanguage("id");
        if (loadedState == null) {
            sessionManager.setWizard("not");
        }
    }

    private void proceedToNextScreen() {
        try {
            // This must run before LoginTask starts, because the task builds its URL from
            // serverUrl; on IOException only a stack trace is printed and serverUrl keeps its
            // previous value.
            ConfigFileManager.copyConfigFromAssets(this);
            Map<String, String> config = ConfigFileManager.readConfig(this);
            serverUrl = config.get(NetworkUtils.getResourceString(this, R.string.config_server_url));
            sessionManager.setServerUrl(serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a connection no login is tried and only a toast is shown; the timed navigation
        // below is scheduled either way.
        if (NetworkUtils.isConnected(SplashActivity.this)) {
            loginTask = new LoginTask();
            loginTask.execute();
        } else {
            if (sessionManager.getLanguage().equals("id")) {
                Toast.makeText(SplashActivity.this, "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SplashActivity.this, "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
            }
        }
        // Leaves the splash screen after two seconds, whether or not the login finished
        new Thread(new Runnable() {
            public void run() {
                // Two one-second sleeps; an interrupt is only logged and ends that second early,
                // so navigation still happens.
                for (int i =0; i<2; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent;
                Log.d("yolo", "1");
                Log.d("yolo", sessionManager.getWizard());
                // "done" means the wizard was already shown, so the dashboard position is reset to
                // "0" and the dashboard opens; otherwise the flag is set to "done" before the
                // wizard opens, so the wizard appears only on the first launch that gets this far.
                if (sessionManager.getWizard().equals("done")) {
                    Log.d("yolo", "2");
                    sessionManager.setDashboard("0");
                    intent = new Intent(SplashActivity.this, DashboardActivity.class);
                } else {
                    Log.d("yolo", "3");
                    sessionManager.setWizard("done");
                    intent = new Intent(SplashActivity.this, WizardActivity.class);
                }

                startActivity(intent);
                finish();
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled here; other codes are passed to the superclass.
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }

                // Each grant or denial is logged first; if allGranted reports a missing grant, a
                // long toast asks the user to enable permissions, and moving on is left to the
                // callback set up in onResume.
                if (!permissionManager.allGranted(grantResults)) {
                    Toast.makeText(SplashActivity.this, "Mohon aktifkan Permission untuk apps ini agar bisa mengakses.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume rather than once in onCreate, so returning to this screen goes
        // through the permission check and proceedToNextScreen again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionManager = PermissionHelper.create(this);
            permissionManager.requestPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    // When permissions are not granted, nothing proceeds and the app stays on the
                    // splash screen.
                    if (granted) proceedToNextScreen();
                }
            });
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * Posts a fixed JSON login body to serverUrl + "auth/login" off the main thread and returns
     * the raw response text; it takes no input.
     */
    class LoginTask extends AsyncTask<Bitmap, Integer, String> {

        private String responseBody = "";

        public LoginTask() { }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that a failed request returns "" rather than text left over from an earlier
            // run.
            this.responseBody = "";
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {

            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            try {
                JSONObject jsonRequestBody = new JSONObject("{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}");

                RequestBody requestBody = RequestBody.create(mediaType, jsonRequestBody.toString());

                Request request = new Request.Builder().url(serverUrl + "auth/login").addHeader("Content-Type", "application/json").post(requestBody).build();

                // execute() blocks, which is allowed because doInBackground runs off the main
                // thread; any network, JSON or I/O exception goes to the catch below and leaves
                // responseBody as "".
                Response response = client.newCall(request).execute();

                if (response != null) this.responseBody = response.body().string();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return responseBody;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                JSONObject jsonResponseBody = new JSONObject(result);

                String statusText = jsonResponseBody.getString("status");

                // The token is saved only when status is the string "true" in any letter case; for
                // example {"status":"true","data":{"token":"abc"}} stores "abc" in the field and
                // in the preference store. Any other status shows an error toast in the stored
                // language, and a result that is not a JSON object, such as "" after a failed
                // request, throws JSONException and is only printed.
                if (statusText.equalsIgnoreCase("true")) {
                    JSONObject dataBody = jsonResponseBody.getJSONObject("data");
                    token = dataBody.getString("token");

                    sessionManager.setToken(token);
                } else {
                    if (sessionManager.getLanguage().equals("id")) {
                        Toast.makeText(SplashActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SplashActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Copies a config file from the bundled assets into the app's private files directory, then parses
 * that copy to get the server URL. copyConfigFromAssets must run before readConfig, or readConfig
 * finds no file and returns an empty map. Both methods build the file name from the same string
 * resource. readConfig keys its result by the config_server_url resource, the same key
 * PreferenceStore.setServerUrl writes.
 */
package id.co.cyrezo.telkomindonesia.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import id.co.cyrezo.telkomindonesia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ConfigFileManager {
    private static final String TAG = ConfigFileManager.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void copyConfigFromAssets(Context context) throws IOException {
            // The copy lives in the app's own files, which no other app can rewrite.
            File cfgDir = context.getFilesDir();
            File cfgFile = new File(cfgDir, NetworkUtils.getResourceString(context, R.string.file_config_name));
            // Per the java.io.File API, ownerOnly false makes the file readable and executable by
            // everyone, while writing is limited to the owner.
            cfgFile.setReadable(true, false);
            cfgFile.setWritable(true, true);
            cfgFile.setExecutable(true, false);

            // Not copy if config exists
            if (!cfgFile.exists()) {
                // The asset is opened before the try, so an IOException from open goes straight to
                // the caller; once the try is entered, finally closes both streams.
                InputStream in = context.getAssets().open(NetworkUtils.getResourceString(context, R.string.file_config_name));
                cfgDir.mkdirs();

                String filePath = cfgFile.getPath();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(filePath);

                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }

                    out.flush();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                }
            }
            Log.d(TAG, "Copying file");
    }

    public static Map<String, String> readConfig(final Context context) {
            String singleLine;
            String data = "";

        Map<String, String> config = new HashMap<String, String>();

            File file = new File(context.getFilesDir(), NetworkUtils.getResourceString(context, R.string.file_config_name));

            if (file.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    // Reads one byte at a time while available reports more, turning each byte
                    // into a char; multi-byte text is therefore not decoded as UTF-8.
                    while (fin.available() > 0) {
                        data = data + String.valueOf((char) fin.read());
                    }
                    singleLine = data.split(";")[0];
                    String[] tempSplit = singleLine.split("=");
                    config.put(NetworkUtils.getResourceString(context, R.string.config_server_url), tempSplit[1]);
                }catch (Exception error) {
                    Log.d(TAG, error.toString());
                }finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            Log.d(TAG, "Reading file");
            return config;
    }

}

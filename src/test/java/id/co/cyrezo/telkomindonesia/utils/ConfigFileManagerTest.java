/*
 * Checks ConfigFileManager. copyConfigFromAssets puts the config asset into the app's own files
 * dir under file_config_name, unless a copy is already there. readConfig then parses that copy
 * into a map. Each test prepares the private copy, or a decoy file elsewhere, before making the
 * calls.
 */
package id.co.cyrezo.telkomindonesia.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import id.co.cyrezo.telkomindonesia.R;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFileManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File copy() {
        return new File(context.getFilesDir(), context.getString(R.string.file_config_name));
    }

    @Test
    public void copiesTheAssetIntoTheAppsOwnFilesAndReadsTheServerUrlBack() throws Exception {
        File shared = new File(Environment.getExternalStorageDirectory(),
                "Android/data/id.co.cyrezo.telkomindonesia/" + context.getString(R.string.file_config_name));
        shared.getParentFile().mkdirs();
        FileWriter out = new FileWriter(shared); // any app with storage access may write there
        out.write("url=http://localhost:9/elsewhere/;");
        out.close();
        // Deleting the private copy forces a fresh copy from the asset, so the URL read back must
        // be the asset's and not the one written to external storage.
        copy().delete();
        ConfigFileManager.copyConfigFromAssets(context);
        Map<String, String> config = ConfigFileManager.readConfig(context);
        assertEquals("http://127.0.0.1:8080/api/",
                config.get(NetworkUtils.getResourceString(context, R.string.config_server_url)));
    }

    @Test
    public void keepsAnEarlierCopyAndReadsOnlyUpToTheFirstSemicolon() throws Exception {
        copy().getParentFile().mkdirs();
        FileWriter out = new FileWriter(copy());
        out.write("url=http://localhost:9/x/;other=y;");
        out.close();
        ConfigFileManager.copyConfigFromAssets(context);
        // Only the text before the first semicolon counts, so other=y is dropped; the earlier copy
        // was not replaced by the asset.
        assertEquals("http://localhost:9/x/", ConfigFileManager.readConfig(context).get("server_url"));
    }

    @Test
    public void aLineWithoutEqualsGivesNoUrl() throws Exception {
        copy().getParentFile().mkdirs();
        FileWriter out = new FileWriter(copy());
        out.write("nothing here;");
        out.close();
        // A line without '=' yields no server_url entry and raises no exception.
        assertEquals(null, ConfigFileManager.readConfig(context).get("server_url"));
    }
}

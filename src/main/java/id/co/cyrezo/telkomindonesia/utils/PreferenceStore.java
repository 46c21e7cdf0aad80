/*
 * Stores app strings in the default SharedPreferences under fixed keys. Each setter writes one key
 * and commits it synchronously. getInstance builds a new wrapper on every call, but all instances
 * read and write the same default preferences, so a value written through one is seen by the
 * others. Getters return null for keys that were never set.
 */
package id.co.cyrezo.telkomindonesia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import id.co.cyrezo.telkomindonesia.R;

public class PreferenceStore {
    private Context context;

    private SharedPreferences prefs;
    /**
     * One editor is made and reused; every setter commits it, so no edit stays pending past a
     * single call.
     */
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        this.context = context;

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.prefs.edit();
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    /**
     * The key comes from the config_server_url resource, the same key ConfigFileManager.readConfig
     * uses for its map, so the URL parsed there can be saved here.
     */
    public void setServerUrl(String url) {
        editor.putString(context.getResources().getString(R.string.config_server_url), url);
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is ignored here and in every setter.
        editor.commit();
    }

    public String getWizard() {
        return prefs.getString("wizard", null);
    }

    public void setToken(String token) {
        editor.putString("token", token);
        editor.commit();
    }

    public String getLanguage() {
        return prefs.getString("language", null);
    }

    public void setWizard(String wizard) {
        editor.putString("wizard", wizard);
        editor.commit();
    }

    public String getDashboard() {
        return prefs.getString("dashboard", null);
    }

    public void setLanguage(String language) {
        editor.putString("language", language);
        editor.commit();
    }

    public String getProfile() {
        return prefs.getString("profile", null);
    }

    public void setDashboard(String dashboard) {
        editor.putString("dashboard", dashboard);
        editor.commit();
    }

    public String getPersWizard() {
        return prefs.getString("pers_wizard", null);
    }

    public void setProfile(String profile) {
        editor.putString("profile", profile);
        editor.commit();
    }

    public String getPers() {
        return prefs.getString("pers", null);
    }

    public void setPersWizard(String persWizard) {
        editor.putString("pers_wizard", persWizard);
        editor.commit();
    }

    public String getCsr() {
        return prefs.getString("csr", null);
    }

    public void setPers(String pers) { editor.putString("pers", pers); editor.commit(); }

    public String getInv() {
        return prefs.getString("inv", null);
    }

    public void setCsr(String csr) {
        editor.putString("csr", csr);
        editor.commit();
    }

    public void setInv(String inv) {
        editor.putString("inv", inv);
        editor.commit();
    }
}

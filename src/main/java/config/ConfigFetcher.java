/*
 * Gives the app its remote settings. fetch registers the defaults parsed from the XML resource
 * with FirebaseRemoteConfig, then copies the current app_config string into ConfigStore. The
 * getters read single keys from the same FirebaseRemoteConfig instance. A fresh ConfigStore is
 * opened on each fetch, so a caller only has to supply a context.
 */
package config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telletra.gov.kominfo.cekranmordki.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the remote config, with the in-app defaults of res/xml/remote_config_defaults, and keeps
 * its config JSON in ConfigStore.
 */
public class ConfigFetcher {
    private static final String TAG = ConfigFetcher.class.getSimpleName();
    private final Context context;
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    public ConfigFetcher(Context context) {
        this.context = context;
    }

    public void fetch() {
        remoteConfig.setDefaultsAsync(readDefaults());
        ConfigStore store = new ConfigStore(context);
        store.open();
        store.saveConfig(getConfigJson());
    }

    /** The defaults file holds entry elements, each with a key and a value. */
    private Map<String, Object> readDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String key = null;
            String tag = null;
            // Walks the events in document order and remembers the name of the open element, so
            // its text can be told apart as a key or a value; a value is put under the key read
            // last, so each key element must come before its value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the name at each end tag keeps the whitespace text between elements
                    // from being read as a key or a value.
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error is only logged, and the entries read up to that point are still
            // returned.
            Log.e(TAG, "remote config defaults: " + e.getMessage());
        }
        return defaults;
    }

    public String getConfigJson() {
        return remoteConfig.getString("app_config");
    }

    public String getMinVersion() {
        return remoteConfig.getString("app_min_version");
    }

    public String getLatestVersion() {
        return remoteConfig.getString("app_latest_version");
    }

    public Boolean getDarkModeAll() {
        return remoteConfig.getBoolean("app_dark_mode_all");
    }

    public Boolean getDarkMode() {
        return remoteConfig.getBoolean("app_dark_mode");
    }

    public Boolean getLightMode() {
        return remoteConfig.getBoolean("app_light_mode");
    }
}

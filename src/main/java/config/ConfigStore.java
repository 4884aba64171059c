package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last fetched config JSON; open must run before the other calls.
 */
public class ConfigStore {
    private final Context context;
    private SharedPreferences preferences;

    public ConfigStore(Context context) {
        this.context = context;
    }

    public void open() {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The stored config JSON, or "" when none was stored. */
    public String getConfig() {
        return preferences.getString("config_json", "");
    }

    public void saveConfig(String config) {
        preferences.edit().putString("config_json", config).apply();
    }
}

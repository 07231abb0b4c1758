/*
 * Wraps one private SharedPreferences file, named at construction. It offers string and boolean
 * getters with fixed defaults, and setters that go through save to apply in the background or
 * commit synchronously.
 */
package com.sk.garden.app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储
 */
public class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives "", never null, because the values go straight into request maps.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean commit) {
        // Each put opens its own editor, so two puts are saved separately and not as one atomic
        // change.
        save(preferences.edit().putString(key, value), commit);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(preferences.edit().putBoolean(key, value), commit);
    }

    /**
     * With commit true the value is written to disk before this returns; otherwise it is applied
     * in the background.
     */
    public void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            // commit blocks the calling thread on disk I/O, and its boolean result is ignored
            // here. Both commit and apply update memory at once, so a read right after either one
            // sees the value.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}

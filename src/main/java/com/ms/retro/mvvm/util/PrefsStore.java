package com.ms.retro.mvvm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences interface provides access to a collection of name-value pairs
 */
public class PrefsStore {

    /**
     * Created lazily from the first Context passed in; later contexts are ignored.
     */
    private static PrefsStore instance;

    private SharedPreferences preferences;

    /**
     * All values live in the private "retro" preferences file.
     */
    private PrefsStore(Context context) {
        preferences = context.getSharedPreferences("retro", Context.MODE_PRIVATE);
    }

    /**
     * Singleton
     *
     * @param context context
     * @return the singleton instance
     */
    public static PrefsStore getInstance(Context context) {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads from both creating one.
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Add new or modify an existing {@code int} value in this {@link android.content.SharedPreferences}.
     */
    public void putInt(String key, int value) {
        // commit() writes synchronously, so the caller's thread blocks until the value is on disk.
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Gets one {@code int} value from this {@link android.content.SharedPreferences} if it exist, otherwise return defValue.
     *
     * @param key
     * @param defValue
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Add new or modify an existing {@code boolean} value in this {@link android.content.SharedPreferences}.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Gets one {@code Boolean} value from this {@link android.content.SharedPreferences} if it exist, otherwise return defValue.
     *
     * @param key
     * @param defValue
     */
    public Boolean getBoolean(String key, boolean defValue) {
        // The primitive result is boxed, so the returned Boolean is never null.
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Add new or modify an existing {@code String} value in this {@link android.content.SharedPreferences}.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Gets one {@code String} value from this {@link android.content.SharedPreferences} if it exist, otherwise return defValue.
     *
     * @param key
     * @param defValue
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}

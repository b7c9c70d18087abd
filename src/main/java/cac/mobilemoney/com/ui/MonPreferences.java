/*
 * Static accessors over the default SharedPreferences. The rating helpers store whether rating is
 * enabled and a "later" timestamp. Writes use apply, so they are saved asynchronously and return
 * no success flag.
 */
package cac.mobilemoney.com.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Класс обеспечивает поддержку чтения и записи данных в настройках пользователя
 */
public class MonPreferences {
    private static long getLongPreference(Context context, String key, long def) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(key, def);
    }

    private static void setLongPreference(Context context, String key, long value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply queues the disk write without blocking; a read right after it still sees the new
        // value in memory.
        sp.edit().putLong(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean def) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, def);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean isRatingEnabled(Context context) {
        // Rating is on by default until false is stored.
        return getBooleanPreference(context, "pref_rating_enabled", true);
    }

    public static void setRatingEnabled(Context context, boolean value) {
        setBooleanPreference(context, "pref_rating_enabled", value);
    }

    public static long getRatingLaterTimestamp(Context context) {
        // A missing value reads as 0.
        return getLongPreference(context, "pref_rating_later", 0);
    }

    public static void setRatingLaterTimestamp(Context context, long value) {
        setLongPreference(context, "pref_rating_later", value);
    }
}

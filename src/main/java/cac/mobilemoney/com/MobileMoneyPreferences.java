package cac.mobilemoney.com;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The language the user chose, as a locale tag such as "en_US" or "ar_YE".
 */
public class MobileMoneyPreferences {
    private static final String LANGUAGE_PREF = "pref_language";

    public static void setLanguage(Context context, String language) {
        // apply() writes in the background, but a following getLanguage already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANGUAGE_PREF, language).apply();
    }

    public static String getLanguage(Context context) {
        // "en_US" until the user has chosen a language.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_PREF, "en_US");
    }
}

package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import cac.mobilemoney.com.ApplicationLoader;
import cac.mobilemoney.com.MobileMoneyPreferences;

import java.util.Locale;

/**
 * Applies the stored language to a screen, and recreates the screen when it has changed since. A
 * tab's child screen is left to its parent, which recreates itself and its tabs.
 */
public class DynamicLanguage {
    private String currentLanguage;

    public void onCreate(Activity activity) {
        currentLanguage = MobileMoneyPreferences.getLanguage(activity);
        // A stored "en_US" gives language and country, while "ar" gives the language alone.
        String[] parts = currentLanguage.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Any language but Arabic is recorded as "en".
        ApplicationLoader.lang = "ar".equals(locale.getLanguage()) ? "ar" : "en";
    }

    public void onResume(Activity activity) {
        // Nothing happens before onCreate has stored a language.
        if (!activity.isChild() && currentLanguage != null && !currentLanguage.equals(MobileMoneyPreferences.getLanguage(activity)))
            activity.recreate();
    }
}

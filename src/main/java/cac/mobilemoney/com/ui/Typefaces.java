package cac.mobilemoney.com.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, each read once.
 */
public class Typefaces {
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Null for an empty name (the NONE style) or a font that cannot be read.
     */
    public static Typeface get(Context c, String name) {
        if (name == null || name.length() == 0)
            return null;
        // The lock keeps two threads from reading one font twice or writing the HashMap at the
        // same time.
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                try {
                    cache.put(name, Typeface.createFromAsset(c.getAssets(), name));
                } catch (Exception e) {
                    // A failed font is not cached, so the next call tries it again.
                    return null;
                }
            }
            return cache.get(name);
        }
    }
}

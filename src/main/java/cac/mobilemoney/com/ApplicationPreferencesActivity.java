package cac.mobilemoney.com;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the operator's service number ("networkoperators") and the delivery report ("dlr").
 */
public class ApplicationPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences are kept in the default shared preferences.
        addPreferencesFromResource(R.xml.preferences);
    }
}

/*
 * An activity that finishes as soon as it is created, showing nothing.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

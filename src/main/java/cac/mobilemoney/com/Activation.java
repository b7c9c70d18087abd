package cac.mobilemoney.com;

import android.app.Activity;

// SKELETON: to be written
public class Activation extends Activity {
}

package cac.mobilemoney.com;

import android.app.Activity;

// SKELETON: to be written
public class MON_TO_MON_TR_Request extends Activity {
}

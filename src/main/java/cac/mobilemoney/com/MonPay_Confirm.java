package cac.mobilemoney.com;

import android.app.Activity;

// SKELETON: to be written
public class MonPay_Confirm extends Activity {
}

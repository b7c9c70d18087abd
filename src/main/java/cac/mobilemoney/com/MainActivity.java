package cac.mobilemoney.com;

import android.app.TabActivity;

import cac.mobilemoney.com.engine.ProcessInSMS;

// SKELETON: to be written
public class MainActivity extends TabActivity implements ProcessInSMS.ReceivedDataDelegate {
    public static void setWittingOn() {
    }

    public static void setWittingOff() {
    }

    @Override
    public void onReceiving(String token) {
    }
}

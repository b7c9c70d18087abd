package cac.mobilemoney.com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.adapter.AccountAdapter;

import java.util.ArrayList;

/**
 * The application: keeps the context, the handler that alerts answer through and the current
 * language ("en" or "ar") for the screens.
 */
public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;
    public static volatile Handler handler;
    /**
     * Assigned only from the literals "en" and "ar", which UIUtill compares with ==.
     */
    public static volatile String lang = "en";

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any screen starts, so the static helpers below can use it from
        // anywhere.
        applicationContext = getApplicationContext();
        UIUtill.checkDisplaySize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UIUtill.onDeviceConfigurationChange(newConfig);
    }

    /**
     * Activated once the bank's registration reply has stored the accounts.
     */
    public static boolean isActivated() {
        // Table 1 holds the accounts. No stored account means not activated.
        return !DatabaseFactory.getTransDatabase(applicationContext).GetTableData(1).isEmpty();
    }

    public static Bitmap decodedByte(String input) {
        // Base64.decode throws on text that is not Base64. decodeByteArray returns null when the
        // bytes are not an image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * A new adapter over the stored accounts each call; its list may be added to.
     */
    public static AccountAdapter getSpinnerAccount() {
        return new AccountAdapter(applicationContext, android.R.layout.simple_spinner_item,
                new ArrayList<String>(DatabaseFactory.getTransDatabase(applicationContext).GetTableData(1)));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Without a focused view there is no window token, and the keyboard is left as it is.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static int dptopx(int dp) {
        // Uses the application context's display density.
        return UIUtill.dipToPixels(dp, applicationContext);
    }
}

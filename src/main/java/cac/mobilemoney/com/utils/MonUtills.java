/*
 * These are static helpers for screens. One asks for the runtime permissions that are still
 * missing, and one reads the SIM's country code. A contact import takes two steps:
 * importMobileNumber starts the phone picker with PICK_CONTACT, and the caller passes the returned
 * contact URI to ParsMobileNumber.
 */
package cac.mobilemoney.com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MonUtills {
    /**
     * The request code both contact importers handle in onActivityResult.
     */
    public static final int PICK_CONTACT = 1;

    /**
     * checkAppPerm tests these one by one and asks, with request code 0, for only those not
     * granted.
     */
    private static final String[] APP_PERMISSIONS = {Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    /**
     * Asks for the permissions the app uses that are not granted yet.
     */
    public static void checkAppPerm(Activity activity) {
        List<String> missing = new ArrayList<String>();
        for (String permission : APP_PERMISSIONS)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        // When all are granted, no request is made, so calling this on every start shows nothing
        // after that.
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
    }

    /**
     * A new AtomicReference holding whatever TelephonyManager reports for the SIM is made on each
     * call.
     */
    public static AtomicReference<String> getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new AtomicReference<String>(tm.getSimCountryIso());
    }

    /**
     * Opens the contacts app to pick a phone number.
     */
    public static void importMobileNumber(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, PICK_CONTACT);
    }

    /**
     * The picked contact's number, digits only, its last 9 digits when longer.
     */
    public static String ParsMobileNumber(Context context, Uri contact) {
        // The number stays empty when the query gives no cursor or no row, and then the empty
        // string is returned.
        String number = "";
        Cursor c = context.getContentResolver().query(contact,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            if (c.moveToFirst())
                number = c.getString(0).replaceAll("\\D", "");
            c.close();
        }
        // Those twelve digits keep the last nine, "771234567"; nine or fewer are returned
        // unchanged.
        return number.length() > 9 ? number.substring(number.length() - 9) : number;
    }
}

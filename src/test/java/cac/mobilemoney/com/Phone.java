package cac.mobilemoney.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import cac.mobilemoney.com.engine.SMSReceiver;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the app in tests: the bank's SMS service (texts sent, replies received), the
 * user's taps and typing, and the screens the app opens.
 */
final class Phone {
    /**
     * OPERATOR is both the service number registration sends to and the sender of the bank's
     * replies. PIN appears in sent texts, e.g. "pay2 4321 12 500".
     */
    static final String OPERATOR = "1234";
    static final String PIN = "4321";

    private Phone() {
    }

    /**
     * A fresh app: statics that outlive an Application are reset, the app's permissions granted and
     * overlays allowed.
     */
    static void reset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        clearSent();
        // These statics outlive the Application. Without resetting them, a waiting flag, key or
        // handler left by one test would change the next.
        UIUtill.setWaitingForSms(false);
        SMSReceiver.IsValid = false;
        MobilySetting.Kval = "";
        ApplicationLoader.handler = null;
        ApplicationLoader.lang = "en";
        MainActivity.setWaitingOff();
        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric's IPackageManager has no getSdkSandboxPackageName, which SDK 35 asks for when
        // a TabActivity starts its tab activities while this flag is on.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The flags object is replaced by reflection, so it must be done before any TabActivity
        // starts.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * An SMS arriving from a number, as the telephony stack broadcasts it.
     */
    static void receive(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The receiver reads raw PDUs from "pdus", one byte array per part, decoded by the
        // "format" extra.
        intent.putExtra("pdus", new Object[]{deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the receiver and whatever it posts before the caller asserts.
        idle();
    }

    /**
     * The bank's reply, from the operator number.
     */
    static void reply(String text) {
        receive(OPERATOR, text);
    }

    /**
     * A GSM SMS-DELIVER PDU with a UCS-2 body.
     */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not octets: "1234" gives 4.
        pdu.write(from.length());
        pdu.write(0x81); // unknown type, ISDN numbering
        // An odd number of digits is padded with F so they pair up: "555" becomes "555F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // UCS-2 is written as UTF-16BE, and the length counts octets: "Hi" gives 4. The length is
        // one octet, and a single GSM message body holds at most 140 octets, 70 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /**
     * The text of the last SMS the app sent, or null.
     */
    static String lastSent() {
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Null when nothing was sent since the last clearSent.
        return sent == null ? null : sent.getText();
    }

    static String lastSentTo() {
        // Unlike lastSent, this expects a text to have been sent and fails otherwise.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress();
    }

    static void clearSent() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup takes the screen through create, start and resume, as a launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The next screen the app asked for, which must be the given one, opened.
     */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        assertNotNull("no screen was started", intent);
        // The class name is compared so that a different screen fails here, not later on a cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The app's own Intent is reused, so its extras reach the opened screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The next Intent the app started, from any of its screens or its receiver; null when none.
     */
    static Intent nextIntent() {
        // Each call takes one Intent off the queue. A loop of calls empties it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void tap(Activity screen, int view) {
        View button = screen.findViewById(view);
        assertNotNull("no such view", button);
        button.performClick();
        // Idling after the click runs the work it posted.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The settings screen the app opened to ask for the overlay permission, left with it granted
     * or not.
     */
    static void answerOverlay(Activity screen, boolean granted) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The grant is set before the result arrives, so whatever the screen checks on return sees
        // it.
        ShadowSettings.setCanDrawOverlays(granted);
        // The result code is always RESULT_CANCELED, granted or not.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * The alert the app shows last (UIUtill.ShowAlert).
     */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", dialog);
        // This is the latest dialog, which may already be dismissed. The cast fails if it is not
        // an appcompat AlertDialog.
        return (AlertDialog) dialog;
    }

    static String alertText(AlertDialog alert) {
        return String.valueOf(((android.widget.TextView) alert.findViewById(android.R.id.message)).getText());
    }

    static void answer(boolean yes) {
        alert().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Registers as a new user: the launcher opens Activation, operator 1234 and PIN 4321 are
     * given, and the bank's reply stores two accounts. Returns the profile screen that opens.
     */
    static Cust_profile register() {
        // On an unregistered phone, Login starts Activation at once. The Login screen itself is
        // not used.
        Login login = open(Login.class);
        Activation activation = next(Activation.class);
        type(activation, R.id.txt_act_operator, OPERATOR);
        type(activation, R.id.txt_act_pin, PIN);
        type(activation, R.id.txt_act_pin_repeat, PIN);
        tap(activation, R.id.btn_act_register);
        // This reply gives mobile 771234567 and account 1002003.
        reply("MMA 771234567 1002003");
        // The reply first starts Activation again, and that screen then opens the profile.
        next(Activation.class);
        return next(Cust_profile.class);
    }

    /**
     * Registered, then unlocked with the PIN on the lock screen: the home screen, with the
     * registration's text cleared from the sent ones.
     */
    static MainActivity unlock() {
        register();
        while (nextIntent() != null) ;
        Login login = open(Login.class);
        type(login, R.id.txt_psw, PIN);
        tap(login, R.id.btn_Unlock);
        // Cleared after unlocking, so each test sees only its own texts.
        clearSent();
        return next(MainActivity.class);
    }
}

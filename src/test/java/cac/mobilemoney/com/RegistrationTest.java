/*
 * Robolectric tests for registration on the Activation screen. The operator number and a repeated
 * 4-character PIN produce an "xmma0" SMS, and the PIN is stored encrypted in the default
 * preferences. The bank's "MMA" reply from the operator, while registration is waiting, stores the
 * account numbers, brings Activation back, and leads to the profile screen. Bad input, replies
 * from other numbers, and replies when no registration waits change nothing.
 */
package cac.mobilemoney.com;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.engine.SMSReceiver;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private Context app;

    @Before
    public void setUp() {
        Phone.reset();
        // The context is read after reset, from ApplicationLoader, whose static the app sets up.
        app = ApplicationLoader.applicationContext;
    }

    /**
     * Activation is opened directly here rather than through Login's hand-off.
     */
    private Activation fill(String operator, String pin, String repeat) {
        Activation activation = Phone.open(Activation.class);
        Phone.type(activation, R.id.txt_act_operator, operator);
        Phone.type(activation, R.id.txt_act_pin, pin);
        Phone.type(activation, R.id.txt_act_pin_repeat, repeat);
        Phone.tap(activation, R.id.btn_act_register);
        return activation;
    }

    /** A new user registers: one "xmma0" SMS, the PIN stored encrypted, the reply stores the accounts and opens the profile. */
    @Test
    public void newUserRegistersAndTheReplyOpensTheProfile() {
        Phone.open(Login.class);
        // The controller is kept so that the Activation intent the reply starts can later be
        // delivered to this same screen with newIntent.
        ActivityController<Activation> screen = Robolectric.buildActivity(Activation.class, Phone.nextIntent()).setup();
        Phone.type(screen.get(), R.id.txt_act_operator, Phone.OPERATOR);
        Phone.type(screen.get(), R.id.txt_act_pin, Phone.PIN);
        Phone.type(screen.get(), R.id.txt_act_pin_repeat, Phone.PIN);
        Phone.tap(screen.get(), R.id.btn_act_register);

        assertEquals(Phone.OPERATOR, Phone.lastSentTo());
        // The text is "xmma0", the PIN, and six digits.
        assertTrue(Phone.lastSent(), Phone.lastSent().matches("xmma0 4321 \\d{6}"));
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("mobilypsw", "");
        // The stored value must exist and must not contain the PIN in plain text.
        assertFalse(stored.isEmpty() || stored.contains(Phone.PIN));
        // With Kval set to the PIN, getMobilyPssword returns the PIN from the stored value.
        MobilySetting.Kval = Phone.PIN;
        assertEquals(Phone.PIN, MobilySetting.getMobilyPssword(app));

        Phone.reply("MMA 771234567 1002003");
        // Table 1 holds the two numbers from the reply, in order.
        assertEquals(Arrays.asList("771234567", "1002003"), DatabaseFactory.getTransDatabase(app).GetTableData(1));
        Intent back = Phone.nextIntent();
        assertEquals(Activation.class.getName(), back.getComponent().getClassName());
        // The delivered intent makes the existing Activation finish, after which Cust_profile is
        // the next screen.
        screen.newIntent(back);
        assertTrue(screen.get().isFinishing());
        Cust_profile profile = Phone.next(Cust_profile.class);
        assertEquals("771234567", ((TextView) profile.findViewById(R.id.txt_primarymobile)).getText().toString());
    }

    /** A PIN not 4 characters, a repeat that differs or no service number: a toast and nothing sent. */
    @Test
    public void badInputIsRefusedWithoutSending() {
        // Each case gives the operator, the PIN, the repeat and the expected toast; 3 and 5
        // characters both fail the length check.
        Object[][] cases = {{"1234", "432", "432", R.string.home_toast_pin_length},
                {"1234", "43210", "43210", R.string.home_toast_pin_length},
                {"1234", "4321", "4322", R.string.home_toast_pin_mismatch},
                {"", "4321", "4321", R.string.home_toast_no_operator}};
        for (Object[] c : cases) {
            fill((String) c[0], (String) c[1], (String) c[2]);
            assertEquals(app.getString((Integer) c[3]), Phone.lastToast());
            // The PIN is used as the assertion message to name the failing case.
            assertNull((String) c[1], Phone.lastSent());
            // A refused attempt does not leave the app waiting for an SMS.
            assertFalse(UIUtill.isWaitingForSms());
        }
    }

    /** An "mma" reply from another number, or when no registration waits, stores nothing and opens nothing. */
    @Test
    public void repliesNotAwaitedAreIgnored() {
        fill(Phone.OPERATOR, Phone.PIN, Phone.PIN);
        while (Phone.nextIntent() != null) ;
        // A reply from 5555 is not accepted, and the app is still waiting for the operator's
        // reply.
        Phone.receive("5555", "MMA 771234567 1002003");
        assertFalse(SMSReceiver.IsValid);
        assertTrue(UIUtill.isWaitingForSms());
        assertFalse(ApplicationLoader.isActivated());
        assertNull(Phone.nextIntent());

        // With the waiting flag turned off, even the operator's reply only shows a toast and
        // activates nothing.
        UIUtill.setWaitingForSms(false);
        Phone.reply("MMA 771234567 1002003");
        assertEquals("please restart Mobile Money app", Phone.lastToast());
        assertFalse(ApplicationLoader.isActivated());
        assertNull(Phone.nextIntent());
    }
}

/*
 * Robolectric tests for a POS purchase started from the unlocked home screen. The purchase screen
 * takes a POS number and an amount and sends a request SMS that includes the PIN. The bank's "OTP
 * PAY" reply then opens MonPay_Confirm, whose OK sends the code back and whose Close sends
 * nothing. Refused input shows a toast and leaves the purchase screen open.
 */
package cac.mobilemoney.com;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private MainActivity home;

    @Before
    public void setUp() {
        Phone.reset();
        home = Phone.unlock();
    }

    /**
     * Each call opens a new purchase screen from home and returns it, so callers can check
     * isFinishing, which the tests expect only when the request is accepted.
     */
    private Req_Purchase_Layout purchase(String pos, String amount) {
        Phone.tap(home, R.id.btn_main_purchase);
        Req_Purchase_Layout screen = Phone.next(Req_Purchase_Layout.class);
        Phone.type(screen, R.id.txtPosNo, pos);
        Phone.type(screen, R.id.txtPos_Am, amount);
        Phone.tap(screen, R.id.btnOK);
        return screen;
    }

    private String text(MonPay_Confirm screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** A POS purchase is requested, and its reply confirmed with the code. */
    @Test
    public void posPurchaseIsRequestedAndConfirmed() {
        assertTrue(purchase("12", "500").isFinishing());
        // The request is "pay2", then the PIN 4321, the POS number 12 and the amount 500.
        assertEquals("pay2 4321 12 500", Phone.lastSent());
        // In "OTP PAY 500 4455*Shop One", 500 is shown as the amount, the text after the star as
        // the POS name, and 4455 is the code that OK sends in "ok2 4321 4455".
        Phone.reply("OTP PAY 500 4455*Shop One");
        MonPay_Confirm confirm = Phone.next(MonPay_Confirm.class);
        assertEquals("500", text(confirm, R.id.txt_amount));
        assertEquals("Shop One", text(confirm, R.id.txt_posname));
        Phone.tap(confirm, R.id.btnOK);
        assertEquals("ok2 4321 4455", Phone.lastSent());
        assertTrue(confirm.isFinishing());
    }

    /** An empty, zero or too large POS number or amount is refused; a reply without the POS name opens nothing; Close sends nothing. */
    @Test
    public void badPurchasesAreRefusedAndCloseSendsNothing() {
        assertFalse(purchase("", "500").isFinishing());
        assertEquals(home.getString(R.string.TxtEnterValiPosNo), Phone.lastToast());
        assertFalse(purchase("12", "0").isFinishing());
        assertEquals(home.getString(R.string.TxtEnterValiPosAm), Phone.lastToast());
        // An 11-digit POS number and an amount of 3000000000 are both refused with the same toasts
        // as empty and zero values.
        assertFalse(purchase("99999999999", "500").isFinishing());
        assertEquals(home.getString(R.string.TxtEnterValiPosNo), Phone.lastToast());
        assertFalse(purchase("12", "3000000000").isFinishing());
        assertEquals(home.getString(R.string.TxtEnterValiPosAm), Phone.lastToast());
        // unlock cleared the sent texts, so null here shows that no refused purchase sent
        // anything.
        assertNull(Phone.lastSent());
        // A reply without a star and a POS name opens no confirmation screen.
        Phone.reply("OTP PAY 500 4455");
        assertNull(Phone.nextIntent());
        Phone.reply("OTP PAY 500 4455*Shop One");
        MonPay_Confirm confirm = Phone.next(MonPay_Confirm.class);
        Phone.tap(confirm, R.id.btnClose);
        assertTrue(confirm.isFinishing());
        assertNull(Phone.lastSent());
    }
}

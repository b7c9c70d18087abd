/*
 * These Robolectric tests drive the account service list shown on the home screen. Each one clicks
 * a row, checks which dialog opens, fills it in through the Phone test helper, and checks the
 * exact text sent and its recipient. The helpers sent and refused capture the two outcomes. Either
 * the text reaches Phone.OPERATOR, the dialog finishes and the home progress shows, or a toast
 * appears with nothing sent and the dialog still open. Row positions 0 to 6 follow the list's
 * order.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    private MainActivity home;

    /**
     * Every test starts from Phone.reset followed by Phone.unlock, and the MainActivity that
     * unlock returns is the home the checks below read.
     */
    @Before
    public void setUp() {
        Phone.reset();
        home = Phone.unlock();
    }

    /**
     * Clicks the row on the list screen that home's LocalActivityManager currently shows, passing
     * the position as both position and id. Returns the screen Phone.next reports as started, so
     * the class argument both types the result and names the expected screen.
     */
    private <T extends Activity> T row(int position, Class<T> screen) {
        ((ListActivity) home.getLocalActivityManager().getCurrentActivity()).getListView()
                .performItemClick(null, position, position);
        return Phone.next(screen);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * The whole expected text must match, and the home progress spinner must be visible; the
     * balance test later sees it hidden once the reply is handled.
     */
    private void sent(Activity dialog, String text) {
        assertEquals(text, Phone.lastSent());
        assertEquals(Phone.OPERATOR, Phone.lastSentTo());
        assertTrue(dialog.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_progress).getVisibility());
    }

    /**
     * Toasts are reset first so lastToast can only come from this refusal. The value doubles as
     * the assertion message, which shows which of several inputs in a loop failed.
     */
    private void refused(Activity dialog, int field, String value, int ok, int toast) {
        ShadowToast.reset();
        Phone.type(dialog, field, value);
        Phone.tap(dialog, ok);
        assertEquals(value, dialog.getString(toast), Phone.lastToast());
        assertNull(value, Phone.lastSent());
        assertFalse(dialog.isFinishing());
    }

    /** Balance: the first of the stored accounts is checked, "bal2" is sent, the BAL reply opens the result. */
    @Test
    public void balanceIsAskedAndTheReplyShown() {
        // Two accounts are listed and the first is checked by default, so OK sends without any
        // selection being made.
        DailogBalRequest dialog = row(0, DailogBalRequest.class);
        RadioGroup accounts = (RadioGroup) dialog.findViewById(R.id.radio_group);
        assertEquals(2, accounts.getChildCount());
        assertTrue(((RadioButton) accounts.getChildAt(0)).isChecked());
        assertEquals("1002003", ((RadioButton) accounts.getChildAt(1)).getText().toString());
        Phone.tap(dialog, R.id.buttonpositive);
        // The 4321 after the command appears in every message here except stop account, which puts
        // the alternative PIN in that place.
        sent(dialog, "bal2 4321");

        // This reply has four fields after BAL. It must hide the progress and open
        // DailogBalResult, which shows the number as "Account ..." and the amount with the
        // currency in lower case.
        Phone.reply("BAL 771234567 5000 YER");
        DailogBalResult result = Phone.next(DailogBalResult.class);
        assertEquals(View.GONE, home.findViewById(R.id.main_progress).getVisibility());
        assertEquals("Account 771234567", text(result, R.id.setting_mobile_header_subtitle));
        assertEquals("5000 yer", text(result, R.id.dialog_sub_title));
        Phone.tap(result, R.id.btnOk);
        assertTrue(result.isFinishing());
    }

    /** A BAL reply with two or four fields opens nothing. */
    @Test
    public void balanceReplyWithAnotherFieldCountOpensNothing() {
        // With three or five fields, neither reply may start any screen.
        Phone.reply("BAL 771234567 5000");
        Phone.reply("BAL 771234567 5000 YER 1");
        assertNull(Phone.nextIntent());
    }

    /** Last transactions: No sends nothing and closes, Yes sends "ltr2"; without overlay permission it asks once that is granted. */
    @Test
    public void lastTransactionsAreAskedOnlyOnYes() {
        Request_Last4Trans ask = row(1, Request_Last4Trans.class);
        // The confirmation comes up as an alert; answering No must finish the screen without
        // sending.
        assertEquals(ask.getString(R.string.TxtLast4TransCnf), Phone.alertText(Phone.alert()));
        Phone.answer(false);
        assertNull(Phone.lastSent());
        assertTrue(ask.isFinishing());

        ask = row(1, Request_Last4Trans.class);
        Phone.answer(true);
        sent(ask, "ltr2 4321");

        // Sent texts are cleared so the third round proves its own send. With overlay drawing
        // denied the screen stays open, and granting it must add exactly one shown dialog before
        // Yes sends.
        Phone.clearSent();
        ShadowSettings.setCanDrawOverlays(false);
        int shown = ShadowDialog.getShownDialogs().size();
        ask = row(1, Request_Last4Trans.class);
        assertFalse(ask.isFinishing());
        Phone.answerOverlay(ask, true);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Phone.answer(true);
        sent(ask, "ltr2 4321");
    }

    /** E-mail statement: an invalid address is refused; days and address are sent. */
    @Test
    public void emailStatementSendsDaysAndAddress() {
        DailogEmailRequest dialog = row(2, DailogEmailRequest.class);
        assertEquals("771234567", ((Spinner) dialog.findViewById(R.id.spaccts)).getSelectedItem().toString());
        Spinner days = (Spinner) dialog.findViewById(R.id.fromdate);
        // There are fifteen day choices, and selection 4 is sent as 5, so the sent value is the
        // position plus one.
        assertEquals(15, days.getCount());
        days.setSelection(4);
        refused(dialog, R.id.email, "abc", R.id.buttonpositive, R.string.str_tx33);
        Phone.type(dialog, R.id.email, "a@b.com");
        Phone.tap(dialog, R.id.buttonpositive);
        sent(dialog, "em 4321 5 a@b.com");
    }

    /** PIN change: a 6-digit PIN is refused whole, then the new PIN is sent. */
    @Test
    public void pinChangeSendsTheNewPin() {
        DailogPinRequest dialog = row(3, DailogPinRequest.class);
        refused(dialog, R.id.etOld_MobPwd, "123456", R.id.btnOk, R.string.save_toast_pin_enter);
        Phone.type(dialog, R.id.etOld_MobPwd, "5678");
        Phone.tap(dialog, R.id.btnOk);
        sent(dialog, "pin 4321 5678");
    }

    /** Stop for a period: only 1 to 560 days are sent. */
    @Test
    public void stopForAPeriodSendsTheDays() {
        DailogAltStopPeriodRequest dialog = row(4, DailogAltStopPeriodRequest.class);
        // 0 and 561 lie just outside 1 to 560, and x is not a number; each must get
        // toast_altstopperiod and send nothing.
        for (String days : new String[]{"0", "561", "x"})
            refused(dialog, R.id.txt_altDay, days, R.id.btn_DeactivateNext, R.string.toast_altstopperiod);
        Phone.type(dialog, R.id.txt_altDay, "30");
        Phone.tap(dialog, R.id.btn_DeactivateNext);
        sent(dialog, "stop 4321 30");
    }

    /** Stop account: the alternative PIN must have 4 characters; it is sent with the mobile. */
    @Test
    public void stopAccountSendsTheAlternativePinAndMobile() {
        DailogAltStopRequest dialog = row(5, DailogAltStopRequest.class);
        // The mobile is typed first so that the only fault in the refusal below is the
        // three-character PIN.
        Phone.type(dialog, R.id.txt_xAltMobile, "771234567");
        refused(dialog, R.id.txt_xAltPin, "999", R.id.btn_DeactivateNext, R.string.lang_escAltMessage);
        Phone.type(dialog, R.id.txt_xAltPin, "9999");
        Phone.tap(dialog, R.id.btn_DeactivateNext);
        sent(dialog, "stop 9999 771234567");
    }

    /** ID registration: a short ID is refused, a scanned ID fills the field, the ID is sent. */
    @Test
    public void idRegistrationSendsTheTypedOrScannedId() {
        DailogIDRegistrationRequest dialog = row(6, DailogIDRegistrationRequest.class);
        refused(dialog, R.id.txtIdReg, "AB1", R.id.buttonpositive, R.string.str_tx17);
        // The QR button must start a scan for result with IntentIntegrator's request code and open
        // Scanner_BC. A result holding CD67890 under Intents.Scan.RESULT must then appear in the
        // ID field.
        Phone.tap(dialog, R.id.btn_Qr_code);
        ShadowActivity.IntentForResult scan = shadowOf(dialog).peekNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        Phone.next(Scanner_BC.class);
        shadowOf(dialog).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "CD67890"));
        assertEquals("CD67890", text(dialog, R.id.txtIdReg));
        // The typed ID replaces the scanned one, and only it is sent.
        Phone.type(dialog, R.id.txtIdReg, "AB12345");
        Phone.tap(dialog, R.id.buttonpositive);
        sent(dialog, "id 4321 AB12345");
    }

    /** Cancel closes each dialog and sends nothing. */
    @Test
    public void cancelClosesEachDialog() {
        // Both arrays run in row order, and the null at row 1 skips that row. Each cancel id is
        // one of the four that BassActivity.setCancel looks for.
        Class<?>[] screens = {DailogBalRequest.class, null, DailogEmailRequest.class, DailogPinRequest.class,
                DailogAltStopPeriodRequest.class, DailogAltStopRequest.class, DailogIDRegistrationRequest.class};
        int[] cancels = {R.id.buttonnegative, 0, R.id.buttonnegative, R.id.btnCancel, R.id.cancel, R.id.cancel,
                R.id.buttonnegative};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null)
                continue;
            Activity dialog = row(i, screens[i].asSubclass(Activity.class));
            Phone.tap(dialog, cancels[i]);
            assertTrue(dialog.isFinishing());
        }
        // After all six cancels nothing has been sent and the progress spinner is still hidden.
        assertNull(Phone.lastSent());
        assertEquals(View.GONE, home.findViewById(R.id.main_progress).getVisibility());
    }
}

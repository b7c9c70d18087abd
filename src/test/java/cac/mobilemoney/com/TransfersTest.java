/*
 * Robolectric tests that drive the money screens through the Phone helper and check what each step
 * sends or opens. Each test starts from an unlocked main activity and opens a screen in one of two
 * ways: through the main transfer button, or through a row of the list in tab 1. It then types
 * into fields, taps buttons and checks the outgoing SMS text, its recipient, toasts and started
 * intents. Bank replies are fed in with Phone.reply, and the screen a reply opens is fetched with
 * Phone.next, so the steps in a test depend on running in order. Favourite pickers and the barcode
 * scanner are answered by passing a result intent back through the activity's Robolectric shadow.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    /**
     * Set anew in setUp before every test; both helpers below start from its tab host or its
     * buttons.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before unlock, so the main activity each test uses is obtained after the reset.
        Phone.reset();
        main = Phone.unlock();
    }

    /**
     * Switches to tab 1, clicks the list row at position and returns the activity that click
     * starts, typed as screen; for example, row(3, DailogCashOutRequest.class) opens cash out.
     */
    private <T extends Activity> T row(int position, Class<T> screen) {
        main.getTabHost().setCurrentTab(1);
        // The cast expects tab 1's current activity to be MoneyTransfer_Class; anything else
        // throws ClassCastException.
        ListView list = ((MoneyTransfer_Class) main.getLocalActivityManager().getCurrentActivity()).getListView();
        // No view is passed, and position is used as both position and id.
        list.performItemClick(null, position, position);
        return Phone.next(screen);
    }

    /**
     * Opens the account transfer screen and picks destination entry to: index 1 is the preset
     * account sent as 1002003, and index 2 is "other", which uses the free field in ly_to.
     */
    private ACT_TR_Request accountTransfer(int to) {
        Phone.tap(main, R.id.btn_main_transfer);
        ACT_TR_Request screen = Phone.next(ACT_TR_Request.class);
        ((Spinner) screen.findViewById(R.id.sptcct)).setSelection(to);
        // Lets the spinner's selection callback run before callers type into fields or check
        // ly_to's visibility.
        Phone.idle();
        return screen;
    }

    /**
     * Throws ClassCastException if id does not name a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Account transfer: request, the bank's OTP reply, the confirmation. */
    @Test
    public void accountTransferIsRequestedAndConfirmed() {
        ACT_TR_Request request = accountTransfer(1);
        Phone.type(request, R.id.txt_amount, "100");
        Phone.tap(request, R.id.btn_ok);
        // The message is tfr, then 4321, then 1002003 from spinner index 1, then the typed amount
        // 100.
        assertEquals("tfr 4321 1002003 100", Phone.lastSent());
        assertEquals(Phone.OPERATOR, Phone.lastSentTo());
        // The request screen closes after sending, so the confirmation is opened by the reply, not
        // by this screen.
        assertTrue(request.isFinishing());

        // Reply tokens: OTP TR, source, destination, amount, currency and code; the screen shows
        // "100  yer" (amount, two spaces, lower-cased currency), and OK sends ok2 4321 with the
        // last token, 9911.
        Phone.reply("OTP TR 771234567 1002003 100 YER 9911");
        ACT_TR_Confirm confirm = Phone.next(ACT_TR_Confirm.class);
        assertEquals("771234567", text(confirm, R.id.txt_fromacct));
        assertEquals("1002003", text(confirm, R.id.txt_toacct));
        assertEquals("100  yer", text(confirm, R.id.txt_amount));
        Phone.tap(confirm, R.id.btn_ok);
        assertEquals("ok2 4321 9911", Phone.lastSent());
    }

    /** "Other" shows the free account field, which a bank favourite fills and which is sent. */
    @Test
    public void otherAccountComesFromTheFieldOrABankFavourite() {
        ACT_TR_Request request = accountTransfer(2);
        assertEquals(View.VISIBLE, request.findViewById(R.id.ly_to).getVisibility());
        Phone.tap(request, R.id.img_import);
        Intent pick = Phone.nextIntent();
        // Account favourites are asked for with fav_type "0"; the names test below expects "1" for
        // cash favourites.
        assertEquals(Favorite.class.getName(), pick.getComponent().getClassName());
        assertEquals("tran", pick.getStringExtra("from"));
        assertEquals("0", pick.getStringExtra("fav_type"));
        // The returned acctcode fills txt_toother and replaces 1002003 in the sent message.
        shadowOf(request).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("acctcode", "5550001"));
        assertEquals("5550001", text(request, R.id.txt_toother));

        Phone.type(request, R.id.txt_amount, "100");
        Phone.tap(request, R.id.btn_ok);
        assertEquals("tfr 4321 5550001 100", Phone.lastSent());
    }

    /** An empty amount or "other" with no account is refused; a short OTP reply opens nothing. */
    @Test
    public void accountTransferRefusesMissingValues() {
        ACT_TR_Request request = accountTransfer(1);
        // Nothing has been typed yet, so the amount check is the one that fails.
        Phone.tap(request, R.id.btn_ok);
        assertEquals("Amount must not be empty", Phone.lastToast());

        ((Spinner) request.findViewById(R.id.sptcct)).setSelection(2);
        Phone.idle();
        Phone.type(request, R.id.txt_amount, "100");
        Phone.tap(request, R.id.btn_ok);
        assertEquals("acctNo Validate Error", Phone.lastToast());
        // Neither refused attempt sent a message.
        assertNull(Phone.lastSent());

        // This reply has six tokens, one short of the seven in the accepted reply (the currency is
        // missing), and no screen opens.
        Phone.reply("OTP TR 771234567 1002003 100 9911");
        assertNull(Phone.nextIntent());
    }

    /** Money transfer: request, speed confirmation, then the token screen hands the SMS on. */
    @Test
    public void moneyTransferIsRequestedConfirmedAndItsTokenForwarded() {
        MON_TO_MON_TR_Request request = row(0, MON_TO_MON_TR_Request.class);
        Phone.type(request, R.id.txt_amount, "250");
        Phone.type(request, R.id.txt_firstname, "Ali");
        Phone.type(request, R.id.txt_secondname, "Ahmed");
        Phone.type(request, R.id.txt_thirdname, "Saleh");
        Phone.type(request, R.id.txt_surname, "Omar");
        Phone.tap(request, R.id.btnOK);
        // sp3, 4321, then 771234567, which is not typed here, then the amount and the four names
        // in order.
        assertEquals("sp3 4321 771234567 250 Ali Ahmed Saleh Omar", Phone.lastSent());

        // Reply tokens: OTP SP, code 7788, amount 250, commission 5, then the four names, which
        // the confirmation joins into one line.
        Phone.reply("OTP SP 7788 250 5 ali ahmed saleh omar");
        SPD_TR_Confirm confirm = Phone.next(SPD_TR_Confirm.class);
        assertEquals("ali ahmed saleh omar", text(confirm, R.id.txtname));
        assertEquals("250", text(confirm, R.id.txtamt));
        assertEquals("5", text(confirm, R.id.txtcomm));
        Phone.tap(confirm, R.id.btnOK);
        assertEquals("ok2 4321 7788", Phone.lastSent());

        // The text after "TRANSFER TOKEN:" becomes the token ab12cd, shown in the header and
        // subtitle and drawn as a barcode.
        Phone.reply("TRANSFER TOKEN:ab12cd");
        MON_TO_MON_TR_Confirm token = Phone.next(MON_TO_MON_TR_Confirm.class);
        String header = text(token, R.id.header_subtitle);
        assertTrue(header, header.contains("ab12cd"));
        assertEquals("ab12cd", text(token, R.id.text_dailog_sub_title));
        // Checks only that some bitmap was drawn, not what it encodes.
        assertNotNull(((BitmapDrawable) ((ImageView) token.findViewById(R.id.barcodeImage)).getDrawable()).getBitmap());

        // Eight digits are refused with the error toast and start no intent; nine digits
        // (771234567) are accepted.
        Phone.type(token, R.id.text_mobile, "77123456");
        Phone.tap(token, R.id.btn_ok);
        assertEquals(token.getString(R.string.err_no_MobileNumPleaseMSG), Phone.lastToast());
        assertNull(Phone.nextIntent());
        Phone.type(token, R.id.text_mobile, "771234567");
        Phone.tap(token, R.id.btn_ok);
        Intent sms = Phone.nextIntent();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("771234567", sms.getStringExtra("address"));
        // The SMS body is the whole header text, which carries the token.
        assertEquals(header, sms.getCharSequenceExtra("sms_body").toString());
    }

    /** The import button asks for a cash favourite and fills the four names from it. */
    @Test
    public void moneyTransferImportsTheNamesOfACashFavourite() {
        MON_TO_MON_TR_Request request = row(0, MON_TO_MON_TR_Request.class);
        Phone.tap(request, R.id.img_import);
        Intent pick = Phone.nextIntent();
        assertEquals(Favorite.class.getName(), pick.getComponent().getClassName());
        assertEquals("tran", pick.getStringExtra("from"));
        assertEquals("1", pick.getStringExtra("fav_type"));
        // Each of the four result extras fills the name field of the same name.
        shadowOf(request).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("firstname", "Ali")
                .putExtra("secondname", "Ahmed").putExtra("thirdname", "Saleh").putExtra("surname", "Omar"));
        assertEquals("Ali", text(request, R.id.txt_firstname));
        assertEquals("Ahmed", text(request, R.id.txt_secondname));
        assertEquals("Saleh", text(request, R.id.txt_thirdname));
        assertEquals("Omar", text(request, R.id.txt_surname));
    }

    /** Receive money sends a 6-digit code, refuses a shorter one, and takes a scanned one. */
    @Test
    public void receiveMoneySendsTheCode() {
        ReciveMoney_Request screen = row(1, ReciveMoney_Request.class);
        // Five digits are refused with Pin_Validate; six are needed.
        Phone.type(screen, R.id.txtCodeNo, "12345");
        Phone.tap(screen, R.id.btnOK);
        assertEquals(screen.getString(R.string.Pin_Validate), Phone.lastToast());
        assertNull(Phone.lastSent());

        Phone.tap(screen, R.id.btn_barcode);
        Intent scan = Phone.nextIntent();
        assertEquals(Scanner_BC.class.getName(), scan.getComponent().getClassName());
        // The scanner's Intents.Scan.RESULT fills txtCodeNo, and the code is sent alone with no
        // prefix.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "123456"));
        assertEquals("123456", text(screen, R.id.txtCodeNo));
        Phone.tap(screen, R.id.btnOK);
        assertEquals("123456", Phone.lastSent());
    }

    /** Cash in asks first: No sends nothing, Yes sends "dp"; without overlay permission it asks once that is granted. */
    @Test
    public void cashInSendsOnlyOnYes() {
        // The first opening is answered No, then the screen is opened again to answer Yes.
        row(2, DailogCashInRequest.class);
        Phone.answer(false);
        assertNull(Phone.lastSent());
        row(2, DailogCashInRequest.class);
        assertEquals(main.getString(R.string.strcashindlgMessage), Phone.alertText(Phone.alert()));
        Phone.answer(true);
        assertEquals("dp 4321", Phone.lastSent());

        // Clears earlier messages so the later "dp 4321" check can only pass on a new send.
        Phone.clearSent();
        // With overlays denied, the shown-dialog count is taken first so the prompt that follows
        // the grant can be counted.
        ShadowSettings.setCanDrawOverlays(false);
        int shown = ShadowDialog.getShownDialogs().size();
        DailogCashInRequest asking = row(2, DailogCashInRequest.class);
        // The screen stays open while permission is pending; once it is granted, exactly one more
        // dialog appears, and Yes sends and finishes the screen.
        assertFalse(asking.isFinishing());
        Phone.answerOverlay(asking, true);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Phone.answer(true);
        assertEquals("dp 4321", Phone.lastSent());
        assertTrue(asking.isFinishing());
    }

    /** Cash out sends the amount and refuses "0". */
    @Test
    public void cashOutSendsTheAmount() {
        DailogCashOutRequest screen = row(3, DailogCashOutRequest.class);
        // "0" is refused with str_tx14 and nothing is sent; 300 then sends cw 4321 300.
        Phone.type(screen, R.id.txtcashOut, "0");
        Phone.tap(screen, R.id.buttonpositive);
        assertEquals(screen.getString(R.string.str_tx14), Phone.lastToast());
        assertNull(Phone.lastSent());
        Phone.type(screen, R.id.txtcashOut, "300");
        Phone.tap(screen, R.id.buttonpositive);
        assertEquals("cw 4321 300", Phone.lastSent());
    }
}

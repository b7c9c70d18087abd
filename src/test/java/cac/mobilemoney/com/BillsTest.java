/*
 * These Robolectric tests cover bill payment. Home buttons open BillPayment_Request, whose lookup
 * text is checked, and OTP replies open BillPayment_Confirm, whose rows and confirmation text are
 * checked. Recharge has a screen of its own. The contacts picker is answered by the Contacts
 * provider that pickContact registers, and the favourites screen by a result that pickFavourite
 * builds, so both import paths run inside the test. Each test starts from Phone.reset and
 * Phone.unlock.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /**
     * This is the column the picker's query asks for; query matches on it to decide which value
     * each column gets.
     */
    private static final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private MainActivity home;

    /** The contacts app's phone numbers: one contact, answering the columns asked for. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * One row comes back for any URI or filter: "+967 77-123-4567" in the number column and
         * "Ali" in any other column. The screens' imports must reduce that number to 771234567.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = NUMBER.equals(columns[i]) ? "+967 77-123-4567" : "Ali";
            c.addRow(row);
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Phone.reset();
        home = Phone.unlock();
    }

    /**
     * Taps a home bill button, then types the area (null leaves that field alone, for types
     * without one) and the subscriber number, and presses OK. The screen is returned so callers
     * can check whether it finished.
     */
    private BillPayment_Request bill(int button, String area, String number) {
        Phone.tap(home, button);
        BillPayment_Request screen = Phone.next(BillPayment_Request.class);
        if (area != null) Phone.type(screen, R.id.txtBillAreaNo, area);
        Phone.type(screen, R.id.txtBillSubsNo, number);
        Phone.tap(screen, R.id.btnOK);
        return screen;
    }

    /**
     * Sent texts are cleared before the reply, so any text seen afterwards comes from the
     * confirmation screen alone.
     */
    private BillPayment_Confirm confirm(String reply) {
        Phone.clearSent();
        Phone.reply(reply);
        return Phone.next(BillPayment_Confirm.class);
    }

    /**
     * Scrolling and letting the looper run lays out the row. ListView holds views only for visible
     * rows, so the child index is the position minus the first visible one.
     */
    private String row(ListView list, int i) {
        list.smoothScrollToPosition(i);
        Phone.idle();
        return ((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.txtStatus)).getText().toString();
    }

    /**
     * The started intent must be a phone-number pick. The Contacts provider is registered under
     * that URI's authority before the result returns contact 7, so the screen's query is answered
     * by it.
     */
    static void pickContact(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        Robolectric.setupContentProvider(Contacts.class, pick.getData().getAuthority());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(pick.getData(), 7)));
    }

    /**
     * The screen must have opened Favorite with from=bill and the expected fav_type, which is the
     * BillTypes ordinal as text (Mobile 1, Electricity 2). The result then hands back sub_no and
     * acctcode as the chosen favourite.
     */
    static void pickFavourite(Activity screen, String favType, String number, String area) {
        Intent fav = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Favorite.class.getName(), fav.getComponent().getClassName());
        assertEquals("bill", fav.getStringExtra("from"));
        assertEquals(favType, fav.getStringExtra("fav_type"));
        shadowOf(screen).receiveResult(fav, Activity.RESULT_OK,
                new Intent().putExtra("sub_no", number).putExtra("acctcode", area));
    }

    /** Each home bill button sends its type's lookup. */
    @Test
    public void billRequestSendsTheLookupForItsType() {
        // Electricity sends area then number, while water sends only the number even though an
        // area is typed. Landline, mobile and ADSL take null so no area is typed. The prefixes e2,
        // w2, t2, m2 and net2 differ by type.
        assertTrue(bill(R.id.btn_main_electricity, "12", "445566").isFinishing());
        assertEquals("e2 4321 12 445566", Phone.lastSent());
        assertEquals(Phone.OPERATOR, Phone.lastSentTo());
        bill(R.id.btn_main_water, "3", "7788");
        assertEquals("w2 4321 7788", Phone.lastSent());
        bill(R.id.btn_main_landline, null, "01234567");
        assertEquals("t2 4321 01234567", Phone.lastSent());
        bill(R.id.btn_main_mobile, null, "771234567");
        assertEquals("m2 4321 771234567", Phone.lastSent());
        bill(R.id.btn_main_adsl, null, "01234567");
        assertEquals("net2 4321 01234567", Phone.lastSent());
    }

    /** A wrong length, an empty number or a missing area code is refused. */
    @Test
    public void badBillRequestsGiveTheInvalidInputToast() {
        // Mobile needs exactly 9 digits, so 77123 is refused, and landline hides the area row.
        // Electricity and water with an empty area are both refused, and none of these attempts
        // sends anything.
        String invalid = home.getString(R.string.invalid_input_data);
        assertFalse(bill(R.id.btn_main_mobile, null, "77123").isFinishing());
        assertEquals(invalid, Phone.lastToast());
        assertEquals(View.GONE, bill(R.id.btn_main_landline, null, "").findViewById(R.id.ly_area).getVisibility());
        bill(R.id.btn_main_electricity, "", "445566");
        BillPayment_Request water = bill(R.id.btn_main_water, "", "7788");
        assertFalse(water.isFinishing());
        assertEquals(invalid, Phone.lastToast());
        assertNull(Phone.lastSent());
    }

    /** The favourites button fills number and area code; the contacts button the picked number. */
    @Test
    public void importButtonsFillTheBillNumber() {
        // The favourite fills both fields on electricity, which the sent text proves by carrying
        // area 12 and number 445566.
        Phone.tap(home, R.id.btn_main_electricity);
        BillPayment_Request electricity = Phone.next(BillPayment_Request.class);
        Phone.tap(electricity, R.id.btn_import);
        pickFavourite(electricity, "2", "445566", "12");
        Phone.tap(electricity, R.id.btnOK);
        assertEquals("e2 4321 12 445566", Phone.lastSent());

        Phone.tap(home, R.id.btn_main_mobile);
        BillPayment_Request mobile = Phone.next(BillPayment_Request.class);
        // On the mobile screen, the contact's formatted number arrives as its last nine digits.
        Phone.tap(mobile, R.id.import_contact1);
        pickContact(mobile);
        assertEquals("771234567", ((EditText) mobile.findViewById(R.id.txtBillSubsNo)).getText().toString());
    }

    /** A mobile bill reply shows its rows and OK sends the amount typed in the editable row. */
    @Test
    public void mobileBillConfirmSendsTheTypedAmount() {
        // The reply fields are M for mobile, the number, amount 1500 (shown at row 1) and 8877,
        // which OK sends back before the amount typed in the editable row 2.
        BillPayment_Confirm screen = confirm("OTP M 771234567 1500 8877");
        assertEquals(screen.getString(R.string.b_ym_header),
                ((TextView) screen.findViewById(R.id.dialog_title)).getText().toString());
        ListView list = screen.getListView();
        assertEquals("1500", row(list, 1));
        EditText amount = (EditText) list.getChildAt(2).findViewById(R.id.etxtNumb);
        // The editable row must take focus before typing, as a user's tap would give it.
        assertTrue(amount.requestFocus());
        amount.setText("1500");
        Phone.tap(screen, R.id.btnOK);
        assertEquals("ok 4321 8877 1500", Phone.lastSent());
        assertTrue(screen.isFinishing());
    }

    /** A row recycled for the amount row keeps what is typed in it with that row's item. */
    @Test
    public void recycledRowKeepsTheTypedAmountWithItsItem() {
        BillPayment_Confirm screen = confirm("OTP M 771234567 1500 8877");
        ListView list = screen.getListView();
        // Row 0's view is built first and then reused for position 2, the editable row. After
        // typing and losing focus, a fresh view for position 2 must still show 1500, so the value
        // follows the item and not the recycled view.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(2, row, list);
        EditText amount = (EditText) row.findViewById(R.id.etxtNumb);
        amount.setText("1500");
        amount.getOnFocusChangeListener().onFocusChange(amount, false);
        View fresh = list.getAdapter().getView(2, null, list);
        assertEquals("1500", ((EditText) fresh.findViewById(R.id.etxtNumb)).getText().toString());
        Phone.tap(screen, R.id.btnOK);
        assertEquals("ok 4321 8877 1500", Phone.lastSent());
    }

    /** Electricity, recharge and purchase replies confirm with their code; Close sends nothing. */
    @Test
    public void billRepliesConfirmWithTheirCode() {
        // Each reply type has its own confirmation text. E sends ok with 6655, R sends ok2 with
        // 3322, and "PB 30:5.2" sends only 5.2, the part after the colon. Close finishes the
        // screen without sending.
        Phone.tap(confirm("OTP E 12 Ali 3000 6655"), R.id.btnOK);
        assertEquals("ok 4321 6655", Phone.lastSent());
        Phone.tap(confirm("OTP R yemen 771234567 ok 3322"), R.id.btnOK);
        assertEquals("ok2 4321 3322", Phone.lastSent());
        Phone.tap(confirm("OTP PB 30:5.2"), R.id.btnOK);
        assertEquals("5.2", Phone.lastSent());
        BillPayment_Confirm closed = confirm("OTP E 12 Ali 3000 6655");
        Phone.tap(closed, R.id.btnClose);
        assertTrue(closed.isFinishing());
        assertNull(Phone.lastSent());
    }

    /** An ADSL bill shows its package and pays part of it, refusing an empty amount. */
    @Test
    public void adslBillPaysPartOfTheAmount() {
        // The N reply carries the number, R1, amount 2000, the package "10 gb" (shown in upper
        // case at row 3) and 5544.
        BillPayment_Confirm screen = confirm("OTP N 01234567 R1 2000 10 gb 5544");
        assertEquals("10 GB", row(screen.getListView(), 3));
        // Ticking chk_amt fills the part amount with the full 2000. A blank amount is refused with
        // its own toast, and nothing is sent.
        Phone.tap(screen, R.id.chk_amt);
        EditText part = (EditText) screen.findViewById(R.id.txt_part_amt);
        assertEquals("2000", part.getText().toString());
        part.setText(" ");
        Phone.tap(screen, R.id.btnOK);
        assertEquals(screen.getString(R.string.b_part_payment_empty_err), Phone.lastToast());
        assertNull(Phone.lastSent());
        part.setText("9");
        ((CheckBox) screen.findViewById(R.id.chk_remem)).setChecked(true);
        // The text sent is ok, 4321, 5544, the part amount 9, and 1 for the ticked chk_remem.
        Phone.tap(screen, R.id.btnOK);
        assertEquals("ok 4321 5544 9 1", Phone.lastSent());
    }

    /** Recharge lists the carrier's amounts and sends the chosen one. */
    @Test
    public void rechargeSendsTheChosenAmount() {
        Phone.tap(home, R.id.btn_main_recharge);
        MMRechargeRequest screen = Phone.next(MMRechargeRequest.class);
        Phone.type(screen, R.id.txt_remobile, "711234567");
        Spinner amounts = (Spinner) screen.findViewById(R.id.spinner1);
        // The carrier's list has 11 amounts from 15 to 1270. Position 2 is 40, which goes before
        // the number in "r2 4321 40 711234567".
        assertEquals(11, amounts.getCount());
        assertEquals("15", amounts.getItemAtPosition(0));
        assertEquals("505", amounts.getItemAtPosition(9));
        assertEquals("1270", amounts.getItemAtPosition(10));
        amounts.setSelection(2);
        Phone.tap(screen, R.id.btn_ok);
        assertEquals("r2 4321 40 711234567", Phone.lastSent());
        assertTrue(screen.isFinishing());
    }

    /** Recharge refuses a short number and one outside its carriers. */
    @Test
    public void rechargeRefusesOtherNumbers() {
        Phone.tap(home, R.id.btn_main_recharge);
        MMRechargeRequest screen = Phone.next(MMRechargeRequest.class);
        // 7712 is too short and gets the fixed English toast. 771234567 has the right length but
        // is refused with err_OnlyMobyle, while 711234567 in the test above is accepted.
        Phone.type(screen, R.id.txt_remobile, "7712");
        Phone.tap(screen, R.id.btn_ok);
        assertEquals("Invalid Mobile Number", Phone.lastToast());
        Phone.type(screen, R.id.txt_remobile, "771234567");
        Phone.tap(screen, R.id.btn_ok);
        assertEquals(screen.getString(R.string.err_OnlyMobyle), Phone.lastToast());
        assertFalse(screen.isFinishing());
        assertNull(Phone.lastSent());
    }

    /** Recharge's contacts and favourites buttons fill the number. */
    @Test
    public void rechargeImportsFillTheNumber() {
        Phone.tap(home, R.id.btn_main_recharge);
        MMRechargeRequest screen = Phone.next(MMRechargeRequest.class);
        EditText number = (EditText) screen.findViewById(R.id.txt_remobile);
        // Both buttons write into the same field. The contact gives 771234567, then a Mobile
        // favourite (fav_type 1, no area) overwrites it with 731234567.
        Phone.tap(screen, R.id.rech_imp);
        pickContact(screen);
        assertEquals("771234567", number.getText().toString());
        Phone.tap(screen, R.id.rech_fav);
        pickFavourite(screen, "1", "731234567", null);
        assertEquals("731234567", number.getText().toString());
    }
}

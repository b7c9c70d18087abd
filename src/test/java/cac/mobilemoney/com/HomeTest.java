/*
 * Robolectric tests of the home screen: its three tabs, the buttons that open request screens, a
 * language change made while it is paused, the waiting indicator between a sent request and its
 * reply, the others tab's rows, the exchange-rate list and DummyActivity. Most tests start from
 * Phone.unlock(), which returns the unlocked MainActivity, and then check which screen was started
 * through Phone.nextIntent().
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import cac.mobilemoney.com.ui.ListCurrency;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before each test, so no test depends on state left behind by another.
        Phone.reset();
    }

    private static Activity tab(MainActivity main, int index) {
        // The host creates the tab's activity when the tab is chosen, so the current activity read
        // next belongs to this index.
        main.getTabHost().setCurrentTab(index);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The three tabs switch; each button opens its request screen. */
    @Test
    public void tabsSwitchAndButtonsOpenTheirScreens() {
        MainActivity main = Phone.unlock();
        assertEquals(3, main.getTabWidget().getTabCount());
        assertTrue(tab(main, 0) instanceof AccountTab_Class);
        assertTrue(tab(main, 1) instanceof MoneyTransfer_Class);
        assertTrue(tab(main, 2) instanceof Others_Tab_Class);

        // Each button's intent is recorded as its short class name and its "BT" extra, in button
        // order, so the single assertion fixes both the target screen and the order; a missing
        // extra prints as "null".
        String opened = "";
        for (int id : new int[]{R.id.btn_main_transfer, R.id.btn_main_electricity, R.id.btn_main_landline, R.id.btn_main_water,
                R.id.btn_main_mobile, R.id.btn_main_adsl, R.id.btn_main_recharge, R.id.btn_main_purchase}) {
            Phone.tap(main, id);
            Intent intent = Phone.nextIntent();
            opened += intent.getComponent().getShortClassName() + ":" + intent.getSerializableExtra("BT") + " ";
        }
        assertEquals(".ACT_TR_Request:null .BillPayment_Request:Electricity .BillPayment_Request:LandLine "
                + ".BillPayment_Request:Water .BillPayment_Request:Mobile .BillPayment_Request:ADSL "
                + ".MMRechargeRequest:null .Req_Purchase_Layout:null", opened.trim());
    }

    /** A language chosen while the home screen is away brings it back in that language, its tabs too. */
    @Test
    public void homeScreenAndTabsComeBackInTheChosenLanguage() {
        Phone.unlock();
        // A second home screen is set up on its own; the language is stored through it, and then
        // pause and resume stand in for returning to it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MobileMoneyPreferences.setLanguage(home.get(), "ar_YE");
        home.pause().resume();
        // Work posted during resume runs only once the looper idles, and the activity is read from
        // the controller afterwards.
        Phone.idle();
        MainActivity main = home.get();
        assertEquals("الحسابات", ((TextView) main.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabText)).getText().toString());
        // The tab's own strings resolve in Arabic too, so the tabs follow the new language.
        assertEquals("الرصيد", tab(main, 0).getString(R.string.req_balance));
    }

    /** A sent request shows the waiting indicator, also on a home screen opened later; a reply hides it. */
    @Test
    public void waitingIndicatorShowsUntilTheReply() {
        MainActivity main = Phone.unlock();
        View progress = main.findViewById(R.id.main_progress);
        assertEquals(View.GONE, progress.getVisibility());
        Phone.tap(main, R.id.btn_main_transfer);
        ACT_TR_Request request = Phone.next(ACT_TR_Request.class);
        Phone.type(request, R.id.txt_amount, "500");
        Phone.tap(request, R.id.btn_ok);
        // The OK tap with an amount must have sent a message before the indicator is expected.
        assertNotNull(Phone.lastSent());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // A home screen opened after the send still shows the indicator, so that state outlives
        // the first instance; the reply then hides it on this later one.
        MainActivity again = Phone.open(MainActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.main_progress).getVisibility());
        Phone.reply("Your transfer of 500 YER is done");
        assertEquals(View.GONE, again.findViewById(R.id.main_progress).getVisibility());
    }

    /** The others tab's favourites and profile rows open their screens; contact us opens none. */
    @Test
    public void othersTabRowsOpenTheirScreens() {
        ListView rows = ((ListActivity) tab(Phone.unlock(), 2)).getListView();
        // Row 0 is contact us and starts nothing, row 1 starts Favorite, and row 2 is expected to
        // open Cust_profile.
        rows.performItemClick(null, 0, 0);
        assertNull(Phone.nextIntent());
        rows.performItemClick(null, 1, 1);
        assertEquals(Favorite.class.getName(), Phone.nextIntent().getComponent().getClassName());
        rows.performItemClick(null, 2, 2);
        Phone.next(Cust_profile.class);
    }

    /** The rates in "ex_rate" are listed one a row and OK closes the screen. */
    @Test
    public void exchangeRatesAreListedAndOkCloses() {
        ArrayList<ListCurrency> rates = new ArrayList<>();
        for (String name : new String[]{"USD", "SAR"}) {
            ListCurrency rate = new ListCurrency();
            // Only the m_cname field is set, through reflection, which is all the row title needs.
            ReflectionHelpers.setField(rate, "m_cname", name);
            rates.add(rate);
        }
        Exchange_Rate_Result screen = Phone.open(Exchange_Rate_Result.class, new Intent().putExtra("ex_rate", rates));
        ListView list = screen.getListView();
        assertEquals(2, list.getCount());
        // Row 1 shows "SAR", so the rates are listed in the order they were passed.
        assertEquals("SAR", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.iItemTitle)).getText().toString());
        // Cancel is hidden here, and OK is expected to close the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.btnCancel).getVisibility());
        Phone.tap(screen, R.id.btnOk);
        assertTrue(screen.isFinishing());
    }

    /** DummyActivity closes itself at once. */
    @Test
    public void dummyScreenClosesAtOnce() {
        // The activity is already finishing right after creation.
        assertTrue(Phone.open(DummyActivity.class).isFinishing());
    }
}

/*
 * Robolectric tests that drive the favourites screen, a tab host whose tabs each hold a list
 * activity, through adding, editing, picking and removing payment and transfer favourites. The
 * helpers do the steps a user would take: reach the current tab's list, render a row through its
 * adapter, fill in and confirm the form the list started, then hand the form's result code back to
 * the list. Other helpers choose a type in the list's spinner, open the screen as a one-type
 * picker and delete the first row. save reads the intent the list has just started, so a tap on
 * the add button or on a row's edit icon must come before each call.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test method, so each test starts from whatever state
        // Phone.reset() restores rather than from favourites saved by an earlier test.
        Phone.reset();
    }

    /** The current tab's list; Robolectric gives a tab's activity no getParent() unless set. */
    private static ListActivity tab(Favorite favorite) {
        // The activity comes from the host's LocalActivityManager, so it is whichever tab
        // setCurrentTab chose last; the cast assumes that tab hosts a ListActivity.
        ListActivity list = (ListActivity) favorite.getLocalActivityManager().getCurrentActivity();
        shadowOf(list).setParent(favorite);
        return list;
    }

    private static View row(ListActivity list, int i) {
        // Passing null as the convert view makes the adapter inflate a fresh row, so the texts
        // read back reflect the adapter's current data and not a recycled view.
        return list.getListAdapter().getView(i, null, list.getListView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Fills (id, text pairs) and saves the form the list opened, and hands the list its result. */
    private static void save(ListActivity list, Class<? extends Activity> form, Object... fields) {
        // The assertion makes a test fail here if the list started a different screen; if nothing
        // was started, the null intent fails on getComponent.
        Intent intent = Phone.nextIntent();
        assertEquals(form.getName(), intent.getComponent().getClassName());
        // The form is opened with the very intent the list sent, so any extras the list put there,
        // such as the favourite being edited, reach the form.
        Activity screen = Phone.open(form, intent);
        // fields alternates view ids and texts: three pairs give i = 0, 2, 4, with the ids at even
        // indexes cast to Integer and the texts at odd ones.
        for (int i = 0; i < fields.length; i += 2)
            Phone.type(screen, (Integer) fields[i], (String) fields[i + 1]);
        Phone.tap(screen, R.id.btnOk);
        // The list gets the original intent and the code the form set on OK, but no data intent,
        // so the row checks that follow rely on the list picking up the change without any
        // returned extras.
        shadowOf(list).receiveResult(intent, shadowOf(screen).getResultCode(), null);
    }

    private static int show(ListActivity list, int type) {
        ((Spinner) list.findViewById(R.id.spinner2)).setSelection(type);
        // setSelection alone does not run the spinner's listener; idling lets the list refilter
        // before the count is taken.
        Phone.idle();
        return list.getListAdapter().getCount();
    }

    /** Opened by a request screen for one type: what a click on the first of its rows returns. */
    private static Intent pick(String from, String type, int count) {
        // The extras mimic a request screen opening the picker, and a single tab shows that only
        // the requested type is offered.
        Favorite favorite = Phone.open(Favorite.class, new Intent().putExtra("from", from).putExtra("fav_type", type));
        assertEquals(1, favorite.getTabWidget().getTabCount());
        ListActivity list = tab(favorite);
        assertEquals(count, list.getListAdapter().getCount());
        // A click on position 0 is expected to finish the picker with RESULT_OK and the
        // favourite's fields in its result intent.
        list.getListView().performItemClick(row(list, 0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) favorite).getResultCode());
        return shadowOf((Activity) favorite).getResultIntent();
    }

    private static void remove(ListActivity list) {
        // Removal needs the confirmation answered yes; the zero count assumes the list held
        // exactly one row.
        row(list, 0).findViewById(R.id.iconRemove).performClick();
        Phone.answer(true);
        assertEquals(0, list.getListAdapter().getCount());
    }

    /** From the others tab: a payment favourite is added, listed under its type and all, edited, picked and removed for good. */
    @Test
    public void paymentFavouriteIsAddedEditedAndRemoved() {
        // Tab 2 of the home screen is the others tab, and its row 1 opens favourites.
        MainActivity main = Phone.unlock();
        main.getTabHost().setCurrentTab(2);
        ((ListActivity) main.getLocalActivityManager().getCurrentActivity()).getListView().performItemClick(null, 1, 1);
        Favorite favorite = Phone.next(Favorite.class);
        View payment = favorite.getTabWidget().getChildTabViewAt(0);
        assertEquals("PAYMENT", text(payment, R.id.tabText));
        // The tab image marks the chosen tab: it is hidden while tab 1 is current and shown again
        // once payment is chosen.
        favorite.getTabHost().setCurrentTab(1);
        assertEquals(View.INVISIBLE, payment.findViewById(R.id.tabImg).getVisibility());
        favorite.getTabHost().setCurrentTab(0);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tabImg).getVisibility());

        ListActivity list = tab(favorite);
        // Type 2 is chosen before adding, and the row later reports "Electricity", so the new
        // favourite is stored under that type.
        show(list, 2);
        Phone.tap(favorite, R.id.button1);
        save(list, AddFavorite.class, R.id.fav_title, "Home power", R.id.fav_subscriber, "445566", R.id.fav_areacode, "12");
        assertEquals("Subscriber Number: 445566\nArea code 12", text(row(list, 0), R.id.itemType));
        // The favourite is not listed under type 1 but is listed under 0, so position 0 lists
        // every payment type here.
        assertEquals(0, show(list, 1));
        assertEquals(1, show(list, 0));
        assertEquals("Home power", text(row(list, 0), R.id.itemTitel));
        assertEquals("Electricity", text(row(list, 0), R.id.itemStatus));

        row(list, 0).findViewById(R.id.iconEdit).performClick();
        // Only the subscriber number is retyped; the unchanged title and area code, and a count
        // still at one, show the edit form starts filled and replaces the row.
        save(list, AddFavorite.class, R.id.fav_subscriber, "445577");
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Subscriber Number: 445577\nArea code 12", text(row(list, 0), R.id.itemType));
        // A separate Favorite opened as a bill picker for type 2 returns the area code in
        // "acctcode" and the edited number in "sub_no".
        Intent picked = pick("bill", "2", 1);
        assertEquals("12 445577", picked.getStringExtra("acctcode") + " " + picked.getStringExtra("sub_no"));
        remove(list);
        // A freshly opened favourites screen lists nothing, so the removal outlasts the list that
        // made it.
        assertEquals(0, tab(Phone.open(Favorite.class)).getListAdapter().getCount());
    }

    /** With the tab titles in Arabic, the chosen tab is the one highlighted. */
    @Test
    @Config(qualifiers = "ar")
    public void chosenTabIsHighlightedInArabic() {
        Favorite favorite = Phone.open(Favorite.class);
        View payment = favorite.getTabWidget().getChildTabViewAt(0);
        View transfer = favorite.getTabWidget().getChildTabViewAt(1);
        // The expected title comes from the resources, so it holds whatever Arabic text the "ar"
        // qualifier selects.
        assertEquals(favorite.getString(R.string.payement_title), text(payment, R.id.tabText));
        favorite.getTabHost().setCurrentTab(1);
        // Switching away and back checks that the highlight returns to payment and leaves the
        // transfer tab unmarked.
        favorite.getTabHost().setCurrentTab(0);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tabImg).getVisibility());
        assertEquals(View.INVISIBLE, transfer.findViewById(R.id.tabImg).getVisibility());
    }

    /** Bank and cash transfer favourites are added under their types, edited, picked and removed. */
    @Test
    public void transferFavouritesAreAddedEditedAndRemoved() {
        Favorite favorite = Phone.open(Favorite.class);
        favorite.getTabHost().setCurrentTab(1);
        ListActivity list = tab(favorite);
        Phone.tap(favorite, R.id.button1);
        // A bank favourite needs only a title and an account number, which the row shows with an
        // "Account Number: " prefix.
        save(list, AddFavorite_TR.class, R.id.fav_tr_title, "Brother", R.id.fav_acctno, "1002003");
        assertEquals("Account Number: 1002003", text(row(list, 0), R.id.itemFName));
        // Type 1 lists nothing yet, so the bank favourite sits under type 0; the spinner stays on
        // 1, and the names added next go under type 1.
        assertEquals(0, show(list, 1));
        Phone.tap(favorite, R.id.button1);
        save(list, AddFavorite_TR.class, R.id.fav_fname, "Ali", R.id.fav_sname, "Ahmed", R.id.fav_tname, "Saleh", R.id.fav_srnname, "Hassan");
        row(list, 0).findViewById(R.id.iconEdit).performClick();
        // Only the family name is edited; the row title joins all four names with spaces.
        save(list, AddFavorite_TR.class, R.id.fav_srnname, "Nasser");
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Ali Ahmed Saleh Nasser", text(row(list, 0), R.id.itemTitel));
        // Each picker type gets a different key: type 0 returns the account number in "acctcode",
        // while type 1 returns the edited family name in "surname".
        assertEquals("1002003", pick("tran", "0", 1).getStringExtra("acctcode"));
        assertEquals("Nasser", pick("tran", "1", 1).getStringExtra("surname"));
        // The list still shows type 1, so it is the cash favourite that is removed and the bank
        // one remains under type 0.
        remove(list);
        assertEquals(1, show(list, 0));
        assertEquals(0, show(list, 1));
    }
}

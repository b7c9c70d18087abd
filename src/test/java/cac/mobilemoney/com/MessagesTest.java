/*
 * Robolectric tests for bank replies that arrive as notification messages on the home screen. Each
 * test starts from a registered, unlocked MainActivity with its sent texts cleared. A reply is
 * broadcast as an SMS from the operator number, and the app's alert is answered. The results are
 * then checked in two places: the trans database, and the rows of the notifications popup that
 * opens from the home screen's button.
 */
package cac.mobilemoney.com;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cac.mobilemoney.com.database.DatabaseFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The home screen is rebuilt for each test by setUp and shared by that test's steps.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        // reset has to run before unlock, because registration inside unlock depends on the
        // granted SMS permissions and on cleared statics left behind by earlier tests.
        Phone.reset();
        home = Phone.unlock();
    }

    private ListView popupList() {
        // The popup must already be open, so callers tap the notifications button first. The list
        // is found inside the popup's content view, not in the activity's layout.
        assertTrue(home.notificationMenu.isShowing());
        return (ListView) home.notificationMenu.popup.getContentView().findViewById(R.id.notificationList);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(View row, int view) {
        return ((TextView) row.findViewById(view)).getText().toString();
    }

    /** Any other reply is shown, stored and listed with its time in the notifications popup. */
    @Test
    public void aMessageIsShownStoredAndListed() {
        Phone.reply("Your request is done");
        assertEquals("Your request is done", Phone.alertText(Phone.alert()));
        Phone.answer(true);
        Cursor stored = DatabaseFactory.getTransDatabase(home).getTrans();
        assertEquals("Your request is done", stored.getString(stored.getColumnIndex("message")));

        Phone.tap(home, R.id.btn_main_notifications);
        ListView list = popupList();
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Your request is done", text(row, R.id.tv_menu_notification_popup_message));
        // The time shown in the row must equal the stored DateTime string exactly, so the popup
        // displays the stored value without reformatting it.
        assertEquals(stored.getString(stored.getColumnIndex("DateTime")), text(row, R.id.tv_menu_notification_popup_time));
    }

    /** Removing a message asks first; No keeps it, Yes takes it off the list and out of the store. */
    @Test
    public void removingAMessageAsksFirst() {
        Phone.reply("Your request is done");
        Phone.answer(true);
        Phone.tap(home, R.id.btn_main_notifications);
        ListView list = popupList();
        View row = list.getChildAt(0);
        // button2 in a row is the remove control; clicking it shows the confirmation alert and
        // does not remove the message yet.
        row.findViewById(R.id.button2).performClick();
        assertEquals(home.getString(R.string.menu_notif_alert), Phone.alertText(Phone.alert()));
        Phone.answer(false);
        // The same ListView object is checked after each answer, so the popup must update in place
        // rather than be rebuilt.
        assertEquals(1, list.getCount());

        row.findViewById(R.id.button2).performClick();
        Phone.answer(true);
        assertEquals(0, list.getCount());
        // With its only message removed, getTrans returns null instead of an empty cursor.
        assertNull(DatabaseFactory.getTransDatabase(home).getTrans());
    }

    /** A message that comes while the popup is open appears in it, newest first. */
    @Test
    public void aSecondMessageAppearsInTheOpenPopup() {
        Phone.reply("Your request is done");
        Phone.answer(true);
        Phone.tap(home, R.id.btn_main_notifications);
        // The second reply arrives while the popup is still open, with no second tap on the
        // button.
        Phone.reply("Second message");
        ListView list = popupList();
        assertEquals(2, list.getCount());
        // Child 0 is the newest message, so the list is ordered newest first.
        assertEquals("Second message", text(list.getChildAt(0), R.id.tv_menu_notification_popup_message));
    }
}

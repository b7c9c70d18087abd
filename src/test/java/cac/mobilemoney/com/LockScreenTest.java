/*
 * Robolectric tests of the Login lock screen: the PIN check, the reactivation question and the
 * overlay permission it needs, an alert stacked over another, the language menu, the settings for
 * operator number and delivery report, and the side drawer. setUp registers a phone through
 * Phone.register(), keeps the Cust_profile it returns and drains the intents that registration
 * started, so later nextIntent calls see only what the test itself starts.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Used by the settings test to reach btn_setting.
     */
    private Cust_profile profile;

    @Before
    public void setUp() {
        Phone.reset();
        profile = Phone.register();
        while (Phone.nextIntent() != null) ;
    }

    private Login unlockWith(String pin) {
        Login login = Phone.open(Login.class);
        Phone.type(login, R.id.txt_psw, pin);
        Phone.tap(login, R.id.btn_Unlock);
        return login;
    }

    /**
     * The item is looked up on the toolbar's inflated menu and passed straight to
     * onOptionsItemSelected; the idle lets posted work, such as recreating the screen, finish
     * before the test checks anything.
     */
    private static void menu(Login screen, int item) {
        MenuItem found = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(item);
        assertNotNull(found);
        screen.onOptionsItemSelected(found);
        Phone.idle();
    }

    /** The right PIN opens the home screen and closes the lock screen. */
    @Test
    public void pinUnlocksToTheHomeScreen() {
        assertTrue(unlockWith(Phone.PIN).isFinishing());
        Phone.next(MainActivity.class);
    }

    /** A wrong or empty PIN: "Invalid Login" and the lock screen stays. */
    @Test
    public void wrongOrEmptyPinStaysLocked() {
        // An empty PIN is treated like a wrong one: a toast, no finish and no screen started.
        for (String pin : new String[]{"1111", ""}) {
            Login login = unlockWith(pin);
            assertEquals("Invalid Login", Phone.lastToast());
            assertFalse(login.isFinishing());
            assertNull(Phone.nextIntent());
        }
    }

    /** Retry and Yes clears the accounts and opens Activation. */
    @Test
    public void reactivationYesClearsTheAccounts() {
        Login login = Phone.open(Login.class);
        Phone.tap(login, R.id.retry);
        assertEquals(login.getString(R.string.text_alterActivation), Phone.alertText(Phone.alert()));
        // Yes clears activation, closes the lock screen and starts Activation.
        Phone.answer(true);
        assertFalse(ApplicationLoader.isActivated());
        assertTrue(login.isFinishing());
        Phone.next(Activation.class);
    }

    /** Retry and No leaves the accounts and the lock screen. */
    @Test
    public void reactivationNoLeavesEverything() {
        Login login = Phone.open(Login.class);
        Phone.tap(login, R.id.retry);
        Phone.answer(false);
        assertTrue(ApplicationLoader.isActivated());
        assertFalse(login.isFinishing());
        assertNull(Phone.nextIntent());
    }

    /** Without overlay permission the settings screen is asked for; the alert shows only once it comes back granted. */
    @Test
    public void reactivationAsksForOverlayPermissionFirst() {
        for (boolean granted : new boolean[]{false, true}) {
            // Permission is granted while Login opens so that the launch does not ask for it, then
            // withdrawn so that the retry tap asks instead of showing the alert.
            ShadowSettings.setCanDrawOverlays(true);
            Login login = Phone.open(Login.class);
            ShadowSettings.setCanDrawOverlays(false);
            Phone.tap(login, R.id.retry);
            ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
            assertEquals(5463, asked.requestCode);
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
            assertNull(ShadowDialog.getLatestDialog());

            ShadowSettings.setCanDrawOverlays(granted);
            // Both passes return RESULT_CANCELED, yet only the granted pass shows the alert, so
            // Login decides by checking the permission again and not by the result code.
            shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            if (granted)
                assertEquals(login.getString(R.string.text_alterActivation), Phone.alertText(Phone.alert()));
            else
                assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /** A launch without overlay permission asks for it; back from it, granted or not, the lock screen stays as it was. */
    @Test
    public void launchAsksForOverlayPermissionAndStays() {
        for (boolean granted : new boolean[]{false, true}) {
            ShadowSettings.setCanDrawOverlays(false);
            Login login = Phone.open(Login.class);
            // Whether or not permission is granted on return, no dialog appears and the lock
            // screen stays open.
            Phone.answerOverlay(login, granted);
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(login.isFinishing());
        }
    }

    /** A bank reply shown over the reactivation question: Yes answers the question, and the reply stays. */
    @Test
    public void eachAlertAnswersForItself() {
        Login login = Phone.open(Login.class);
        Phone.tap(login, R.id.retry);
        AlertDialog question = Phone.alert();
        // The reply's alert opens on top of the still-open reactivation question.
        Phone.reply("Your request is done");
        AlertDialog reply = Phone.alert();
        // Yes is clicked on the question, not on the top dialog; only the question closes, the
        // reply stays, and reactivation proceeds.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(question.isShowing());
        assertTrue(reply.isShowing());
        Phone.next(Activation.class);
    }

    /** The menu's Arabic and English recreate the screen in that locale, with its texts, and set ApplicationLoader.lang. */
    @Test
    public void languageMenuSwitchesTheLocale() {
        // An Activation is set up first to show that a screen already open picks up the new
        // language when it resumes.
        ActivityController<Activation> other = Robolectric.buildActivity(Activation.class).setup();
        ActivityController<Login> lock = Robolectric.buildActivity(Login.class).setup();
        Login before = lock.get();
        menu(before, R.id.action_arabic);
        assertEquals("ar_YE", MobileMoneyPreferences.getLanguage(before));
        // The controller now holds a different Login, so the menu choice recreated the screen.
        assertNotSame(before, lock.get());
        assertEquals("ar", lock.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // assertSame passes only if lang holds the same interned String instance as the literal
        // "ar".
        assertSame("ar", ApplicationLoader.lang);
        assertEquals("فتح القفل", ((TextView) lock.get().findViewById(R.id.btn_Unlock)).getText().toString());
        RadioGroup radios = (RadioGroup) Phone.open(DailogBalRequest.class).findViewById(R.id.radio_group);
        // Masking keeps only the horizontal part of the gravity, which must be RIGHT in Arabic.
        assertEquals(Gravity.RIGHT, radios.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        Activation shown = other.get();
        other.pause().resume();
        Phone.idle();
        // Merely resuming the paused Activation, once the looper idles, replaces it with a new
        // instance.
        assertNotSame(shown, other.get());

        menu(lock.get(), R.id.action_english);
        // The old instance still reads the stored preference, so the stored value is not tied to
        // one activity instance.
        assertEquals("en_US", MobileMoneyPreferences.getLanguage(before));
        assertEquals("en", lock.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertSame("en", ApplicationLoader.lang);
        assertEquals("Unlock", ((TextView) lock.get().findViewById(R.id.btn_Unlock)).getText().toString());
    }

    /** The operator number and delivery report set in settings are what requests use. */
    @Test
    public void settingsChooseOperatorAndDeliveryReport() {
        // Both the profile's settings button and the lock screen's settings menu item start the
        // preferences screen.
        Phone.tap(profile, R.id.btn_setting);
        assertEquals(ApplicationPreferencesActivity.class.getName(), Phone.nextIntent().getComponent().getClassName());
        menu(Phone.open(Login.class), R.id.action_settings);
        ApplicationPreferencesActivity settings = Phone.next(ApplicationPreferencesActivity.class);
        EditTextPreference operator = (EditTextPreference) settings.findPreference("networkoperators");
        assertEquals(Phone.OPERATOR, operator.getText());
        operator.setText("5678");
        CheckBoxPreference dlr = (CheckBoxPreference) settings.findPreference("dlr");
        // Each pass sends a balance request: the recipient is the edited operator "5678", and a
        // delivery intent is attached only while the checkbox is on.
        for (boolean on : new boolean[]{true, false}) {
            dlr.setChecked(on);
            Phone.tap(Phone.open(DailogBalRequest.class), R.id.buttonpositive);
            assertEquals("5678", Phone.lastSentTo());
            assertEquals(on, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDeliveryIntent() != null);
        }
    }

    /** The drawer's "questions" item opens QuestionsActivity; the other items open nothing. */
    @Test
    public void drawerQuestionsOpensTheQuestions() {
        Login login = Phone.open(Login.class);
        // The drawer's list is found by walking the window's view tree.
        ListView drawer = find(login.getWindow().getDecorView());
        int opened = 0;
        // Starting at the header count skips the drawer's header rows.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getCount(); i++) {
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, drawer.getItemIdAtPosition(i));
            Phone.idle();
            Intent next = Phone.nextIntent();
            Object item = drawer.getItemAtPosition(i);
            // The questions item is recognised by its name matching the string resource; clicks on
            // all other items must start nothing.
            if (item instanceof PrimaryDrawerItem && login.getString(R.string.side_menu_questions).equals(((PrimaryDrawerItem) item).getName())) {
                assertEquals(QuestionsActivity.class.getName(), next.getComponent().getClassName());
                opened++;
                // QuestionsActivity is built with the intent the drawer started; it lists one row
                // per entry of the questions array, and the first entry contains a question mark
                // followed by a line break.
                QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, next).setup().get();
                String[] faq = login.getResources().getStringArray(R.array.questions);
                assertEquals(faq.length, questions.getListAdapter().getCount());
                assertEquals(faq[0], ((TextView) questions.getListAdapter().getView(0, null, questions.getListView())).getText().toString());
                assertTrue(faq[0].contains("?\n"));
            } else {
                assertNull(next);
            }
        }
        // Exactly one drawer item opened the questions.
        assertEquals(1, opened);
    }

    /**
     * A depth-first search that visits children in index order and returns the first ListView it
     * finds, or null if the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}

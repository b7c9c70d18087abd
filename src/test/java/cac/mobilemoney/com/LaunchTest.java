/*
 * Tests of Login as the launcher: with no stored accounts it finishes and starts Activation, while
 * with one stored number it stays and shows the PIN field, the unlock button, the retry view and
 * the version text.
 */
package cac.mobilemoney.com;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.database.TransDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Phone.reset();
    }

    @Test
    public void launcherSendsAPhoneWithNoAccountsToActivation() {
        Login login = Phone.open(Login.class);
        assertTrue(login.isFinishing());
        Phone.next(Activation.class);
    }

    @Test
    public void launcherShowsTheLockScreenOnceAccountsAreStored() {
        // Inserting one number through the trans database is enough for Login to treat the phone
        // as activated.
        DatabaseFactory.getTransDatabase(ApplicationLoader.applicationContext)
                .InsertData(1, new String[]{"771234567"}, ApplicationLoader.applicationContext, TransDatabase.METOED_Types.NONE);
        Login login = Phone.open(Login.class);
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.txt_psw));
        assertEquals("Unlock", ((Button) login.findViewById(R.id.btn_Unlock)).getText().toString());
        assertNotNull(login.findViewById(R.id.retry));
        assertEquals("Version 0.5.6", ((TextView) login.findViewById(R.id.app_version)).getText().toString());
    }
}

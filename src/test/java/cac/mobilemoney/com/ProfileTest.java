/*
 * Robolectric tests for Cust_profile, the screen on which Phone.register ends. Next stores the
 * primary, land line and ADSL numbers as favourite rows. Short numbers are refused with a toast,
 * and the action bar opens the settings screen. A camera or gallery image goes through CropImage
 * and comes back to the profile. The results are checked through stored(), which reads the
 * favourite rows, and through the widths of the images on the profile, lock, favourites and image
 * viewer screens.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.corp.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Only reset runs here, because each test calls register itself to get the profile screen
        // it returns.
        Phone.reset();
    }

    /** The profile's own numbers as stored: "_id:number" in row order. */
    private static String stored() {
        // The rows are joined as "_id:subscriberno" with spaces, and trim drops the trailing
        // space. For example, three rows give "1:771234567 2:01234567 3:01234568", and no rows
        // give "".
        Cursor c = DatabaseFactory.getTransDatabase(ApplicationLoader.applicationContext).loadProfile_favorite();
        String s = "";
        while (c.moveToNext())
            s += c.getString(c.getColumnIndex("_id")) + ":" + c.getString(c.getColumnIndex("subscriberno")) + " ";
        c.close();
        return s.trim();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int pictureWidth(Activity screen, int id) {
        // Only the bitmap width is compared. The ImageView's drawable must be a BitmapDrawable, or
        // the cast throws.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /** Next stores the three numbers and opens home; reopened, Next updates the same rows. */
    @Test
    public void nextStoresTheNumbersAndUpdatesThemLater() {
        Cust_profile profile = Phone.register();
        // The primary mobile field is filled in from the first number of the bank's reply "MMA
        // 771234567 1002003".
        assertEquals("771234567", text(profile, R.id.txt_primarymobile));
        Phone.type(profile, R.id.txt_favprofile_landline, "01234567");
        Phone.type(profile, R.id.txt_favprofile_adsl, "01234568");
        Phone.tap(profile, R.id.btn_next);
        Phone.next(MainActivity.class);
        // The rows are stored in the order primary, land line, ADSL, with _id values 1, 2 and 3.
        assertEquals("1:771234567 2:01234567 3:01234568", stored());

        // The reopened screen loads the stored ADSL number. The second Next changes only row 2's
        // number and keeps the _id values, so it updates the rows rather than adding new ones.
        profile = Phone.open(Cust_profile.class);
        assertEquals("01234568", text(profile, R.id.txt_favprofile_adsl));
        Phone.type(profile, R.id.txt_favprofile_landline, "01234569");
        Phone.tap(profile, R.id.btn_next);
        assertEquals("1:771234567 2:01234569 3:01234568", stored());
    }

    /** The action bar's right item, the settings icon with its word, opens the settings screen. */
    @Test
    public void actionBarSettingsItemOpensSettings() {
        Cust_profile profile = Phone.register();
        // The settings item's action view is a TextView whose text is the word "Settings", and a
        // click on it starts ApplicationPreferencesActivity.
        View item = shadowOf(profile).getOptionsMenu().findItem(R.id.action_settings).getActionView();
        assertEquals("Settings", ((TextView) item).getText().toString());
        item.performClick();
        Phone.next(ApplicationPreferencesActivity.class);
    }

    /** A short land line or mobile number gives its toast; Skip opens home; nothing is stored. */
    @Test
    public void shortNumbersAndSkipStoreNothing() {
        Cust_profile profile = Phone.register();
        Phone.type(profile, R.id.txt_favprofile_landline, "0123");
        Phone.tap(profile, R.id.btn_next);
        // "0123" has 4 digits, short of the 8 the message asks for.
        assertEquals("Land line number should be 8 digits including city code.", Phone.lastToast());
        // With the land line emptied, the next toast can only come from the mobile check, so an
        // empty land line passes.
        Phone.type(profile, R.id.txt_favprofile_landline, "");
        Phone.type(profile, R.id.txt_primarymobile, "77123");
        Phone.tap(profile, R.id.btn_next);
        assertEquals("Please enter correct Mobile number", Phone.lastToast());
        // Neither refused Next started a screen.
        assertNull(Phone.nextIntent());
        Phone.tap(profile, R.id.lnk_skip);
        Phone.next(MainActivity.class);
        // Skip leaves the favourite table empty, not even holding the primary number.
        assertEquals("", stored());
    }

    /** The camera saves its photo where the profile asked, and that photo is cropped. */
    @Test
    public void cameraPhotoIsCropped() throws Exception {
        Cust_profile profile = Phone.register();
        Phone.tap(profile, R.id.btn_cam);
        Intent capture = Phone.nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test takes the camera's part by writing a 300×200 JPEG to the EXTRA_OUTPUT uri the
        // profile asked for.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = profile.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the profile must read the photo from the uri it supplied.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropping = Phone.nextIntent();
        // CropImage, opened with the profile's cropping intent, sets RESULT_OK during setup; its
        // result intent is then handed back to the profile.
        CropImage crop = Phone.open(CropImage.class, cropping);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The width is dptopx(166), not the source's 300 pixels, so the picture is scaled when it
        // is cropped.
        assertEquals(ApplicationLoader.dptopx(166), pictureWidth(profile, R.id.profile_image));
    }

    /** A gallery image is cropped, stored on Next and shown on the lock screen and favourites. */
    @Test
    public void galleryPictureIsCroppedStoredAndShown() throws Exception {
        Cust_profile profile = Phone.register();
        Phone.type(profile, R.id.profile_user_name_editText, "Ali");
        Phone.type(profile, R.id.native_country_editText, "Yemen");
        Phone.tap(profile, R.id.btn_galary);
        Intent pick = Phone.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a file in the cache directory, returned as a file uri in the
        // result's data.
        File image = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent cropping = Phone.nextIntent();
        CropImage crop = Phone.open(CropImage.class, cropping);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        int side = ApplicationLoader.dptopx(166);
        assertEquals(side, pictureWidth(profile, R.id.profile_image));
        Phone.tap(profile, R.id.btn_next);
        Phone.next(MainActivity.class);

        // After Next, a new Cust_profile shows the stored country. The lock screen and Favorite
        // show the name and the picture, and the favourites picture opens ProfileImageView at the
        // same width.
        assertEquals("Yemen", text(Phone.open(Cust_profile.class), R.id.native_country_editText));
        Login login = Phone.open(Login.class);
        assertEquals("Ali", text(login, R.id.user_name));
        assertEquals(side, pictureWidth(login, R.id.piclogo));
        Favorite favorite = Phone.open(Favorite.class);
        assertEquals("Ali", text(favorite, R.id.textView1));
        Phone.tap(favorite, R.id.img_favpic);
        assertEquals(side, pictureWidth(Phone.next(ProfileImageView.class), R.id.img_display));
    }
}

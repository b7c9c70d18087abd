/*
 * Shows and edits the customer profile: name, country, picture and three saved numbers for mobile,
 * land line and home internet. onCreate binds the views, fills the mobile field from the stored
 * profile id, then loads the stored favorites and profile row unless the saved state holds "name".
 * A gallery pick or camera shot goes through a square crop, and the result is kept as Base64 in
 * picurl. Next validates the numbers, writes the three favorite rows as an add or an update,
 * stores the profile only when a new picture exists, and opens MainActivity; Skip opens it without
 * saving.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.database.TransDatabase;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.CircularImageView;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.corp.CropImageIntentBuilder;
import cac.mobilemoney.com.ui.corp.MediaStoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Cust_profile extends BassActivity {
    Button btnNext, btnSkip;
    CircularImageView profilepic;
    /**
     * Request codes for startActivityForResult: REQUEST_PICTURE for the gallery pick and
     * RESULT_LOAD_IMAGE for the crop, while the camera uses the literal 1888.
     */
    private static int RESULT_LOAD_IMAGE = 1, REQUEST_PICTURE = 2, RESULT_PIC_OK = 3;

    TextView user_name, country_name, txtPrimaryM, txt_favprofile_landline, txt_favprofile_adsl;
    ImageButton btngalary, btncam, btnsetting;
    /**
     * Base64 JPEG of the last cropped picture; it stays null until a crop succeeds, and while
     * null, Next skips setprofile, so name and country are not stored either.
     */
    String picurl = null;
    /**
     * Set by getFavoritesParams to ADD or UPDATE, and passed to every InsertData call for the
     * favorite rows.
     */
    TransDatabase.METOED_Types metoedType;


    private void setStyle() {

        setActionBarTitle(getString(R.string.lang_yourprofile), getString(R.string.lang_title_balance), R.drawable.ic_keyboard_arrow_left_white_24dp, R.drawable.ic_settings_white_24dp);
        UIUtill.setStyle(getApplication(), user_name, UIUtill.TxtStyle.LIGHT);
        UIUtill.setStyle(getApplication(), country_name, UIUtill.TxtStyle.LIGHT);
        UIUtill.setStyle(getApplication(), btnNext, UIUtill.TxtStyle.REGULAR);
        UIUtill.setStyle(getApplication(), btnSkip, UIUtill.TxtStyle.REGULAR);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_profile);
        //Initializes Objects

        btnSkip = (Button) findViewById(R.id.lnk_skip);
        profilepic = (CircularImageView) findViewById(R.id.profile_image);
        // iniViewMode relabels btnSkip, so it relies on btnSkip being found above; a "from" value
        // of "other" turns Skip into Cancel.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String s = bundle.getString("from");
            if (s.equals("other")) {
                iniViewMode();

            }
        }

        btnNext = (Button) findViewById(R.id.btn_next);
        user_name = (TextView) findViewById(R.id.profile_user_name_editText);
        country_name = (TextView) findViewById(R.id.native_country_editText);
        btngalary = (ImageButton) findViewById(R.id.btn_galary);
        btncam = (ImageButton) findViewById(R.id.btn_cam);
        txtPrimaryM = (TextView) findViewById(R.id.txt_primarymobile);
        txt_favprofile_landline = (TextView) findViewById(R.id.txt_favprofile_landline);
        txt_favprofile_adsl = (TextView) findViewById(R.id.txt_favprofile_adsl);

        setStyle();
        // getData runs before loadProfile, so a stored MOBILE favorite later replaces the mobile
        // number taken from the profile id.
        getData();

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("name")) {
                // saved state present: profile is not reloaded
            } else
                loadProfile();

        } else
            loadProfile();


        // Leaves for MainActivity with the shared "trname1" transition and finishes, writing
        // nothing to the database.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Cust_profile.this, btnSkip, "trname1");
                ActivityCompat.startActivity(Cust_profile.this, i, options.toBundle());
                finish();
                return;
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           if (checkInputData()) {
                                               // The list is built before the first InsertData
                                               // call, so metoedType is already set to ADD or
                                               // UPDATE when the rows are written.
                                               for (String[] d : getFavoritesParams())
                                                   DatabaseFactory.getTransDatabase(getApplicationContext()).InsertData(10, d, getApplicationContext(), metoedType);
                                               if (picurl != null)
                                                   setprofile();
                                               Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                               ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Cust_profile.this, btnNext, "trname1");
                                               ActivityCompat.startActivity(Cust_profile.this, i, options.toBundle());
                                               finish();


                                           }
                                       }


                                   }
        );

        btngalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(MediaStoreUtils.getPickImageIntent(Cust_profile.this), REQUEST_PICTURE);
            }
        });
        btncam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes straight to camera.jpg through the FileProvider Uri;
                // onActivityResult matches the 1888 code and reads the same Uri back.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImage());
                startActivityForResult(cameraIntent, 1888);

            }
        });


        btnsetting = (ImageButton) findViewById(R.id.btn_setting);
        btnsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Cust_profile.this, ApplicationPreferencesActivity.class);
                startActivity(i);
            }
        });
    }


    /**
     * Each favorite row's type column is used as an index into FavoritePaymentTypes.values(); the
     * matching view gets the subscriber number as its text and the row _id as its tag. If two rows
     * share a type, the later row wins. The tags later decide update versus add in
     * getFavoritesParams. Only the first profile row is read; a null picture shows the default
     * drawable.
     */
    private void loadProfile() {

        Cursor cr = DatabaseFactory.getTransDatabase(getApplicationContext()).loadProfile_favorite();
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                do {
                    int type = Integer.parseInt(cr.getString(cr.getColumnIndex("type")));
                    if (Favorite.FavoritePaymentTypes.values()[type] == Favorite.FavoritePaymentTypes.ADSL_YEMENNET) {
                        txt_favprofile_adsl.setText(cr.getString(cr.getColumnIndex("subscriberno")));
                        txt_favprofile_adsl.setTag(cr.getString(cr.getColumnIndex("_id")));
                    }
                    if (Favorite.FavoritePaymentTypes.values()[type] == Favorite.FavoritePaymentTypes.LANDLINE) {
                        txt_favprofile_landline.setText(cr.getString(cr.getColumnIndex("subscriberno")));
                        txt_favprofile_landline.setTag(cr.getString(cr.getColumnIndex("_id")));
                    }

                    if (Favorite.FavoritePaymentTypes.values()[type] == Favorite.FavoritePaymentTypes.MOBILE) {
                        txtPrimaryM.setText(cr.getString(cr.getColumnIndex("subscriberno")));
                        txtPrimaryM.setTag(cr.getString(cr.getColumnIndex("_id")));
                    }


                } while (cr.moveToNext());

            }
        }
        if(cr!=null)
        cr.close();

        Cursor curst = DatabaseFactory.getTransDatabase(getApplicationContext()).loadProfile();
        if (curst != null) {
            if (curst.getCount() > 0) {
                curst.moveToFirst();
                String fname = curst.getString(curst.getColumnIndex("profile_name"));
                String pic = curst.getString(curst.getColumnIndex("_pic"));
                String country = curst.getString(curst.getColumnIndex("country"));
                if (fname != null) {
                    user_name.setText(fname);
                }
                if (pic != null) {
                    profilepic.setImageBitmap(ApplicationLoader.decodedByte(pic));
                } else {
                    profilepic.setImageResource(R.drawable.cust_profile_2);
                }
                if (country != null) {
                    country_name.setText(country);

                }

            }

        }
        if(curst!=null)
            curst.close();


    }

    /**
     * Land line and ADSL are optional: empty passes, but 1 to 7 characters fail. Mobile needs at
     * least 9 characters. Only the first failing field is reported and focused. For example, land
     * line "1234567" fails on land line even if mobile is also short; land line "" with mobile
     * "77123" fails on mobile.
     */
    private boolean checkInputData() {
        View errorControl = null;
        if (txt_favprofile_landline.length() < 8 && txt_favprofile_landline.length() > 0) {
            Toast.makeText(getApplicationContext(), "Land line number should be 8 digits including city code.", Toast.LENGTH_LONG).show();
            errorControl = txt_favprofile_landline;
        } else if (txt_favprofile_adsl.length() < 8 && txt_favprofile_adsl.length() > 0) {
            Toast.makeText(getApplicationContext(), "Yemen-Net ADSL number should be 8 digits including city code.", Toast.LENGTH_LONG).show();
            errorControl = txt_favprofile_adsl;
        } else if (txtPrimaryM.length() < 9) {
            Toast.makeText(getApplicationContext(), "Please enter correct Mobile number", Toast.LENGTH_LONG).show();
            errorControl = txtPrimaryM;
        } else {
            return true;
        }
        if (errorControl != null) {
            errorControl.requestFocus();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked or captured images are sent to a 166dp square crop that writes to prof.jpj in the
        // cache dir. Name and country ride along as extras so they can come back with the crop
        // result. The camera saves its photo where it was asked to and hands back no Uri.
        if ((requestCode == REQUEST_PICTURE || requestCode == 1888) && resultCode == RESULT_OK) {
            Uri mImageUri = Uri.fromFile(new File(getCacheDir().getPath() + File.separator + "prof.jpj"));
            CropImageIntentBuilder cropImage = new CropImageIntentBuilder(ApplicationLoader.dptopx(166), ApplicationLoader.dptopx(166), mImageUri);
            cropImage.setSourceImage(requestCode == 1888 ? cameraImage() : data.getData());
            Intent i = cropImage.getIntent(this);
            i.putExtra("user_name", user_name.getText());
            i.putExtra("country_name", country_name.getText());
            startActivityForResult(i, RESULT_LOAD_IMAGE);

        }
        // A finished crop: the returned bitmap is re-encoded as full-quality JPEG in Base64 into
        // picurl, which setprofile stores.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // The crop hands back its bitmap in the "data" extra. Name and country come back under
            // "profilename" and "profilecountry", not under the keys they were sent with.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            profilepic.setImageBitmap(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality before the Base64 encoding.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] image = stream.toByteArray();
            picurl = Base64.encodeToString(image, Base64.DEFAULT);
            user_name.setText(data.getStringExtra("profilename"));
            country_name.setText(data.getStringExtra("profilecountry"));
        }
    }


    /**
     * Builds one row each for mobile, land line and home internet: label, number, type value, then
     * the fixed fields "2", "0" and null. Whether a land line tag exists decides the mode for all
     * three rows. In UPDATE mode each row gets its view's _id tag as a seventh element, so all
     * three views need tags from loadProfile.
     */
    private ArrayList<String[]> getFavoritesParams() {
        ArrayList<String[]> items = new ArrayList<>();
        // Finds the mobile field again if it is still null before reading it.
        if (txtPrimaryM == null)
            txtPrimaryM = (TextView) findViewById(R.id.txt_primarymobile);
        if (txt_favprofile_landline.getTag() != null) {//Update
            items.add(new String[]{"My Mobile NO", txtPrimaryM.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.MOBILE.getValue()), "2", "0", null, txtPrimaryM.getTag().toString()});
            items.add(new String[]{"My Land Line NO", txt_favprofile_landline.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.LANDLINE.getValue()), "2", "0", null, txt_favprofile_landline.getTag().toString()});
            items.add(new String[]{"My Home Internet", txt_favprofile_adsl.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.ADSL_YEMENNET.getValue()), "2", "0", null, txt_favprofile_adsl.getTag().toString()});
            metoedType = TransDatabase.METOED_Types.UPDATE;
        } else {
            items.add(new String[]{"My Mobile NO", txtPrimaryM.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.MOBILE.getValue()), "2", "0", null});
            items.add(new String[]{"My Land Line NO", txt_favprofile_landline.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.LANDLINE.getValue()), "2", "0", null});
            items.add(new String[]{"My Home Internet", txt_favprofile_adsl.getText().toString(), String.valueOf(Favorite.FavoritePaymentTypes.ADSL_YEMENNET.getValue()), "2", "0", null});
            metoedType = TransDatabase.METOED_Types.ADD;
        }
        return items;
    }

    /**
     * Where the camera saves its photo: camera.jpg in the cache dir, shared through FileProvider.
     */
    private Uri cameraImage() {
        return FileProvider.getUriForFile(this, getPackageName() + ".files", new File(getCacheDir(), "camera.jpg"));
    }

    /**
     * Stores the picture, name and country in that order under table code 9, with no add or update
     * mode.
     */
    private void setprofile() {
        String[] data = {picurl, user_name.getText().toString(), country_name.getText().toString()};
        DatabaseFactory.getTransDatabase(getApplicationContext()).InsertData(9, data, getApplicationContext(), TransDatabase.METOED_Types.NONE);
    }

    private void iniViewMode() {

        btnSkip.setText(getString(R.string.title_Cancel));
    }

    /**
     * Fills the mobile field from the "profile_mid" column and closes the cursor; a null cursor
     * leaves the field empty.
     */
    private void getData() {
        final Cursor c = DatabaseFactory.getTransDatabase(getApplicationContext()).geProfmID();
        if (c != null) {

            String mobile = c.getString(c.getColumnIndex("profile_mid"));
            txtPrimaryM.setText(mobile);
            c.close();
        }
    }
}

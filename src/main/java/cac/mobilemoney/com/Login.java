/*
 * Runs the lock screen. If the app is not activated it hands straight over to Activation;
 * otherwise it shows the stored profile name and picture and checks the typed password against the
 * stored one before opening MainActivity. Reactivation goes through an optional overlay-permission
 * detour and then a yes/no alert. The alert's answer reaches this screen through the shared
 * ApplicationLoader.handler, which onClick replaces first. onCreate must bind the views before
 * LoadProf runs and build the toolbar before the drawer that hangs on it. The menu switches the
 * stored language and recreates the screen.
 */
package cac.mobilemoney.com;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.utils.MonUtills;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

public class Login extends AppCompatActivity implements View.OnClickListener {
    /**
     * These view fields are assigned only on the activated path of onCreate; the non-activated
     * path never inflates the layout.
     */
    EditText psw;
    private final DynamicLanguage dynamicLanguage = new DynamicLanguage();
    TextView user_name ;
    ImageView piclogo ;
    LinearLayout pContiner;
    Toolbar toolbar;

    /**
     * Reads the first profile row. If both name and picture are present, it shows them and returns
     * early. Any other case (null cursor, no rows, a missing value) falls through to the default
     * title and logo. The cursor is closed on both paths.
     */
    private void LoadProf(){
        Cursor c = DatabaseFactory.getTransDatabase(getApplicationContext()).loadProfile();
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            String pNm = c.getString(c.getColumnIndex("profile_name"));
            String pic = c.getString(c.getColumnIndex("_pic"));
            if(pNm != null && pic != null){
                user_name.setText(pNm);
                piclogo.setImageBitmap(ApplicationLoader.decodedByte(pic));
                c.close();
                return;
            }
        }
        if (c != null)
            c.close();
        user_name.setText("Mobile Money");
        // The default path swaps the first child of picContainer for a fresh logo ImageView, so
        // the container must hold at least one child.
        pContiner.removeViewAt(0);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        pContiner.addView(logo);
        logo.invalidate();
        pContiner.invalidate();
    }

    /**
     * Finishing here keeps Back from returning to the lock screen once activation is shown.
     */
    private void OpenActiviation(){
        Intent oIntent = new Intent(this, Activation.class);
        startActivity(oIntent);
        finish();
    }

    public void onClick(View v) {
        // Buttons are told apart by comparing against fresh findViewById lookups, so both ids must
        // be in the inflated layout.
        if (v == findViewById(R.id.btn_Unlock)) {
            try {
                // Kval takes the typed text before the comparison, so a failed attempt also
                // overwrites it.
                MobilySetting.Kval = psw.getText().toString();

                // Any exception thrown while reading or comparing the stored password ends in the
                // same Invalid Login toast as a mismatch.
                if (MobilySetting.getMobilyPssword(getBaseContext()).equals(psw.getText().toString())) {

                    Intent oIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(oIntent);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Login", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Invalid Login", Toast.LENGTH_LONG).show();
            }

        } else if (v == findViewById(R.id.retry)) {

            // The shared handler is replaced before any alert can appear, whether immediately or
            // later from onActivityResult. Only a dlgResultYes message resets the account and
            // opens activation. Every message, including a null one, is reported as handled.
            ApplicationLoader.handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null && msg.what == UIUtill.ShowAlert.dlgResultYes) {
                        MobilySetting.getInstance().ReAcct(ApplicationLoader.applicationContext);
                        OpenActiviation();
                    }
                    return true;
                }

            });
            // When the overlay settings screen is launched, the alert waits for onActivityResult
            // with this same 5463 code.
            if(!ifNedPermission(5463)) {
                showAlert();
            }
        }
    }

    private void setStyle(){

    }
    /**
     * The language is saved before recreate() so that dynamicLanguage.onCreate in the rebuilt
     * activity can pick it up.
     */
    private void handelChangeLanguage(String Lang){
        MobileMoneyPreferences.setLanguage(Login.this, Lang);
        recreate();
    }

    /**
     * Depends on ApplicationLoader.handler having been set in onClick, since the alert is given
     * that handler for its answer.
     */
    private void showAlert(){
        UIUtill.ShowAlert.setMobilyAlert(Login.this, getString(R.string.title_alterActivation), getString(R.string.text_alterActivation),
                UIUtill.ShowAlert.DialogType.dlgTypeYesNo, ApplicationLoader.handler);
    }

    /**
     * Returns true only after launching the overlay-permission screen with the given request
     * code; onActivityResult answers 5463, the reactivation's.
     */
    private boolean ifNedPermission(int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canDrawOverlays(this.getApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

    // Falls back to adding a test overlay view when the settings check reports false.
    public static boolean canDrawOverlays(Context context)
    {
        // Below API 23 no permission exists, so the answer is true. From 8.1 on, the settings
        // answer is trusted. Between those levels a false answer is double-checked by trial.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)return true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1)return Settings.canDrawOverlays(context);
        if(Settings.canDrawOverlays(context))return true;
        try
        {
            WindowManager mgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if(mgr==null)return false;
            View viewToAdd = new View(context);
            // The test view is 0x0, not focusable, not touchable and transparent. It uses
            // TYPE_APPLICATION_OVERLAY on 8.0 and TYPE_PHONE before. It is added and at once
            // removed, so nothing stays on screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0,0, Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This does not finish, so Back returns to the lock screen.
     */
    private void openQuestionActivity(){
        Intent oIntent = new Intent(this, QuestionsActivity.class);
        startActivity(oIntent);
    }

    private void setAnimation(){
        Animation an = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        piclogo.setAnimation(an);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the reactivation only a granted overlay permission continues to its alert; a refusal
        // closes this screen. The launch's own request leaves the screen as it is.
        if (requestCode == 5463 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showAlert();
                return;}
            finish();
        }
    }

    /**
     * The header's email line is the app_version string with "0.5.6" appended. The drawer attaches
     * to the toolbar field, so setToolbar must run first.
     */
    private void setNav(){
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.default_profile_bg)
                .addProfiles(
                        new ProfileDrawerItem().withName(getResources().getString(com.mikepenz.materialdrawer.R.string.app_name)).withEmail(getString(R.string.app_version) + "0.5.6").setSelectable(false)
                ).withSelectionListEnabledForSingleProfile(false)
                .build();

        ArrayList<IDrawerItem> drawerItems = new ArrayList<>();

        drawerItems.add(new PrimaryDrawerItem().withName(this.getString(R.string.side_menu_about)).withIcon(R.drawable.ic_info_24dp).withCheckable(false));
        drawerItems.add(new PrimaryDrawerItem().withName(this.getString(R.string.side_menu_help)).withIcon(R.drawable.ic_call_24dp).withCheckable(false));
        drawerItems.add(new PrimaryDrawerItem().withName(this.getString(R.string.side_menu_application_behaviour)).withIcon(R.drawable.ic_event_available_24px).withCheckable(false));
        drawerItems.add(new PrimaryDrawerItem().withName(this.getString(R.string.side_menu_questions)).withIcon(R.drawable.ic_settings_24dp).withCheckable(false));
        drawerItems.add(new DividerDrawerItem());

        new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .withDrawerItems(drawerItems)
                .withTranslucentStatusBar(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                        // Only position 3 has an action. Returning false leaves the drawer's
                        // default click handling, such as closing, in place.
                        switch (position) {
                            case 3:
                                openQuestionActivity();
                                break;
                        }
                        return false;
                    }
                })
                .withCloseOnClick(true)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Applying the stored language before setContentView lets the layout inflate in that
        // locale.
        dynamicLanguage.onCreate(this);

        if (!ApplicationLoader.isActivated()) {
            OpenActiviation();
        } else
        {
            // In this path the result is ignored; if the settings screen is launched, its result
            // goes through onActivityResult, which leaves this screen as it is.
            ifNedPermission(5464);

            MonUtills.checkAppPerm(this);

            try {
                // Any exception from the SIM country lookup or its get() is swallowed, so the
                // toast is simply skipped.
                Toast.makeText(this, MonUtills.getSimCountryIso(this).get(), Toast.LENGTH_LONG).show();
            }catch (Exception ex){

            }

             // The layout is inflated before any findViewById call below.
             setContentView(R.layout.activity_login);
            setStyle();

            UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.user_name), UIUtill.TxtStyle.LIGHT);
            UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.app_version), UIUtill.TxtStyle.LIGHT);

            psw = (EditText) findViewById(R.id.txt_psw);
            user_name = (TextView) findViewById(R.id.user_name);
            piclogo = (ImageView) findViewById(R.id.piclogo);
            pContiner = (LinearLayout) findViewById(R.id.picContainer);

            Button btnUnLock= (Button) findViewById(R.id.btn_Unlock);
            btnUnLock.setOnClickListener(this);
            Button btn_retry= (Button) findViewById(R.id.retry);
            btn_retry.setOnClickListener(this);
            TextView appVersion = (TextView) findViewById(R.id.app_version) ;
            // The version from MobilySetting is filled into the txt_app_version format string.
            appVersion.setText(String.format(getResources().getString(R.string.txt_app_version), MobilySetting.getInstance().getVersion()));

            // Runs after user_name, piclogo and pContiner are bound, since LoadProf writes to all
            // three.
            LoadProf();

            setAnimation();
            setToolbar();
            setNav();
        }
    }

    /**
     * getSupportActionBar is non-null here only because setSupportActionBar has just received the
     * toolbar.
     */
    private void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.side_menu_title);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * The two language items map to the locale codes en_US and ar_YE and recreate the screen.
     * Settings opens preferences and still returns false because lValue stays null. Unknown items
     * return false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        String lValue = null;

        switch (item.getItemId()) {
            case R.id.action_english:
                lValue = "en_US";
                break;

            case R.id.action_arabic:
                lValue = "ar_YE";
                break;

            case R.id.action_settings:
                startActivity(new Intent(Login.this, ApplicationPreferencesActivity.class));
                break;

            default:
                return false;

        }

        if (lValue != null) {
            // Set the new Language of the Application
            handelChangeLanguage(lValue);
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The password field loses focus whenever the screen goes to the background.
        psw.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dynamicLanguage.onResume(this);
    }
}

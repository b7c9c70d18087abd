/*
 * Hosts the favourites screen: a header with the user's profile name and picture read from the
 * transaction database, one or two tabs that each run a favourites list activity, and an add
 * button. Launched with extras, it builds only the tab chosen by the "from" extra ("tran" gives
 * transfers, anything else payments) and forwards all extras to it. Without extras it builds
 * payments at index 0, selected, and transfers at index 1. The add button reads the current tab's
 * activity and its type spinner to open the matching add screen, whose result goes back to that
 * tab.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.CircularImageView;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.UIUtill.TxtStyle;

public class Favorite extends TabActivity {

    TabHost tabHost;
    int selectedService = -1;
    CircularImageView profilepic;
    TextView profileName;
    ImageButton btnadd;
    /**
     * Static, so it is reachable through the class rather than an instance; loadProfile fills it
     * and onDestroy clears it.
     */
    public static Bitmap picCache;

    private void loadProfile() {
        // When no profile row exists, the name and picture keep their layout defaults and picCache
        // is left unchanged.
        Cursor cur = DatabaseFactory.getTransDatabase(getApplicationContext()).loadProfile();
        if (cur != null && cur.getCount() > 0) {
            // Only the first profile row is used; a null name leaves the current text in place.
            cur.moveToFirst();
            String userName = cur.getString(cur.getColumnIndex("profile_name"));
            String userpic = cur.getString(cur.getColumnIndex("_pic"));
            if (userName != null) {
                profileName.setText(userName);
            }
            if (userpic != null) {
                picCache = ApplicationLoader.decodedByte(userpic);
                profilepic.setImageBitmap(picCache);
            } else {
                // A row without a picture shows the default drawable and clears any earlier cached
                // bitmap.
                profilepic.setImageResource(R.drawable.user_pic);
                picCache = null;
            }
        }
        // Closed whenever non-null, including when it has no rows.
        if (cur != null)
            cur.close();
    }

    /**
     * Adds one tab whose id is "tab" followed by its title, with a custom indicator and the given
     * activity as content. Tabs are indexed in the order they are added, which the tab-change
     * listener relies on (0 for payments, 1 for transfers). An unselected tab starts with a grey
     * title and a hidden image.
     */
    private void setFavTab(String tabName , boolean isSelected , Class<?> controller) {
        Intent intent;
        TabHost.TabSpec tabSpec;
        TextView tabTitle;
        ImageView tabImg;
        intent = new Intent(this, controller);
        tabSpec = tabHost.newTabSpec("tab"+tabName);
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_layout,
                (ViewGroup) findViewById(android.R.id.tabs), false);
        tabTitle = ((TextView) view.findViewById(R.id.tabText));
        tabTitle.setText(tabName);
        UIUtill.setStyle(getBaseContext(), tabTitle, TxtStyle.MEDIUM);
        if(!isSelected){
            tabTitle.setTextColor(getResources().getColor(R.color.inactive_tab));
            tabImg = (ImageView) view.findViewById(R.id.tabImg);
            tabImg.setVisibility(View.INVISIBLE);
        }
        tabSpec.setIndicator(view);
        // The launching extras, such as "from" and "fav_type", go on to the tab's activity.
        if(getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }
    private void setStyle() {
        UIUtill.setStyle(getApplication(),
                (TextView) findViewById(R.id.cash_transfer_title),
                TxtStyle.MEDIUM);

        UIUtill.setStyle(getApplication(),
                (TextView) findViewById(R.id.textView1),
                TxtStyle.REGULAR);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only logs; results of the add screens go to the tab activities that start them.
        if (resultCode == RESULT_OK) {
            Log.d("from main", "onActivityResult");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.favorite);

        setStyle();

        profilepic = (CircularImageView) findViewById(R.id.img_favpic);
        profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picture screen with a shared-element transition on profilepic named
                // "trname".
                Intent transitionIntent = new Intent(getApplicationContext(), ProfileImageView.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(Favorite.this, profilepic, "trname");
                ActivityCompat.startActivity(Favorite.this, transitionIntent, options.toBundle());
            }
        });

        tabHost = (TabHost) findViewById(android.R.id.tabhost); // The activity TabHost
        if(getIntent().getExtras() != null){
            String tabTitle;
            Class<?> tabController;
            // Whenever extras exist, "from" must be present, since its value is compared without a
            // null check.
            if(getIntent().getStringExtra("from").equals("tran")){
                tabTitle = getString(R.string.transfer_title);
                tabController = Favorite_TransferList.class;
            }else{
                tabTitle = getString(R.string.payement_title);
                tabController = Favorite_PayementList.class;
            }
            setFavTab(tabTitle, true, tabController);
        }else{
            // Payments is added first, so it is index 0 and the initially shown tab.
            setFavTab(getString(R.string.payement_title), true, Favorite_PayementList.class);
            setFavTab(getString(R.string.transfer_title), false, Favorite_TransferList.class);
        }
        // Recolours the indicators after a switch: the chosen tab gets a white title and a visible
        // image, then the other of indices 0 and 1 gets the grey colour and a hidden image. It
        // reads child views 0 and 1, which both exist in the two-tab layout.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                                            @Override
                                            public void onTabChanged(String tabId) {
                                                View view;
                                                TabWidget tabWidget = (TabWidget) tabHost.findViewById(android.R.id.tabs);
                                                TextView titleView;
                                                ImageView img;
                                                // The id is compared with the payment tab's id, made
                                                // from its title in the current language as in
                                                // setFavTab.
                                                if (("tab" + getString(R.string.payement_title)).equals(tabId)) {
                                                    view = tabWidget.getChildTabViewAt(0);
                                                    titleView
                                                            = (TextView) view.findViewById(R.id.tabText);
                                                    img
                                                            = (ImageView) view.findViewById(R.id.tabImg);
                                                    titleView
                                                            .setTextColor(getResources().getColor(android.R.color.white));
                                                    img.setVisibility(View.VISIBLE);
                                                    // view now points at the other tab, which the lines
                                                    // after this branch deactivate.
                                                    view = tabWidget.getChildTabViewAt(1);
                                                } else {
                                                    view = tabWidget.getChildTabViewAt(1);
                                                    titleView = (TextView) view
                                                            .findViewById(R.id.tabText);
                                                    img
                                                            = (ImageView) view.findViewById(R.id.tabImg);
                                                    titleView
                                                            .setTextColor(getResources().getColor(android.R.color.white));
                                                    img.setVisibility(View.VISIBLE);
                                                    view = tabWidget.getChildTabViewAt(0);
                                                }
                                                titleView = (TextView) view.findViewById(R.id.tabText);
                                                titleView.setTextColor(getResources().getColor(R.color.inactive_tab));
                                                img = (ImageView) view.findViewById(R.id.tabImg);
                                                img.setVisibility(View.INVISIBLE);
                                            }
                                        }
        );

        // profileName is found before loadProfile, which writes the name into it.
        profileName = (TextView) findViewById(R.id.textView1);
        loadProfile();

        btnadd = (ImageButton) findViewById(R.id.button1);

        btnadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity running in the current tab; it is cast to the list class chosen
                // below to read its typeSpinner.
                Activity topActivity = getLocalActivityManager().getCurrentActivity();
                Intent i = null;
                int tabSelected = -1;
                String fromTab = getIntent().getStringExtra("from");
                int tabcount = getTabWidget().getTabCount();

                // With two tabs the current index chooses the screen; with one tab the "from"
                // extra does. Example: from "tran" gives one tab and tabcount 1, so the first test
                // fails and the transfer branch runs; without extras fromTab is null and tab 1
                // picks AddFavorite_TR.
                if((tabHost.getCurrentTab() == 0 && tabcount == 2) || (fromTab != null && fromTab.equals("bill"))){
                    i = new Intent(Favorite.this, AddFavorite.class);
                    tabSelected = ((Favorite_PayementList)topActivity).typeSpinner.getSelectedItemPosition();
                    i.putExtra("from", fromTab);
                } else if ((tabHost.getCurrentTab() == 1 && tabcount == 2) || (fromTab != null && fromTab.equals("tran"))) {
                    i = new Intent(Favorite.this, AddFavorite_TR.class);
                    i.putExtra("method", "add");
                    tabSelected = ((Favorite_TransferList)topActivity).typeSpinner.getSelectedItemPosition();
                }

                i.putExtra("type_srv", tabSelected);
                // Started from the tab's activity with request code 1, so its onActivityResult
                // receives the result and reloads the list on RESULT_OK.
                topActivity.startActivityForResult(i, 1);
            }
        });

    }

    /**
     * The list screens index values() by the stored type number, so each constant's position must
     * equal its value: 2 gives ELECTRICITY.
     */
    public enum FavoritePaymentTypes{
        NONE(0),MOBILE(1),ELECTRICITY(2),LANDLINE(3),ADSL_YEMENNET(4),WATER(5);
        private final int value;
        FavoritePaymentTypes(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Favorite_TransferList indexes values() by both the stored type and the spinner position, so
     * 0 is bank and 1 is cash.
     */
    public enum FavoriteTransferTypes{
        BankTransfer(0),CashTransfer(1);
        private final int value;
        FavoriteTransferTypes(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static bitmap so it is not held after the screen is destroyed.
        picCache = null;
        super.onDestroy();
    }

}

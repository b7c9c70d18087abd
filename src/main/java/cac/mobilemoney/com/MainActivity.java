/*
 * Home screen activity. Static state records whether an SMS reply is awaited. Any screen can
 * switch it through setWaitingOn and setWaitingOff, and the progress view of the most recently
 * resumed instance, held weakly, shows it. onCreate wires the shortcut buttons to their request
 * screens, builds three tabs whose look is refreshed on each change, and registers the screen with
 * ProcessInSMS so that a new message reloads an open notifications popup.
 */
package cac.mobilemoney.com;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cac.mobilemoney.com.engine.ProcessInSMS;
import cac.mobilemoney.com.ui.Bills_Helper;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.NotificationMenu;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.UIUtill.TxtStyle;

import java.lang.ref.WeakReference;

/**
 * Home screen: shortcut buttons for the requests no list opens, the notifications popup, the
 * waiting indicator and the accounts, transfers and others tabs.
 */
public class MainActivity extends TabActivity implements ProcessInSMS.ReceivedDataDelegate {

    /**
     * The waiting state outlives the screen: it is switched by dialogs that have already finished
     * and by the SMS receiver, and is applied to the live screen, if any, and again on resume.
     */
    private static boolean waiting = false;
    /**
     * Weak, so static state does not keep a destroyed screen alive. It is empty before the first
     * resume and after onDestroy.
     */
    private static WeakReference<MainActivity> liveActivity = new WeakReference<MainActivity>(null);

    private final DynamicLanguage dynamicLanguage = new DynamicLanguage();
    TabHost tabHost;
    View progress;
    Button btnNotifications;
    NotificationMenu notificationMenu;

    public static void setWaitingOn() {
        waiting = true;
        // If no home screen is live, the flag is kept and shown on the next resume.
        showWaiting();
    }

    public static void setWaitingOff() {
        waiting = false;
        showWaiting();
    }

    private static void showWaiting() {
        MainActivity activity = liveActivity.get();
        // Skips the view update when no screen is live or its layout is not set yet; the static
        // flag still holds the state.
        if (activity != null && activity.progress != null)
            activity.progress.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one tab the way Favorite.setFavTab does: the indicator comes from tabs_layout and the
     * content is the tab's activity.
     */
    private void addTab(String tabName, Class<?> controller) {
        // Inflated against the tab strip without attaching it, so the TabSpec can take the view as
        // its indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_layout,
                (ViewGroup) findViewById(android.R.id.tabs), false);
        TextView tabTitle = (TextView) view.findViewById(R.id.tabText);
        tabTitle.setText(tabName);
        UIUtill.setStyle(getBaseContext(), tabTitle, TxtStyle.MEDIUM);

        // The tab tag is built from the shown label, so the labels must differ from each other.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + tabName);
        tabSpec.setIndicator(view);
        tabSpec.setContent(new Intent(this, controller));
        tabHost.addTab(tabSpec);
    }

    /**
     * Gives the current tab the active look and the others the inactive one, as Favorite does.
     */
    private void markCurrentTab() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View view = tabWidget.getChildTabViewAt(i);
            // The current tab gets white text and a visible marker image. The others get the
            // inactive colour and an invisible marker, which still keeps its space in the layout.
            boolean current = i == tabHost.getCurrentTab();
            ((TextView) view.findViewById(R.id.tabText)).setTextColor(getResources().getColor(
                    current ? android.R.color.white : R.color.inactive_tab));
            view.findViewById(R.id.tabImg).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void openOnClick(int buttonId, final Class<?> screen, final Bills_Helper.BillTypes billType) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, screen);
                // Only the bill buttons pass a type. The five bill shortcuts all open
                // BillPayment_Request and differ only in "BT".
                if (billType != null)
                    i.putExtra("BT", billType);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicLanguage.onCreate(this);
        setContentView(R.layout.activity_main);

        progress = findViewById(R.id.main_progress);
        // Hands this screen to ProcessInSMS as its ReceivedDataDelegate; onReceiving below is the
        // callback.
        new ProcessInSMS().setDelegate(this);

        openOnClick(R.id.btn_main_transfer, ACT_TR_Request.class, null);
        openOnClick(R.id.btn_main_electricity, BillPayment_Request.class, Bills_Helper.BillTypes.Electricity);
        openOnClick(R.id.btn_main_landline, BillPayment_Request.class, Bills_Helper.BillTypes.LandLine);
        openOnClick(R.id.btn_main_water, BillPayment_Request.class, Bills_Helper.BillTypes.Water);
        openOnClick(R.id.btn_main_mobile, BillPayment_Request.class, Bills_Helper.BillTypes.Mobile);
        openOnClick(R.id.btn_main_adsl, BillPayment_Request.class, Bills_Helper.BillTypes.ADSL);
        openOnClick(R.id.btn_main_recharge, MMRechargeRequest.class, null);
        openOnClick(R.id.btn_main_purchase, Req_Purchase_Layout.class, null);

        btnNotifications = (Button) findViewById(R.id.btn_main_notifications);
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused afterwards.
                if (notificationMenu == null)
                    notificationMenu = new NotificationMenu(MainActivity.this);
                notificationMenu.Show(btnNotifications);
            }
        });

        tabHost = getTabHost();
        addTab(getString(R.string.home_tab_accounts), AccountTab_Class.class);
        addTab(getString(R.string.home_tab_transfers), MoneyTransfer_Class.class);
        addTab(getString(R.string.home_tab_others), Others_Tab_Class.class);
        // Applied once for the initial tab, then again by the listener on every tab change.
        markCurrentTab();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                markCurrentTab();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes this instance the live one, then applies any waiting state that
        // changed while it was hidden.
        liveActivity = new WeakReference<MainActivity>(this);
        showWaiting();
        dynamicLanguage.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup does not outlive the window it is anchored to.
        if (notificationMenu != null)
            notificationMenu.dismiss();
        // Cleared only if it still points to this instance; a newer instance that has already
        // resumed keeps its reference.
        if (liveActivity.get() == this)
            liveActivity.clear();
        super.onDestroy();
    }

    /**
     * Called by ProcessInSMS after a new message is stored; an open popup is reloaded so it shows
     * it.
     */
    @Override
    public void onReceiving(String token) {
        // Only a popup that is showing is refreshed, by dismissing it and showing it again at the
        // same button.
        if (notificationMenu != null && notificationMenu.isShowing()) {
            notificationMenu.dismiss();
            notificationMenu.Show(btnNotifications);
        }
    }
}

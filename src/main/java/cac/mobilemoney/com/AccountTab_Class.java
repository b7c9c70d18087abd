/*
 * A ListActivity lists seven account service requests, each with a name, a hint, an icon and the
 * activity class to open, and passes item taps to a CacItemClickListener. Below the list, a footer
 * holds a four-page tip pager whose dot indicators follow the selected page. onCreate must build
 * the list first, because prepareListofInquery is what sets listView, which the footer step then
 * uses. dynamicLanguage is notified in onCreate and onResume, and onResume also replays the list's
 * alpha animation. A non-cancelable progress dialog is created at the end of onCreate for
 * onActivityResult to show.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cac.mobilemoney.com.ui.CacItemClickListener;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.ListAnimation;
import cac.mobilemoney.com.ui.ServiceItemDescriptions;
import cac.mobilemoney.com.ui.ServicesListItems;
import cac.mobilemoney.com.ui.UIUtill;

import java.util.ArrayList;

public class AccountTab_Class extends ListActivity {
    private int lastPage = 0;
    private ViewGroup bottomPages;
    private ViewPager viewPager;
    /**
     * Page texts indexed by TipOneAdapter position; the array needs at least as many entries as
     * getCount() returns.
     */
    private String[] messages;
    TextView tipone_info;
    private ProgressDialog prg;
    ListView listView;
    private final DynamicLanguage dynamicLanguage = new DynamicLanguage();


    /**
     * Items are added in display order, so each list position maps to the activity class set on
     * the item at that index.
     */
    private ArrayList<ServiceItemDescriptions> getInqueryLink() {
        ArrayList<ServiceItemDescriptions> temp = new ArrayList<ServiceItemDescriptions>();

        // BackBalanceRequest
        ServiceItemDescriptions item1 = new ServiceItemDescriptions();
        item1.setitemName(getString(R.string.req_balance));
        item1.setitemStatus(getString(R.string.req_balance_hint));
        item1.setIcon(R.drawable.renew_selector);
        item1.setactivityshown(DailogBalRequest.class);
        temp.add(item1);

        // Last4Trans
        ServiceItemDescriptions item2 = new ServiceItemDescriptions();
        item2.setitemName(getString(R.string.req_last_four_transaction));
        item2.setitemStatus(getString(R.string.req_currier_home_info));
        item2.setIcon(R.drawable.close_selector);
        item2.setactivityshown(Request_Last4Trans.class);
        temp.add(item2);

        // email
        ServiceItemDescriptions item3 = new ServiceItemDescriptions();
        item3.setitemName(getString(R.string.req_email_statment));
        item3.setitemStatus(getString(R.string.req_email_statment_info));
        item3.setIcon(R.drawable.to_selector);
        item3.setactivityshown(DailogEmailRequest.class);
        temp.add(item3);

        // Pin Request
        ServiceItemDescriptions item4 = new ServiceItemDescriptions();
        item4.setitemName(getString(R.string.req_create_mobilypin));
        item4.setitemStatus(getString(R.string.req_create_mobilypin_info));
        item4.setIcon(R.drawable.home_selector);
        item4.setactivityshown(DailogPinRequest.class);
        temp.add(item4);

        // AltStopPeriodRequest
        ServiceItemDescriptions item5 = new ServiceItemDescriptions();
        item5.setitemName(getString(R.string.req_store_stop_period));
        item5.setitemStatus(getString(R.string.req_store_stop_period_info));
        item5.setIcon(R.drawable.out_selector);
        item5.setactivityshown(DailogAltStopPeriodRequest.class);
        temp.add(item5);

        // AltStopRequest
        ServiceItemDescriptions item6 = new ServiceItemDescriptions();
        item6.setitemName(getString(R.string.req_altstopaccount));
        item6.setitemStatus(getString(R.string.req_altstopaccount_info));
        item6.setIcon(R.drawable.arabic_selector);
        item6.setactivityshown(DailogAltStopRequest.class);
        temp.add(item6);

        // ID registration
        ServiceItemDescriptions item7 = new ServiceItemDescriptions();
        item7.setitemName(getString(R.string.req_regiesterid));
        item7.setitemStatus(getString(R.string.req_regiesterid_info));
        item7.setIcon(R.drawable.in_selector);
        item7.setactivityshown(DailogIDRegistrationRequest.class);
        temp.add(item7);

        ListAnimation.setListAlphaAnimation(listView, getBaseContext());

        return temp;
    }

    /**
     * Builds the adapter from getInqueryLink, installs it and only then fetches the ListView into
     * listView, which onCreate and onResume rely on.
     */
    private void prepareListofInquery() {

        ServicesListItems arrayAdapter = new ServicesListItems(this,
                getInqueryLink());

        // Arrow icons are hidden on every row of this list.
        arrayAdapter.setArrowIconVisible(false);
        setListAdapter(arrayAdapter);
        listView = getListView();
        // Any animation still attached to the list is cleared before the alpha animation is
        // applied again.
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView, getBaseContext());
        listView.setOnItemClickListener(new CacItemClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_OK) {
            prg.show();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_smscode_tabgroup);
        // Called right after setContentView and before any list strings are loaded with getString.
        dynamicLanguage.onCreate(this);

        prepareListofInquery();

        // Last step append the footer

        LayoutInflater myinflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it can be added as a list footer below.
        View footer = myinflate.inflate(R.layout.primitive, null, false);
        tipone_info = (TextView) footer.findViewById(R.id.textView1);
        UIUtill.setStyle(this,
                (TextView) footer.findViewById(R.id.textView1),
                UIUtill.TxtStyle.MEDIUM);

        // Four entries, one for each page of the tip pager.
        messages = new String[]{"Mobile Money", "Rial Mobile", "SabaCash",
                "YCash"};

        // The footer is added with null data and isSelectable false, so tapping it does not act as
        // a list item click.
        listView.addFooterView(footer, null, false);

        // The pager comes from the activity layout, while the dot container comes from the footer
        // view.
        viewPager = (ViewPager) findViewById(R.id.cp__tip_one_pager);

        bottomPages = (ViewGroup) footer.findViewById(R.id.bottom_pages_one);

        // tab one

        viewPager.setAdapter(new TipOneAdapter());

        // An offscreen limit of 1 keeps only the neighbouring pages on each side built; others are
        // removed through destroyItem.
        viewPager.setPageMargin(0);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageSelected(int position) {
                final View current = View.inflate(
                        viewPager.getContext(), R.layout.pageitems, null);

                if (current != null) {
                    // highlight the dot of the selected page
                    int nbPages = bottomPages.getChildCount();
                    for (int i = 0; i < nbPages; i++) {
                        View page = bottomPages.getChildAt(i);
                        // When UIUtill.isJELLY_BEAN() returns -1 the deprecated
                        // setBackgroundDrawable is used; otherwise setBackground, which exists
                        // only from API level 16.
                        if (UIUtill.isJELLY_BEAN() == -1) {
                            if (i != position) {
                                page.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.dot1));
                            } else {
                                page.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.dot3));
                            }
                        } else {
                            if (i != position) {
                                page.setBackground(getResources().getDrawable(
                                        R.drawable.dot1));
                            } else {
                                page.setBackground(getResources().getDrawable(
                                        R.drawable.dot3));
                            }

                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Not cancelable, so the back key cannot dismiss the dialog while it is shown.
        prg = new ProgressDialog(this);
        prg.setMessage(getResources().getString(R.string.loading));
        prg.setCancelable(false);

    }

    // tip one pager
    class TipOneAdapter extends PagerAdapter {

        /**
         * Private, so only the enclosing activity creates the adapter.
         */
        private TipOneAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the page view itself, as returned by instantiateItem, so removing it
            // undoes that add.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Fixed at four pages; this must not exceed messages.length or instantiateItem reads
            // past the array.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates pageitems and shows messages[position] in its description view.
            final View current = View.inflate(container.getContext(),
                    R.layout.pageitems, null);
            TextView tvDescription = (TextView) current
                    .findViewById(R.id.tv_start_description);
            container.addView(current, 0);

            tvDescription.setText(messages[position]);

            UIUtill.setStyle(getBaseContext(), tvDescription,
                    UIUtill.TxtStyle.LIGHT);

            return current;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated view as the page's key object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is dropped here instead of being passed on to PagerAdapter.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list animation is replayed each time the activity returns to the foreground, before
        // the language check runs.
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView, getBaseContext());
        dynamicLanguage.onResume(this);

    }

}

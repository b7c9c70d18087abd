/*
 * Shows a list of three further services (contact, favourites and profile) through a
 * ServicesListItems adapter, with item clicks handed to a CacItemClickListener. onCreate inflates
 * the layout, then prepareListofInquery builds the entries from getInqueryLink and assigns
 * listView, and only afterwards builds a non-cancelable ProgressDialog holding a resource message.
 * onResume relies on listView having been set during onCreate and replays the list's alpha
 * animation each time the screen returns.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import cac.mobilemoney.com.ui.CacItemClickListener;
import cac.mobilemoney.com.ui.ListAnimation;
import cac.mobilemoney.com.ui.ServiceItemDescriptions;
import cac.mobilemoney.com.ui.ServicesListItems;

import java.util.ArrayList;

public class Others_Tab_Class extends ListActivity {
	
	ListView listView;
	private int lastPage=0;
	private ProgressDialog prg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tabdailog_pro);
		prepareListofInquery();
		prg = new ProgressDialog(this);
		prg.setMessage(getResources().getString(R.string.xNoData));
		prg.setCancelable(false);

		
	}
	/**
	 * Three entries in display order; the contact entry gets no activity class, unlike the
	 * favourites and profile entries.
	 */
	private ArrayList<ServiceItemDescriptions> getInqueryLink() {
		ArrayList<ServiceItemDescriptions> lst = new ArrayList<ServiceItemDescriptions>();
	
	    ServiceItemDescriptions obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.Txt_contactus));
		obj.setitemStatus(getString(R.string.Txt_contactus_Servicedata));
		obj.setIcon(R.drawable.settings);
		lst.add(obj); 
		  
	    obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtMe2Fav));
		obj.setitemStatus(getString(R.string.TxtMe2Fav_Servicedata));
		obj.setIcon(R.drawable.favorite);
		obj.setactivityshown(Favorite.class);
		lst.add(obj); 
		
		obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtProfile));
		obj.setitemStatus(getString(R.string.TxtProfile_Servicedata));
		obj.setIcon(R.drawable.profile);
		obj.setactivityshown(Cust_profile.class);
		lst.add(obj); 	
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
	    return lst;
	}

	/**
	 * Mirrors the setup of the transfer list: adapter first, then the ListView is fetched,
	 * animated and given the click listener.
	 */
	private void prepareListofInquery() {
		ServicesListItems custmAdapter = new ServicesListItems(Others_Tab_Class.this, getInqueryLink());
		custmAdapter.setArrowIconVisible(false);
		setListAdapter(custmAdapter);
		listView = getListView();
		listView.clearAnimation();
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
		listView.setOnItemClickListener(new CacItemClickListener(this));
	}
	
	
	
	/**
	 * Replays the fade each time the screen returns; no language helper is used here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		listView.clearAnimation();
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
	}
	
	
}

/*
 * Shows a list of four money-transfer services, each entry holding a title, a status line, an icon
 * and an activity class. onCreate applies the language helper, inflates the layout and calls
 * prepareListofInquery, which builds the entries through getInqueryLink, wraps them in a
 * ServicesListItems adapter and hands item clicks to a CacItemClickListener. The listView field is
 * first assigned inside prepareListofInquery, which onCreate runs before onResume, so onResume can
 * use it. Each resume replays the list's alpha animation and calls the language helper again.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;

import cac.mobilemoney.com.ui.CacItemClickListener;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.ListAnimation;
import cac.mobilemoney.com.ui.ServiceItemDescriptions;
import cac.mobilemoney.com.ui.ServicesListItems;

import java.util.ArrayList;

public class MoneyTransfer_Class extends ListActivity{
	
	/**
	 * Called from both onCreate and onResume, with onCreate's call made before the layout is
	 * inflated.
	 */
	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();
	ListView listView;
	private int lastPage=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dynamicLanguage.onCreate(this);
		setContentView(R.layout.slidemenu);
		prepareListofInquery();
	
	}

	/**
	 * Entries go into the list in the order the adapter receives them; adding, removing or
	 * reordering entries here changes the list the same way.
	 */
	private ArrayList<ServiceItemDescriptions> getInqueryLink() {
		ArrayList<ServiceItemDescriptions> lst = new ArrayList<ServiceItemDescriptions>();
	
		
	    // A fresh object is created for every entry, so the four entries share no state even
	    // though one variable is reused.
	    ServiceItemDescriptions obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtPayAllMoney));
		obj.setitemStatus(getString(R.string.TxtPayAllMoney_Servicedata));
		obj.setIcon(R.drawable.servicemove_ico);
		obj.setactivityshown(MON_TO_MON_TR_Request.class);
		lst.add(obj); 
		  
	    obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtRecvMoney));
		obj.setitemStatus(getString(R.string.TxtRecvMoney_Servicedata));
		obj.setIcon(R.drawable.payanypalance_ico);
		obj.setactivityshown(ReciveMoney_Request.class);
		lst.add(obj); 
		
		obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtEnqMoney));
		obj.setitemStatus(getString(R.string.TxtEnqMoney_Servicedata));
		obj.setIcon(R.drawable.imyaloyalty_ico);
		obj.setactivityshown(DailogCashInRequest.class);
		lst.add(obj); 
		
		obj= new ServiceItemDescriptions();
		obj.setitemName(getString(R.string.TxtWithMoney));
		obj.setitemStatus(getString(R.string.TxtWithMoney_Servicedata));
		obj.setIcon(R.drawable.imyloan_ico);
		obj.setactivityshown(DailogCashOutRequest.class);
		lst.add(obj); 
		
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
	    return lst;
	}

	/**
	 * The adapter must be installed before getListView is read and the click listener attached,
	 * because the listener is set on that same ListView.
	 */
	private void prepareListofInquery() {
		ServicesListItems custmAdapter = new ServicesListItems(MoneyTransfer_Class.this, getInqueryLink());
		custmAdapter.setArrowIconVisible(false);
		setListAdapter(custmAdapter);
		listView = getListView();
		// Clearing first drops any animation still attached before the new alpha animation is set.
		listView.clearAnimation();
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
		listView.setOnItemClickListener(new CacItemClickListener(this));
		
	}
	
	
	
	/**
	 * Runs on first display and again on every return to this screen, so the fade plays each time
	 * the list becomes visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		listView.clearAnimation();
		ListAnimation.setListAlphaAnimation(listView,getBaseContext());
		dynamicLanguage.onResume(this);
	}
}

/*
 * Loads payment favourites of the type selected in typeSpinner from the transaction database and
 * shows them through a new FavoritePayementListItems adapter each time prepareList runs. The list
 * is rebuilt when the spinner changes, when an add screen returns RESULT_OK, and once in onCreate.
 * With a "from" extra the spinner is fixed to "fav_type", and a tap sends the chosen item's area
 * code and subscriber number back as the result.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.FavoriteItemDescription;
import cac.mobilemoney.com.ui.FavoritePayementListItems;
import cac.mobilemoney.com.ui.ListAnimation;

import java.util.ArrayList;

/**
 * Lists saved payment favourites of the type chosen in typeSpinner; when opened with "from", tapping
 * an item returns its area code and subscriber number.
 */
public class Favorite_PayementList extends ListActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Its selected position is the type id queried here, and Favorite's add button also reads it.
	 */
	Spinner typeSpinner;

	/**
	 * Stays null until the first prepareList call.
	 */
	ListView listView;

	private ArrayList<FavoriteItemDescription> getInqueryLink() {

		ArrayList<FavoriteItemDescription> histItems = new ArrayList<FavoriteItemDescription>();
		// No selection gives -1, which Math.max turns into "0"; position 3 gives "3".
		String select_id= String.valueOf(Math.max(typeSpinner.getSelectedItemPosition(), 0));
		Log.e("id selected value " , select_id);
		Cursor curs = DatabaseFactory.getTransDatabase(getApplicationContext()).getPaymentfavorite(select_id);

		final String TITLE = "title";
		final String SUBNO = "subscriberno";
		final String TYPE = "type";
		final String ID = "_id";
		final String AREACODE = "areacode";

		int type;

		if (curs != null && curs.getCount() > 0) {
			curs.moveToFirst();
			FavoriteItemDescription descript;
			do {
				String subNo = "";
				// The stored type must be 0 to 5, as it indexes FavoritePaymentTypes below.
				type = Integer.parseInt(curs.getString(curs
						.getColumnIndex(TYPE)));
				descript = new FavoriteItemDescription();
				descript.id = curs.getString(curs.getColumnIndex(ID));
				descript.title = curs.getString(curs.getColumnIndex(TITLE));
				descript.subscriberNO = curs.getString(curs
						.getColumnIndex(SUBNO));
				subNo = (type == 1 ? "Mobile Number: " : "Subscriber Number: ")
						+ descript.subscriberNO;

				// Only ELECTRICITY (2) and WATER (5) rows read an area code; other types leave
				// areacode unset, so a tap returns it unset too.
				if (type == 2 || type == 5) {
					descript.areacode = curs.getString(curs
							.getColumnIndex(AREACODE));
					descript.areacode_msg = "Area code " + descript.areacode;
				}
				descript.subscriber_msg = subNo;
				descript.date = "12 min";
				descript.types = Favorite.FavoritePaymentTypes.values()[type];
				histItems.add(descript);

			} while (curs.moveToNext());
		}
		if (curs != null)
			curs.close();
        ListAnimation.setListAlphaAnimation(listView,getBaseContext());
		return histItems;
	}

	/**
	 * Builds a fresh adapter on every call, replacing the previous one, and re-registers this
	 * activity as the click listener.
	 */
	private void prepareList() {

		FavoritePayementListItems detailList = new FavoritePayementListItems(
				this, getInqueryLink());
		detailList.setArrowIconVisible(false);
		setListAdapter(detailList);
		listView = getListView();
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView,getBaseContext());
		listView.setOnItemClickListener(Favorite_PayementList.this);

	}

	private void refreshData() {
		prepareList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			refreshData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favoritelist);
		typeSpinner = (Spinner) this.findViewById(R.id.spinner2);
		typeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Selection events that arrive before listView is set are ignored;
						// onCreate loads the list itself.
						if (listView != null)
							prepareList();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		prepareList();
		// In picking mode "fav_type" must hold a numeric string; selecting it reloads the list for
		// that type, and disabling the spinner keeps the type fixed.
		if (getIntent().getExtras() != null && getIntent().hasExtra("from")) {
			typeSpinner.setSelection(Integer.valueOf(getIntent().getStringExtra("fav_type")).intValue());
			typeSpinner.setEnabled(false);
		}


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (getIntent().hasExtra("from")) {
			FavoriteItemDescription item = (FavoriteItemDescription) parent
					.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.putExtra("acctcode", item.areacode);
			intent.putExtra("sub_no", item.subscriberNO);
			// When this activity is hosted in Favorite's tab, the result is set on the parent,
			// because finish() from an embedded activity finishes the parent too, and the parent's
			// result is what its caller receives.
			if(getParent() == null)
				setResult(RESULT_OK, intent);
			else
				getParent().setResult(RESULT_OK,intent);

			finish();
		}

	}
    @Override
    protected void onResume() {
        super.onResume();
        // Replays the fade-in each time the screen returns to the front; listView is set by
        // onCreate's prepareList.
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView, getBaseContext());

    }
}

/*
 * Loads transfer favourites of the type selected in typeSpinner from the transaction database and
 * shows them through FavoriteTransferListItems, which also receives the selected
 * FavoriteTransferTypes. The spinner's entries come from the type_favorite string array, and its
 * position serves as both the queried type id and the enum index. The list is rebuilt when the
 * spinner changes, when an add screen returns RESULT_OK, and once in onCreate. With a "from" extra
 * the spinner is fixed to "fav_type", and a tap sends back either the account number or the four
 * name parts.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.FavoriteItemDescription;
import cac.mobilemoney.com.ui.FavoriteTransferListItems;
import cac.mobilemoney.com.ui.ListAnimation;

import java.util.ArrayList;

/**
 * Lists saved transfer favourites of the type chosen in typeSpinner; when opened with "from", tapping
 * an item returns either the account number or the four name parts.
 */
public class Favorite_TransferList extends ListActivity implements
		AdapterView.OnItemClickListener {

	Spinner typeSpinner;

	ListView listView;


	private ArrayList<FavoriteItemDescription> getInqueryLink() {

		ArrayList<FavoriteItemDescription> histItems = new ArrayList<FavoriteItemDescription>();
		// Unlike the payment list, the position is not clamped, so it relies on the spinner having
		// a selection (position 0 once the adapter is set in onCreate).
		String select_id= String.valueOf(typeSpinner.getSelectedItemPosition());

		Cursor curs = DatabaseFactory.getTransDatabase(getApplicationContext()).getTransferfavorite(select_id);

		final String TITLE = "title";
		final String ACCTNO = "acct_no";
		final String TYPE = "type";
		final String ID = "_id";


		final String FIRST = "fname";
		final String SEC = "sname";
		final String THIRD = "tname";
		final String SURNAME = "srnname";

		int type;

		if (curs != null && curs.getCount() > 0) {
			curs.moveToFirst();
			FavoriteItemDescription descript;
			do {
				type = Integer.parseInt(curs.getString(curs
						.getColumnIndex(TYPE)));
				descript = new FavoriteItemDescription();
				descript.id = curs.getString(curs.getColumnIndex(ID));
				//for cash
				if (type == 1) {
					descript.personName.FirstName = curs.getString(curs
							.getColumnIndex(FIRST));
					descript.personName.SecondName = curs.getString(curs
							.getColumnIndex(SEC));
					descript.personName.ThirdName = curs.getString(curs
							.getColumnIndex(THIRD));
					descript.personName.Surname = curs.getString(curs
							.getColumnIndex(SURNAME));
				} else {
					descript.title = curs.getString(curs.getColumnIndex(TITLE));
					// Other types are looked up by the stored number: 0 gives BankTransfer.
					descript.tr_types = Favorite.FavoriteTransferTypes.values()[type];
					descript.acctcode_msg = "Account Number: " + curs.getString(curs
							.getColumnIndex(ACCTNO));
					descript.acctcode = curs.getString(curs
							.getColumnIndex(ACCTNO));

				}
				descript.date = "24 may 2015";

				histItems.add(descript);

			} while (curs.moveToNext());
		}
		if (curs != null)
			curs.close();

        ListAnimation.setListAlphaAnimation(listView,getBaseContext());

		return histItems;

	}

	private void prepareList()  {


		// The spinner position also picks the adapter's transfer type, so it must be 0 or 1:
		// position 1 gives CashTransfer.
		FavoriteTransferListItems detailList = new FavoriteTransferListItems(
				this, getInqueryLink(), Favorite.FavoriteTransferTypes.values()[typeSpinner
						.getSelectedItemPosition()]);
		detailList.setArrowIconVisible(false);

		setListAdapter(detailList);

		listView = getListView();
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView,getBaseContext());

		listView.setOnItemClickListener(this);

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

		// Each entry's position is both the type id queried and the FavoriteTransferTypes index.
		ArrayAdapter<String> aspinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.type_favorite));
		aspinner.setDropDownViewResource(R.layout.custom_spinner);
		typeSpinner.setAdapter(aspinner);

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Ignored until prepareList has set listView; onCreate loads the list
						// itself.
						if (listView != null)
							prepareList();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		prepareList();
		// Preselects the type given as a numeric string in "fav_type", which reloads the list, and
		// locks the spinner.
		if (getIntent().getExtras() != null && getIntent().hasExtra("from")) {
            typeSpinner.setSelection(Integer.valueOf(getIntent().getStringExtra("fav_type")).intValue());
            typeSpinner.setEnabled(false);
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (getIntent().hasExtra("from")) {

			FavoriteItemDescription item = (FavoriteItemDescription) parent
					.getAdapter().getItem(position);

			Intent intent = new Intent();
            // A fav_type of "1" (cash) returns the four name parts; any other value, such as "0",
            // returns only the account number.
            if(getIntent().getExtras() != null && getIntent().getStringExtra("fav_type").equals("1")){
                intent.putExtra("firstname", item.personName.FirstName);
                intent.putExtra("secondname", item.personName.SecondName);
                intent.putExtra("thirdname", item.personName.ThirdName);
                intent.putExtra("surname", item.personName.Surname);
            }else{
                intent.putExtra("acctcode", item.acctcode);
            }
			// The result is always set on the parent, so this picking path expects to run inside
			// Favorite's tab host, whose finish it also triggers.
			getParent().setResult(RESULT_OK,intent);

			finish();
		}

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the fade-in each time the screen returns to the front.
        listView.clearAnimation();
        ListAnimation.setListAlphaAnimation(listView, getBaseContext());

    }
}

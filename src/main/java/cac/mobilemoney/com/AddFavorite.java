/*
 * Form for one payment favourite in table 10 of TransDatabase. Without an "id" extra it starts on
 * the "type_srv" type and inserts a new row. With an id it fills the fields from the extras and
 * updates that row. The type spinner decides whether the area code field shows and is saved. OK
 * rejects an empty subscriber number or the NONE type before it writes the row and returns
 * RESULT_OK.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.database.TransDatabase;
import cac.mobilemoney.com.ui.BassActivity;

/**
 * Dialog-styled form that adds a payment favourite, or edits one when an "id" extra is given.
 */
public class AddFavorite extends BassActivity {
    EditText txtTitle, txtSubscriber, txtAreaCode;
    Spinner spinType;
    String id;

    /**
     * Only electricity and water favourites carry an area code.
     */
    private boolean hasAreaCode() {
        int type = spinType.getSelectedItemPosition();
        return type == Favorite.FavoritePaymentTypes.ELECTRICITY.getValue()
                || type == Favorite.FavoritePaymentTypes.WATER.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_favorite);
        setTitle(R.string.fav_payment_title);
        setCancel();

        txtTitle = (EditText) findViewById(R.id.fav_title);
        txtSubscriber = (EditText) findViewById(R.id.fav_subscriber);
        txtAreaCode = (EditText) findViewById(R.id.fav_areacode);
        spinType = (Spinner) findViewById(R.id.fav_type);
        // The listener is set before the setSelection calls below, so the type preset from the
        // extras also shows or hides the area code field.
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                txtAreaCode.setVisibility(hasAreaCode() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner positions are FavoritePaymentTypes values.
        Bundle extras = getIntent().getExtras();
        // A non-null id means edit mode. The same id is passed back as the last array element on
        // save.
        id = extras.getString("id");
        if (id != null) {
            txtTitle.setText(extras.getString("title"));
            txtSubscriber.setText(extras.getString("subscriberNO"));
            txtAreaCode.setText(extras.getString("areacode"));
            spinType.setSelection(extras.getInt("types"));
        } else {
            spinType.setSelection(extras.getInt("type_srv"));
        }

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int type = spinType.getSelectedItemPosition();
                // A failed check only shows a toast and leaves the form open with its input.
                if (txtSubscriber.length() == 0 || type == Favorite.FavoritePaymentTypes.NONE.getValue()) {
                    Toast.makeText(getApplicationContext(), R.string.invalid_input_data, Toast.LENGTH_LONG).show();
                    return;
                }
                String title = txtTitle.getText().toString();
                String subscriberNO = txtSubscriber.getText().toString();
                // A hidden area code is stored as null, even if the extras filled the field before
                // the type was changed.
                String areacode = hasAreaCode() ? txtAreaCode.getText().toString() : null;
                // Source "1" marks a favourite the user added; "2" marks the profile's own numbers.
                TransDatabase db = DatabaseFactory.getTransDatabase(AddFavorite.this);
                // Six values in column order, with the date left null. On update the id is a
                // seventh element, which TransDatabase takes as the _id. The "1" source is dropped
                // there, so the row keeps the source it already had.
                if (id == null)
                    db.InsertData(10, new String[]{title, subscriberNO, String.valueOf(type), "1", areacode, null}, AddFavorite.this, TransDatabase.METOED_Types.ADD);
                else
                    db.InsertData(10, new String[]{title, subscriberNO, String.valueOf(type), "1", areacode, null, id}, AddFavorite.this, TransDatabase.METOED_Types.UPDATE);
                // RESULT_OK is set only on this path, after the row is written.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

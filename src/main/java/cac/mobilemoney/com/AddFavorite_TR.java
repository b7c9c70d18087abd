/*
 * Form for one transfer favourite in table 11 of TransDatabase. The type spinner switches between
 * a bank section (title and account number) and a cash section (four names). All fields start from
 * the extras, and only the selected section is read on OK. A bank favourite needs an account
 * number and a cash one needs all four names. The row is then inserted, or updated by "id" when
 * "method" is "edit", and RESULT_OK is returned.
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
 * Dialog-styled form that adds ("method" "add") or edits ("method" "edit", with "id") a transfer
 * favourite: a bank account, or the four names of a cash receiver.
 */
public class AddFavorite_TR extends BassActivity {
    EditText txtTitle, txtAcctNo, txtFName, txtSName, txtTName, txtSurname;
    View bankSection, cashSection;
    Spinner spinType;

    /**
     * True when the spinner sits on the CashTransfer position, so the spinner's entries must
     * follow FavoriteTransferTypes order.
     */
    private boolean isCash() {
        return spinType.getSelectedItemPosition() == Favorite.FavoriteTransferTypes.CashTransfer.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_favorite_tr);
        setTitle(R.string.fav_transfer_title);
        setCancel();

        txtTitle = (EditText) findViewById(R.id.fav_tr_title);
        txtAcctNo = (EditText) findViewById(R.id.fav_acctno);
        txtFName = (EditText) findViewById(R.id.fav_fname);
        txtSName = (EditText) findViewById(R.id.fav_sname);
        txtTName = (EditText) findViewById(R.id.fav_tname);
        txtSurname = (EditText) findViewById(R.id.fav_srnname);
        bankSection = findViewById(R.id.fav_bank_section);
        cashSection = findViewById(R.id.fav_cash_section);
        spinType = (Spinner) findViewById(R.id.fav_tr_type);
        // Registered before the setSelection below, so the preset type shows its matching section.
        // Exactly one of the two sections is visible at any time.
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                bankSection.setVisibility(isCash() ? View.GONE : View.VISIBLE);
                cashSection.setVisibility(isCash() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Final because the OK listener later reads "method" and "id" from it.
        final Bundle extras = getIntent().getExtras();
        spinType.setSelection(extras.getInt("type_srv"));
        txtTitle.setText(extras.getString("title"));
        txtAcctNo.setText(extras.getString("acctno"));
        txtFName.setText(extras.getString("firstname"));
        txtSName.setText(extras.getString("secondname"));
        txtTName.setText(extras.getString("thirdname"));
        txtSurname.setText(extras.getString("surname"));

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every column starts null, so the array always holds seven values in table order
                // whichever type is chosen.
                String title = null, acctNo = null, fname = null, sname = null, tname = null, srnname = null;
                boolean invalid;
                // Only the chosen type's fields are stored; the other section's columns stay null.
                if (isCash()) {
                    fname = txtFName.getText().toString();
                    sname = txtSName.getText().toString();
                    tname = txtTName.getText().toString();
                    srnname = txtSurname.getText().toString();
                    invalid = fname.isEmpty() || sname.isEmpty() || tname.isEmpty() || srnname.isEmpty();
                } else {
                    title = txtTitle.getText().toString();
                    acctNo = txtAcctNo.getText().toString();
                    // The title may be empty for a bank favourite; only the account number is
                    // required.
                    invalid = acctNo.isEmpty();
                }
                if (invalid) {
                    Toast.makeText(getApplicationContext(), R.string.invalid_input_data, Toast.LENGTH_LONG).show();
                    return;
                }
                // The type is stored as the spinner position, so position 1 is saved as "1", the
                // same string getTransferfavorite filters on.
                String type = String.valueOf(spinType.getSelectedItemPosition());
                TransDatabase db = DatabaseFactory.getTransDatabase(AddFavorite_TR.this);
                // Any "method" other than "edit", or none at all, inserts. The edit array carries
                // the id as an eighth element, which TransDatabase uses as the _id of the row to
                // update.
                if ("edit".equals(extras.getString("method")))
                    db.InsertData(11, new String[]{title, acctNo, type, fname, sname, tname, srnname, extras.getString("id")}, AddFavorite_TR.this, TransDatabase.METOED_Types.UPDATE);
                else
                    db.InsertData(11, new String[]{title, acctNo, type, fname, sname, tname, srnname}, AddFavorite_TR.this, TransDatabase.METOED_Types.ADD);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

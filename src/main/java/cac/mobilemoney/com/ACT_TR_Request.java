/*
 * Collects a transfer request (source account, target account, currency and amount), validates it,
 * and sends a "tr" message through SMSBuilder and SMSClientSender before closing. The target
 * spinner's last entry stands for "other account": onItemSelected shows the ly_to field for it,
 * and senddata then reads the typed number instead of the spinner text. The import button opens
 * Favorite with request code 2, and onActivityResult writes the returned "acctcode" into that
 * field. All listeners use views that onCreate stores in the fields, so they only work once
 * onCreate has run.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.adapter.AccountAdapter;

import java.util.ArrayList;

public class ACT_TR_Request extends BassActivity implements AdapterView.OnItemSelectedListener {
    SMSBuilder sms = new SMSBuilder();
    SMSClientSender smsC = new SMSClientSender(this);
    Button btnOk;
    TextView spfact;

    Spinner spinnerFromAcct;
    Spinner spinnerToAcct;
    EditText txtto_other_acct;

    Spinner spiso_code;
    EditText txt_amount;

    private ImageButton btn_import;

    /**
     * Checks run in order and stop at the first failure with a toast: no source account, "other"
     * chosen with an empty number, no currency, empty amount. The amount is only checked for being
     * non-empty, not for its content.
     */
    private void senddata() {
        if (spinnerFromAcct.getSelectedItem() == null) {
            Toast.makeText(this, "From Validate Error", Toast.LENGTH_SHORT).show();
            return;
        } else if (spinnerToAcct.getSelectedItemPosition() == spinnerToAcct.getCount() - 1 && txtto_other_acct.getText().length() == 0) {
            Toast.makeText(this, "acctNo Validate Error", Toast.LENGTH_SHORT).show();
            return;
        } else if (spiso_code.getSelectedItem() == null) {
            Toast.makeText(this, "Iso Validate Error", Toast.LENGTH_SHORT).show();
            return;
        } else if (txt_amount.getText().length() == 0) {
            Toast.makeText(this, "Amount must not be empty", Toast.LENGTH_SHORT).show();
            return;
        } else {

            sms.pullType = "tr";
            sms.pin = MobilySetting.getMobilyPssword(getBaseContext());

            // Only the text before the first space of the spinner item is sent, so an item reading
            // "123456 Savings" yields "123456".
            sms.tracct1 = spinnerFromAcct.getSelectedItem().toString().split(" ")[0];
            sms.tracct2 = spinnerToAcct.getSelectedItemPosition() == spinnerToAcct.getCount() - 1 ?
                    txtto_other_acct.getText().toString() : spinnerToAcct.getSelectedItem().toString().split(" ")[0];
            sms.tramt = txt_amount.getText().toString();
            // The currency is sent as the spinner text, one of the two codes listed in onCreate.
            sms.trcrncy = spiso_code.getSelectedItem().toString();


            smsC.request = sms.getMessage();
            // Here the activity itself is the sender's context.
            smsC.context = this;
            smsC.start();
            ApplicationLoader.hideSoftKeyboard(this);

            MainActivity.setWaitingOn();
            finish();
        }
    }

    private void setStyle() {
        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.lbl_fromacct), UIUtill.TxtStyle.REGULAR, true);
        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.lbl_toacct), UIUtill.TxtStyle.REGULAR, true);
        UIUtill.setStyle(getApplication(), (EditText) findViewById(R.id.txt_toother), UIUtill.TxtStyle.LIGHT, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the request started by the import button; results for other codes are
        // ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // data is only read when the result is RESULT_OK, after which focus moves on
                    // to the amount.
                    txtto_other_acct.setText(data.getStringExtra("acctcode"));
                    txt_amount.requestFocus();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tran_request);

        // setStyle looks views up by id, so it has to run after setContentView.
        setStyle();
        spinnerFromAcct = (Spinner) findViewById(R.id.spfcct);
        spinnerToAcct = (Spinner) findViewById(R.id.sptcct);
        spfact = (TextView) spinnerFromAcct.getChildAt(0);
        spinnerFromAcct.setAdapter(ApplicationLoader.getSpinnerAccount());

        // target list gets an extra "other account" entry at the end
        AccountAdapter adapter = ApplicationLoader.getSpinnerAccount();
        // This entry must stay last: senddata and onItemSelected both treat position getCount() -
        // 1 as "other account".
        adapter.add(getString(R.string.other));
        spinnerToAcct.setAdapter(adapter);
        spinnerToAcct.setOnItemSelectedListener(this);



        txtto_other_acct = (EditText) findViewById(R.id.txt_toother);

        spiso_code = (Spinner) findViewById(R.id.sptRcy);
        // The list order is the spinner order, so YER is the default selection.
        ArrayList<String> list = new ArrayList<String>();
        list.add("YER");
        list.add("USD");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // The open dropdown uses the app's own row layout, while the closed spinner uses the
        // platform simple_spinner_item.
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_view);
        // attaching data adapter to spinner
        spiso_code.setAdapter(dataAdapter);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                senddata();
            }
        });

        // Assigned after the listeners are set; this is fine because no click or result can arrive
        // before onCreate returns.
        txt_amount = (EditText) findViewById(R.id.txt_amount);

        btn_import = (ImageButton) findViewById(R.id.img_import);
        btn_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ACT_TR_Request.this, Favorite.class);

                myIntent.putExtra("from", "tran");
                myIntent.putExtra("fav_type", "0");

                // Request code 2 is the one onActivityResult checks before copying the chosen
                // account.
                startActivityForResult(myIntent, 2);


            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Only the target spinner reacts; other spinners leave the layout unchanged.
        if (parent == findViewById(R.id.sptcct)) {
            if (parent.getSelectedItemPosition() == parent.getCount() - 1) {
                View ly = findViewById(R.id.ly_to);
                ly.setVisibility(View.VISIBLE);
                // Picking "other" clears any previous number, so an old value is not sent, and
                // moves focus to the field.
                txtto_other_acct.setText(null);
                txtto_other_acct.setFocusable(true);
                txtto_other_acct.requestFocus();
            } else {
                View ly = findViewById(R.id.ly_to);
                // Hiding the field keeps its text, but senddata reads it only while "other" is
                // selected.
                ly.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

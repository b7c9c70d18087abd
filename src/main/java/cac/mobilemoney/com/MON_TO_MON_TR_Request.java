/*
 * Dialog that builds an SMS for a named-person transfer. It uses the selected account, the amount
 * and four name fields, and the names can be filled from a transfer favourite through the import
 * button. Sending hands the message to SMSClientSender, turns on MainActivity's waiting indicator
 * and closes the dialog at once, without checking the inputs.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

/**
 * Money transfer to a person by name; sends an "sp2" request. The bank replies "otp sp ...",
 * which opens SPD_TR_Confirm.
 */
public class MON_TO_MON_TR_Request extends BassActivity {
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	Spinner spinnerFromAcct;
	EditText txt_amount;
	EditText txt_firstname, txt_secondname, txt_thirdname, txt_surname;
	private boolean nextPressed = false;

	/**
	 * nextPressed is never reset, so repeated presses send at most one SMS from this instance.
	 */
	private void senddata() {
		if (nextPressed)
			return;
		nextPressed = true;
		sms.pullType = "sp2";
		sms.pin = MobilySetting.getMobilyPssword(getBaseContext());
		// The account number is the first space-separated word of the spinner label; for example
		// "1001 Savings" gives "1001".
		sms.acctno = spinnerFromAcct.getSelectedItem().toString().split(" ")[0];
		sms.tramt = txt_amount.getText().toString();
		// The four names are joined with single spaces, so an empty field leaves two spaces in a
		// row.
		sms.speed_receiver_name = txt_firstname.getText() + " " + txt_secondname.getText() + " "
				+ txt_thirdname.getText() + " " + txt_surname.getText();
		smsC.request = sms.getMessage();
		// The sender gets the application context, because this screen finishes right after start.
		smsC.context = getApplicationContext();
		smsC.start();
		MainActivity.setWaitingOn();
		finish();
	}

	private void setStyle() {
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_title), UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.lbl_fromacct), UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.lbl_receiver), UIUtill.TxtStyle.LIGHT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 is the favourites pick started from the import button.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// Each name field takes the matching extra from the Favorite result.
			txt_firstname.setText(data.getStringExtra("firstname"));
			txt_secondname.setText(data.getStringExtra("secondname"));
			txt_thirdname.setText(data.getStringExtra("thirdname"));
			txt_surname.setText(data.getStringExtra("surname"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mon_to_mon_tr_request);
		setCancel();
		setStyle();

		spinnerFromAcct = (Spinner) findViewById(R.id.spfcct);
		// A fresh adapter over the stored accounts, listed in the order they were stored.
		spinnerFromAcct.setAdapter(ApplicationLoader.getSpinnerAccount());
		txt_amount = (EditText) findViewById(R.id.txt_amount);
		txt_firstname = (EditText) findViewById(R.id.txt_firstname);
		txt_secondname = (EditText) findViewById(R.id.txt_secondname);
		txt_thirdname = (EditText) findViewById(R.id.txt_thirdname);
		txt_surname = (EditText) findViewById(R.id.txt_surname);

		// Request code 2 here must match the check in onActivityResult, which copies the returned
		// names.
		findViewById(R.id.img_import).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MON_TO_MON_TR_Request.this, Favorite.class);
				myIntent.putExtra("from", "tran");
				myIntent.putExtra("fav_type", "1");
				startActivityForResult(myIntent, 2);
			}
		});

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				senddata();
			}
		});
	}
}

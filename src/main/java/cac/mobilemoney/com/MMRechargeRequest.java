/*
 * Runs a dialog-style screen that asks for a 9-digit mobile number starting with 70, 71 or 73 and
 * an amount from a spinner. Each keystroke refills the spinner with that prefix's amounts. On OK
 * it fills an SMSBuilder with type "rs", the stored PIN, the amount and the number. The built
 * message goes to SMSClientSender and the screen returns RESULT_OK with colorcode "11". The number
 * can also come from contacts or favorites through onActivityResult, and the nextPressed flag
 * keeps one screen from sending twice.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.Bills_Helper;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.utils.MonUtills;

import java.util.ArrayList;
import java.util.List;

public class MMRechargeRequest extends Activity implements View.OnClickListener {

	EditText reMobile;
	Spinner spinnerAmount;
	Button okbtn ,cancelbtn;
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	private TextView dialog_title;
	/**
	 * Becomes true once a send begins; from then on, every click on OK or cancel is ignored.
	 */
	private volatile boolean nextPressed ;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_charge_request);
		okbtn = (Button) findViewById(R.id.btn_ok);
		okbtn.setOnClickListener(this);
		cancelbtn = (Button) findViewById(R.id.btn_cancel);
		cancelbtn.setOnClickListener(this);
		spinnerAmount = (Spinner)findViewById(R.id.spinner1);

		reMobile = (EditText) findViewById(R.id.txt_remobile);
		reMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// choice stays 0 unless the text has exactly 9 characters and starts with 70, 71
				// or 73. For example, "711234567" gives "71", which parses to 71 and produces the
				// eleven-entry list.
				String myMobile = reMobile.getText().toString();
				int choice = 0;

				if (myMobile.startsWith("70") || myMobile.startsWith("71")
						|| myMobile.startsWith("73")) {
					if (myMobile.length() == 9) {
						String p = myMobile.substring(0, 2);
						choice = Integer.parseInt(p);
					}
				}

				// A new adapter is set on every keystroke, so any earlier spinner choice is
				// dropped.
				buildAmountList(choice);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		nextPressed=false;
		  dialog_title = (TextView)findViewById(R.id.text_dialog_title);
		dialog_title.setText(getString(R.string.title_DialogMMRrq));
		// Before any number is typed, the spinner holds only the "...." entry.
		buildAmountList(0);
		 
		setDialogTransparent(); 
		setImportMobile();
		  setStyle();


	}

	private void setStyle(){
		UIUtill.setStyle(getApplication(),  dialog_title, UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),  reMobile, UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),  (TextView)findViewById(R.id.text_note), UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), okbtn, UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), cancelbtn, UIUtill.TxtStyle.REGULAR);

	}
/**
 * Each known prefix adds its amounts and its own last amount. lastAmount is always appended at the
 * end, so 70 yields 5 entries, 71 yields 11 and 73 yields 9. Any other prefix, including 0, yields
 * just "....".
 */
public void    buildAmountList(int prefix){
    List<String> amounts = new ArrayList<>();
	String lastAmount = "....";
	
    switch (prefix) {
    case 70: 
            {
    		amounts.add("180");
    		amounts.add("320");
    		amounts.add("500");
    		amounts.add("900");
    		lastAmount = "2000";
	}
    		break;
	case 71:
            {
    		amounts.add("15");
    		amounts.add("32");
    		amounts.add("40");
    		amounts.add("57");
    		amounts.add("83");
    		amounts.add("100");
    		amounts.add("125");
    		amounts.add("209");
    		amounts.add("300");
    		amounts.add("505");
    		lastAmount = "1270";
   	} 
	      break;
	case 73:  
		{
		amounts.add("240");
		amounts.add("410");
		amounts.add("575");
		amounts.add("830");
		amounts.add("1250");
		amounts.add("2500");
		amounts.add("5000");
		amounts.add("7500");
		lastAmount = "10000";
		} 
		 
		break; 
	}
    amounts.add(lastAmount);

    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MMRechargeRequest.this,
            android.R.layout.simple_spinner_item, amounts);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  
    
    spinnerAmount.setAdapter(dataAdapter);
}

public void onClick(View v) {
	if (nextPressed)
		return;
	
	try {

		if (v == okbtn) {
			// Length is checked before prefix, so "7012" gets the invalid-number toast, not the
			// only-mobile one.
			if (reMobile.getText().length() != 9) {
				Toast.makeText(MMRechargeRequest.this, "Invalid Mobile Number",Toast.LENGTH_SHORT).show();
				return;
			}

			else {
				String number = reMobile.getText()
						.toString();
			 
				if ((number.startsWith("70")
						|| number.startsWith("71") || 
						number.startsWith("73"))) {
					// Set before sending, so a second tap while the request is built hits the
					// guard.
					nextPressed = true;
					try {

						Intent resultIntent = new Intent();
						resultIntent.putExtra("colorcode", "11");

						sms.pullType = "rs";
						sms.pin =  MobilySetting.getMobilyPssword(getBaseContext());
						// The amount is the spinner's current text, taken from the list built for
						// the number's prefix.
						sms.Denomination = spinnerAmount.getSelectedItem().toString();
						sms.CardReceiver = reMobile.getText().toString();
						smsC.request = sms.getMessage();
						smsC.context = this;
						smsC.start();
						// The result is set before finish() so the caller receives RESULT_OK and
						// colorcode "11".
						this.setResult(Activity.RESULT_OK, resultIntent); 
						MainActivity.setWaitingOn();

						finish();

					} catch (Exception ex) {

					}

				}  else {
					Toast.makeText(MMRechargeRequest.this, R.string.err_OnlyMobyle,Toast.LENGTH_SHORT).show();
					return;
				}
			}

		}
		// Cancel and clicks on any other view land here. A send that throws inside the inner try
		// is swallowed and also ends here, with no result set.
		finish();
	} catch (Exception ex) {

		Toast.makeText(MMRechargeRequest.this, "error.",
				Toast.LENGTH_SHORT).show();
	}
}

/**
 * onActivityResult routes both codes into the number field. The favorites button launches with
 * FAVORITE_PICKER_RESULT.
 */
private static final int CONTACT_PICKER_RESULT = 1;
private static final int FAVORITE_PICKER_RESULT = 2;
ImageButton buttonPickContact = null;
ImageButton btn_import = null;


private void importMobile() {
	MonUtills.importMobileNumber(this);
}
 

/**
 * Both pick buttons are made visible. Favorites opens Favorite with from=bill and fav_type set to
 * the Mobile bill type's ordinal as a string.
 */
private void setImportMobile() {
	buttonPickContact = (ImageButton) findViewById(R.id.rech_imp);

	buttonPickContact.setVisibility(View.VISIBLE);
	buttonPickContact.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			importMobile();
		}
	}); 
	

	btn_import= (ImageButton) findViewById(R.id.rech_fav);
	btn_import.setVisibility(View.VISIBLE);
	btn_import.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(MMRechargeRequest.this, Favorite.class);
			i.putExtra("from", "bill");
			i.putExtra("fav_type", String.valueOf(Bills_Helper.BillTypes.Mobile.ordinal()));
			startActivityForResult(i, FAVORITE_PICKER_RESULT);

		}
	});

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	switch (requestCode) {
		case CONTACT_PICKER_RESULT:
		case FAVORITE_PICKER_RESULT:
			if (resultCode == RESULT_OK) {
				if (requestCode == CONTACT_PICKER_RESULT)
					reMobile.setText(MonUtills.ParsMobileNumber(MMRechargeRequest.this, data.getData()));
				else
					reMobile.setText(data.getStringExtra("sub_no"));
			}
			break;
	}
}

/**
 * Clears the window background so only the dialog layout shows; any failure is ignored.
 */
public void setDialogTransparent() {
	try {
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	} catch (Exception ex) {

	}
}

}

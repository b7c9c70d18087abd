/*
 * Collects a cash-out amount and sends it as an "xcw" request. onCreate applies the dynamic
 * language before inflating the layout and sets the titles and styles. It then wires the positive
 * button. An accepted click sends the amount with the stored pin, returns RESULT_OK, marks
 * MainActivity as waiting and finishes. nextPressed ignores repeat clicks, and it is reset only
 * when the amount is rejected. dynamicLanguage is called again in onResume.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

public class DailogCashOutRequest extends BassActivity  {
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	
	private volatile boolean nextPressed = false;

	EditText txtcashOut;
	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();

	private TextView dialog_title;

	/**
	 * Sets the title and header subtitle texts from string resources, then applies the text styles
	 * to the title, headers and both buttons.
	 */
	private void setStyle() {

		((TextView) findViewById(R.id.dialog_title)).setText(getString(R.string.str_tx6));
		((TextView) findViewById(R.id.setting_mobile_header_subtitle)).setText(getString(R.string.str_tx7));

		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_title), UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_sub_title), UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.setting_mobile_header_title), UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonpositive), UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonnegative), UIUtill.TxtStyle.REGULAR);

	}

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before requestWindowFeature and setContentView, so the language is applied before
		// any view is inflated.
		dynamicLanguage.onCreate(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_cashout_request);

		setCancel();

		getWindow().setDimAmount(0.3f);

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		setStyle();

		txtcashOut = (EditText) findViewById(R.id.txtcashOut);

		findViewById(R.id.buttonpositive).setOnClickListener(

				new View.OnClickListener() {

					public void onClick(View v) {

						// do something when the button is clicked
						if(nextPressed) return;
						// The flag stays set after a valid send, so a second click before finish
						// does nothing.
						nextPressed=true;
						// An empty amount or one of zeros only, such as "0" or "00", is rejected.
						if (txtcashOut.getText().toString().trim().matches("0*")) {
							Toast.makeText(getApplicationContext(), R.string.str_tx14, Toast.LENGTH_LONG).show();
							nextPressed = false;
							return;
						}

						Intent intent = new Intent();
						intent.putExtra("colorcode", "11");

						sms.pullType = "xcw";

						smsC.context = getApplicationContext();

						sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
						// The amount is sent as typed, with no trimming; only the check above
						// trims. For example, " 50" passes and is sent with its leading space.
						sms.Amount=txtcashOut.getText().toString();
						smsC.request = sms.getMessage();
						smsC.start();		
						// The result is set before finish so the caller receives RESULT_OK with
						// the colorcode extra.
						setResult(RESULT_OK, intent);
                        MainActivity.setWaitingOn();
                       finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		dynamicLanguage.onResume(this);
	}
}

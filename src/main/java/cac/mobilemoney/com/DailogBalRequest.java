/*
 * Shows a dialog that lists labels from table 1 of the trans database as radio buttons, and sends
 * a balance request for the chosen account when the positive button is pressed. onCreate wires the
 * button listener first, then looks up rdg and fills it through buildRadioGroup. This order works
 * because the listener reads rdg only when clicked. An accepted click fills the shared SMSBuilder,
 * starts the SMSClientSender with the built message, returns RESULT_OK, marks MainActivity as
 * waiting and finishes. nextPressed blocks repeated clicks while this runs.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

import java.util.List;

public class DailogBalRequest extends BassActivity {
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);

	RadioGroup rdg;
	 LinearLayout.LayoutParams layoutParams; 
			 /**
			  * Set true by the first click and cleared only when no account is selected, so later
			  * clicks do nothing until the activity finishes.
			  */
			 private boolean nextPressed = false;

		private void setStyle() {

			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_title),
					UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_sub_title),
					UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.setting_mobile_header_title),
					UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonpositive),
					UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonnegative),
					UIUtill.TxtStyle.REGULAR);
	}

		/**
		 * Each label becomes a radio button whose id is its index in the list, so the first label
		 * gets id 0, which onCreate then checks; rdg must already be assigned before this runs.
		 */
		public void buildRadioGroup() {
			List<String> listLabel = DatabaseFactory.getTransDatabase(getApplicationContext()).GetTableData(1);
 
			for (int i = 0; i < listLabel.size(); i++) {

				layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				RadioButton rdbtn = new RadioButton(this);

				rdbtn.setId(i);
				// For Arabic the radio image is moved to the right of the text as a compound
				// drawable, and the default button drawable is removed.
				if (ApplicationLoader.lang == "ar") {
			     	rdbtn.setButtonDrawable(null);
				    rdbtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio, 0);}
				else rdbtn.setButtonDrawable(R.drawable.btn_radio);
				
				rdg.addView(rdbtn, layoutParams);
			      ((RadioButton) rdg.getChildAt(i)).setText(listLabel.get(i));
	              ((RadioButton) rdg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_black));
			}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_balance_request);
		setCancel();

		getWindow().setDimAmount(0.3f);
		setStyle();
		findViewById(R.id.buttonpositive).setOnClickListener(

				new View.OnClickListener() {

					public void onClick(View v) {

						// do something when the button is clicked
						if(nextPressed) return;
						nextPressed=true;
			// With nothing checked the group reports -1, which findViewById maps to null, so the
			// toast is shown and the button is re-enabled.
			RadioButton rb = (RadioButton) findViewById(rdg.getCheckedRadioButtonId());
						if (rb==null)
			{ Toast.makeText(getApplicationContext(), getString(R.string.str_tx18), Toast.LENGTH_LONG).show(); nextPressed=false;
			return;}
						
						Intent intent = new Intent();
						// The result intent carries a colorcode extra of "11" back to the caller
						// with RESULT_OK.
						intent.putExtra("colorcode", "11");

						sms.pullType = "bal";

						smsC.context = getApplicationContext();

						sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
						// The account number is the button text up to its first space, e.g. "1234
						// Savings" gives "1234".
						sms.acctno=(rb.getText().toString()).split(" ")[0];
						// pullType, pin and acctno are all set before getMessage, so the message
						// is built from this click's values.
						smsC.request = sms.getMessage();
						smsC.start();
						setResult(RESULT_OK, intent);
                        MainActivity.setWaitingOn();
                       finish();
					}
				});

	rdg = (RadioGroup) findViewById(R.id.radio_group);
    if(ApplicationLoader.lang=="ar") rdg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


    this.buildRadioGroup();
    // Ids are list indices, so id 0 is the first account.
    rdg.check(0); // initially select the first radio button

	}

}

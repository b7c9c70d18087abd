/*
 * Collects an email address, a day count from 1 to 15 and an account, then sends them with the
 * stored pin as an "em" request. The positive button runs validatedata first and does nothing more
 * if it fails. It then reads both spinners, fills the SMSBuilder, starts the sender, marks
 * MainActivity as waiting and finishes. The account spinner's adapter comes from ApplicationLoader
 * and is set after the listener is wired.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import java.util.Calendar;

public class DailogEmailRequest extends BassActivity {
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	TextView dialog_title;
	EditText email;
	Spinner fromdate, spacct;

	private void setStyle() {

		UIUtill.setStyle(getApplication(), dialog_title, UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), email, UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonpositive), UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.buttonnegative), UIUtill.TxtStyle.REGULAR);

	}

	/**
	 * Only the email check can make this return false; it shows a toast and moves focus to the
	 * field. The year lines that follow do not change the result.
	 */
	private boolean validatedata() {
		if (!UIUtill.isValidEmail(email.getText().toString())) {
			Toast.makeText(getApplicationContext(), getString(R.string.str_tx33), Toast.LENGTH_LONG).show();
			email.requestFocus();
			return false;
		}

		Calendar mCalendar = Calendar.getInstance();

		int year = mCalendar.get(Calendar.YEAR);

		if (String.valueOf(year).length() == 4) {
			String strEndyear = String.valueOf(year);
		     	}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_email_from_request);

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_title.setText(getString(R.string.setting_service_r_usernavbar));

		email = (EditText) findViewById(R.id.email);

		// The day spinner holds the strings "1" to "15", and the selected one is sent as faxDays,
		// e.g. "7".
		ArrayList<String> spinnerArray = new ArrayList<String>();
		for (int i = 1; i <= 15; i++)
			spinnerArray.add(String.valueOf(i));

		fromdate = (Spinner) findViewById(R.id.fromdate);

		AccountAdapter spdays = new AccountAdapter(this, android.R.layout.simple_spinner_item, spinnerArray);
		spdays.setDropDownViewResource(R.layout.spinner_items_row2);
		fromdate.setAdapter(spdays);

		spacct = (Spinner) findViewById(R.id.spaccts);

		findViewById(R.id.buttonpositive).setOnClickListener(

				new View.OnClickListener() {

					public void onClick(View v) {

						// do something when the button is clicked
						if (!validatedata())
							return;
						// The account number is the selected item's text up to its first space.
						// getSelectedItem returns null when the adapter is empty, so at least one
						// account must be listed.
						String[] strlist = spacct.getSelectedItem().toString().split(" ");

						sms.pullType = "em";

						sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
						sms.acctno = strlist[0];
						sms.faxDays = fromdate.getSelectedItem().toString();

						sms.emailAddress = email.getText().toString();

						smsC.request = sms.getMessage();
						smsC.context = getApplicationContext();
						smsC.start();
						MainActivity.setWaitingOn();
                         finish();
					}
				});
		// The adapter is set after the listener is wired; this is enough because the listener
		// reads spacct only when clicked.
		spacct.setAdapter(ApplicationLoader.getSpinnerAccount());
		setCancel();
		// setStyle runs after dialog_title and email are assigned, because it styles those fields
		// directly.
		setStyle();

	}

}

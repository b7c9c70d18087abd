/*
 * Shows the details of a speed transfer passed in the "ts_tokens" string-array extra and, on OK,
 * sends an "ok" request carrying the first token as the OTP and the stored PIN. onCreate reads the
 * array into tokens, fills the amount, commission and name views from it, applies styles and wires
 * Close to finish and OK to senddata. senddata uses a flag so that only the first OK starts the
 * sender, turns on the main screen's waiting state and finishes.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.mobilemoneyEditText;

public class SPD_TR_Confirm extends BassActivity {

	Button btnOk;
	private TextView txtamt;
	private TextView txtcomm;
	private TextView txtname;
	TextView dialog_title;
	private mobilemoneyEditText txtRecMobile;
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	/**
	 * Token layout as read here: 0 is the OTP, 1 the amount, 2 the commission and 3 to 6 the name
	 * parts, so the array needs at least seven elements.
	 */
	private String tokens[];
	private boolean nextPressed = false;

	/**
	 * The flag returns early on repeat taps, so only one request is started before the activity
	 * finishes.
	 */
	private void senddata() {
		if (nextPressed)
			return;
		nextPressed = true;
		sms.pullType = "ok";
		sms.otp = tokens[0];
		sms.pin = MobilySetting.getMobilyPssword(getBaseContext());
		smsC.request = sms.getMessage();
		smsC.context = getApplicationContext();
		smsC.start();
		MainActivity.setWaitingOn();
		finish();
	}

	private void setStyle() {

		UIUtill.setStyle(getApplication(), dialog_title, UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), txtamt, UIUtill.TxtStyle.MEDIUM, true);

		UIUtill.setStyle(getApplication(), txtname, UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), txtcomm, UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.TxtAmountT), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.Commission), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.Name), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.contantNumber), UIUtill.TxtStyle.MEDIUM, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailog_transfer_confirm);
		dialog_title = (TextView) findViewById(R.id.TxtdailogTitle);
		dialog_title.setText("Speed Transfer confirmation");
		// The extra must hold a String array; the cast and indexing that follow assume it is
		// present.
		String[] data = (String[]) getIntent().getSerializableExtra("ts_tokens");
		tokens = data;
		txtname = (TextView) findViewById(R.id.txtname);
		// For tokens {"X","100","2","A","B","C","D"} the name reads "A B C D", the amount "100",
		// the commission "2", and "X" is later sent as the OTP.
		txtname.setText(data[3] + " " + data[4] + " " + data[5] + " " + data[6]);
		txtamt = (TextView) findViewById(R.id.txtamt);
		txtamt.setText(data[1]);
		txtcomm = (TextView) findViewById(R.id.txtcomm);
		txtcomm.setText(data[2]);
		txtRecMobile = (mobilemoneyEditText) findViewById(R.id.TxtRank_TransfGetNumber);
		setStyle();

		findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				senddata();
			}
		});

	}
}

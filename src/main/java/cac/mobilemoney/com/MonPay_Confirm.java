/*
 * Reads its three extras once in onCreate. The OK button runs senddata, which builds the SMS
 * through SMSBuilder and starts SMSClientSender with the application context. It then turns on
 * MainActivity's waiting indicator and closes the dialog without waiting for any result.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

/**
 * Confirmation of a merchant payment ("otp pay"); shows the amount and the POS name and sends the
 * "ok" message with the code.
 */
public class MonPay_Confirm extends BassActivity {

	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	private boolean nextPressed = false;
	/**
	 * The one-time code from the "code" extra, kept for senddata.
	 */
	private String code;

	private void senddata() {
		// The guard is never reset, so one instance sends at most once.
		if (nextPressed)
			return;
		nextPressed = true;
		sms.pullType = "ok";
		sms.otp = code;
		// The PIN is read from MobilySetting at send time; this screen never asks for it.
		sms.pin = MobilySetting.getMobilyPssword(getBaseContext());
		smsC.request = sms.getMessage();
		// The application context outlives this dialog, which finishes right after start.
		smsC.context = getApplicationContext();
		smsC.start();
		// The indicator is static state on MainActivity, so it stays on after this dialog closes
		// until something turns it off.
		MainActivity.setWaitingOn();
		finish();
	}

	private void setStyle() {
		// The same style is applied to the title, both labels and both values.
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_title), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.amount_label), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.txt_amount), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.posname_label), UIUtill.TxtStyle.MEDIUM, true);
		UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.txt_posname), UIUtill.TxtStyle.MEDIUM, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monpay_confirm);
		setCancel();

		code = getIntent().getStringExtra("code");
		((TextView) findViewById(R.id.txt_amount)).setText(getIntent().getStringExtra("amt"));
		((TextView) findViewById(R.id.txt_posname)).setText(getIntent().getStringExtra("posname"));
		setStyle();

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				senddata();
			}
		});
	}
}

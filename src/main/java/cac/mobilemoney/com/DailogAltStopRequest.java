/*
 * Dialog-style screen for an alternate-stop request: it takes a 4-character alternate PIN and an
 * alternate mobile number, then sends an "xstop" SMS. The dynamic language helper is applied in
 * onCreate before the layout is set, and again in onResume. On Next, a PIN of any other length
 * shows a toast and allows another try. A valid PIN builds the message from the stored PIN plus
 * both inputs, starts the sender, returns RESULT_OK with colorcode "11", switches MainActivity to
 * waiting and finishes. The alternate mobile is sent without any check.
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

public class DailogAltStopRequest extends BassActivity {

	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();

	EditText txtaltpin, txtaltMobile;
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	private TextView dialog_title;
	/**
	 * Blocks repeat taps while a request is under way; it is set before validation and reset only
	 * when the PIN length fails.
	 */
	private volatile boolean nextPressed = false;

	private void setStyle()
	{
		((TextView)findViewById(R.id.txt_header)).setText(getString(R.string.title_altstop));
		((TextView)findViewById(R.id.dialog_title)).setText(getString(R.string.title_altstop));
		UIUtill.setStyle(getApplication(),(TextView)findViewById(R.id.txt_header) , UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),(TextView)findViewById(R.id.txt_AltPin) , UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),(TextView)findViewById(R.id.txt_AltNumber) , UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),(TextView)findViewById(R.id.btn_DeactivateNext) , UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),(TextView)findViewById(R.id.cancel) , UIUtill.TxtStyle.REGULAR);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dynamicLanguage.onCreate(this);
		setContentView(R.layout.alt_stopservice_dialog2);
		setCancel();
		getWindow().setDimAmount(0.3f);
		dialog_title = (TextView) findViewById(R.id.txt_header);
		setStyle();
		// Initializes Objects

		txtaltpin = (EditText) findViewById(R.id.txt_xAltPin);
		txtaltMobile = (EditText) findViewById(R.id.txt_xAltMobile);
		findViewById(R.id.btn_DeactivateNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                if (nextPressed)
                    return;

                nextPressed = true;

				// Only a length of exactly 4 passes: "123" and "12345" both show the toast and
				// clear nextPressed so the user can retry.
				if ((txtaltpin.getText().length() < 4) || (txtaltpin.getText().length() > 4)) {

					Toast.makeText(getApplicationContext(), getString(R.string.lang_escAltMessage), Toast.LENGTH_LONG).show();
					txtaltpin.setFocusable(true);
                    nextPressed = false;
					return;
				}
                else {

                    Intent intent = new Intent();
                    intent.putExtra("colorcode", "11");
                    // The builder fields must be set before getMessage reads them, and request
                    // must be set before start sends it.
                    sms.pullType = "xstop";
                    smsC.context = getApplicationContext();
                    sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
					sms.Altpin = txtaltpin.getText().toString();
                    sms.AltMobile = (txtaltMobile.getText().toString());
                    smsC.request = sms.getMessage();
                    smsC.start();
                    setResult(RESULT_OK, intent);
                    MainActivity.setWaitingOn();
                    finish();
                }
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the language again when the screen returns to the front.
		dynamicLanguage.onResume(this);
	}


}

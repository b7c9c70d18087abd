/*
 * Collects an ID number, either typed or scanned with ZXing through the Scanner_BC capture
 * activity, and sends it as an "xid" request. The QR button starts a scan, and onActivityResult
 * puts the scanned text into txtIdReg. The positive button checks the ID length and sends it with
 * the stored pin. It then returns RESULT_OK, marks MainActivity as waiting and finishes.
 * nextPressed ignores repeat clicks and is reset only when the ID is rejected. The dynamic
 * language is applied in onCreate and again in onResume.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.UnsupportedEncodingException;

public class DailogIDRegistrationRequest extends BassActivity {
	 EditText txtIdReg;
	 SMSBuilder sms = new SMSBuilder();
	 SMSClientSender smsC = new SMSClientSender(this);

	 private volatile boolean nextPressed = false;
	 private final DynamicLanguage dynamicLanguage = new DynamicLanguage();

	private void setStyle() {
		((TextView) findViewById(R.id.dialog_title)).setText(getString(R.string.str_tx15));
		((TextView) findViewById(R.id.setting_mobile_header_subtitle)).setText(getString(R.string.str_tx16));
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for results that did not come from the scanner's
		// request code, and those go to the superclass.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			String contents;
			// A null content means the scan was cancelled, and the field keeps its text.
			if (scanResult.getContents() == null) {
				Log.d("MainActivity", "Cancelled scan");
				return;
			}
			try {
				// The text is encoded with the platform default charset and decoded as UTF-8. On
				// Android's default UTF-8 charset it comes back unchanged.
				byte[] bytes = scanResult.getContents().getBytes();
				contents = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If decoding throws, the field is cleared to an empty string.
				contents = "";
			}
			// handle scan result
			Log.d("MainActivity", "Scanned");
			txtIdReg.setText(contents);
			return;
		}
		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dynamicLanguage.onCreate(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_idreg_request);
		setCancel();
		getWindow().setDimAmount(0.3f);
		setStyle();
		txtIdReg = (EditText) findViewById(R.id.txtIdReg);

		 ImageButton btnQrCode = (ImageButton) findViewById(R.id.btn_Qr_code);
		 // Starts the scan; the result comes back through onActivityResult.
		 btnQrCode.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 IntentIntegrator scanIntegrator = new IntentIntegrator(DailogIDRegistrationRequest.this);
			 // Scanner_BC replaces ZXing's default capture screen, and str_t9 is shown as the scan
			 // prompt.
			 scanIntegrator.setCaptureActivity(Scanner_BC.class);
			 scanIntegrator.setPrompt(getString(R.string.str_t9));
	          scanIntegrator.initiateScan();
			 }
			 }
			 );

		findViewById(R.id.buttonpositive).setOnClickListener(

				new View.OnClickListener() {

					public void onClick(View v) {
						// do something when the button is clicked
						if(nextPressed) return;
						// The flag stays set after a valid send, so a second click before finish
						// does nothing.
						nextPressed=true;
						// An ID (the text up to the first space) shorter than 5 characters is
						// rejected and the button is re-enabled.
						if (txtIdReg.getText().toString().trim().split(" ")[0].length() < 5) {
							Toast.makeText(getApplicationContext(), getString(R.string.str_tx17), Toast.LENGTH_LONG)
									.show();
							nextPressed=false;
							return;
						}
						// The result intent carries a colorcode extra of "11", returned with
						// RESULT_OK.
						Intent intent = new Intent();
						intent.putExtra("colorcode", "11");

						sms.pullType = "xid";

						smsC.context = getApplicationContext();

						sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
						// Only the text up to the first space is sent, e.g. " AB12345 x" sends
						// "AB12345".
						sms.idReg=txtIdReg.getText().toString().trim().split(" ")[0];
						smsC.request = sms.getMessage();
						smsC.start();
						
					    // The result is set before finish so the caller receives RESULT_OK.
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

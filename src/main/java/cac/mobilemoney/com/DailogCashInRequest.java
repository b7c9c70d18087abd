/*
 * Asks the user to confirm a cash-in and sends an "xdp" request if they agree. onCreate installs
 * ApplicationLoader.handler, which receives the alert's yes or cancel answer. On API 23 and later
 * without overlay permission, the overlay settings screen is opened first, and onActivityResult
 * shows the alert only if the permission is now granted. Otherwise it finishes. A yes answer runs
 * sendData, and a cancel finishes without sending.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

public class DailogCashInRequest extends Activity {
	// request code for the overlay permission screen
	private static final int PERM_CODE = 5463;

	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);

	private volatile boolean nextPressed = false;

	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();

	/**
	 * Returns true only when it has launched the settings screen. Below API 23, or when the
	 * permission is already granted, it returns false and the caller shows the alert at once.
	 */
	private boolean ifNedPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, PERM_CODE);
				return true;
			}
		}
		return false;
	}


	/**
	 * The request is built from pullType and pin before the sender starts, and MainActivity is
	 * marked as waiting before the activity finishes.
	 */
	private void sendData() {
		sms.pullType = "xdp";
		sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
		smsC.request = sms.getMessage();
		smsC.context = getApplicationContext();
		smsC.start();
		MainActivity.setWaitingOn();
		finish();

	}

	/**
	 * Shows the same yes/no alert as onCreate and reports the answer to ApplicationLoader.handler.
	 */
	private void showAlertConf() {
		UIUtill.ShowAlert.setMobilyAlert(this, getString(R.string.strcashindlgTitle), getString(R.string.strcashindlgMessage),
				UIUtill.ShowAlert.DialogType.dlgTypeYesNo,ApplicationLoader.handler);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When PERM_CODE returns without the permission, or below API 23, control falls through to
		// default and finishes; any other request code also finishes.
		switch (requestCode) {
		case PERM_CODE:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					showAlertConf();
					return;
				}
			}
		default:
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().getDecorView();

		// This replaces the shared handler each time the activity is created, so answers reach
		// this instance. Messages other than yes or cancel are ignored but still reported as
		// handled.
		ApplicationLoader.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					if (msg.what == UIUtill.ShowAlert.dlgResultYes) {
						sendData();

					} else if (msg.what == UIUtill.ShowAlert.dlgResultCancel) {
						finish();

					}
				}
				return true;
			}
		});
		// Without overlay permission the alert waits for the settings screen's result.
		if (ifNedPermission())
			return;

		UIUtill.ShowAlert.setMobilyAlert(this, getString(R.string.strcashindlgTitle), getString(R.string.strcashindlgMessage),
				UIUtill.ShowAlert.DialogType.dlgTypeYesNo,ApplicationLoader.handler);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The activity stays until the alert is answered or the permission is refused; each of
		// those finishes it.
	}

	@Override
	public void onStop() {

		super.onStop();

	}
}

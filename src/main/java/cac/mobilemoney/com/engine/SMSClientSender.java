/*
 * Sends the prepared request text as one SMS to the operator number held in settings, so callers
 * must set request before start. Send results are broadcast back to SMSReceiver, and so are
 * delivery reports when they are enabled. Any failure is reported to the user and clears the
 * waiting indicator.
 */
package cac.mobilemoney.com.engine;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import cac.mobilemoney.com.MainActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

public class SMSClientSender {

	public Context context;
	
	private MobilySetting mSetting;

	public String request = "";

	public SMSClientSender(Context context) {
		this.context = context;
		mSetting = new MobilySetting();
	}

	public void start() {
		try {
			String mobOpr = mSetting.getMobilyOperator(context);
			// A missing, empty or "0" operator number stops the send before anything is queued.
			if (mobOpr == null || (mobOpr.equals("")) || (mobOpr.equals("0"))) {
				Toast.makeText(context, "wrong Opr", Toast.LENGTH_LONG).show();
				return;
			}
			String transData = request;

			try {

				String SENT = "cac.mobilemoney.com.engine.SMSReceiver.MESSAGE_SENT";
				String DELIVERED = "cac.mobilemoney.com.engine.SMSReceiver.MESSAGE_RECEIVED";

				// Both pending intents use request code 0 but different actions, so they stay
				// distinct broadcasts.
				PendingIntent sentPI = PendingIntent
						.getBroadcast(context, 0,
								new Intent(SENT).setClass(context, SMSReceiver.class),
										0);

				PendingIntent deliveredPI = PendingIntent.getBroadcast(context,
						0, new Intent(DELIVERED)
						.setClass(context, SMSReceiver.class), 0);

				SmsManager smsManager = SmsManager.getDefault();

				// request a delivery report only when enabled in settings
				if (mSetting.checkdlr(context))
					smsManager.sendTextMessage(mobOpr, null, transData, sentPI,
							deliveredPI);
				else
					smsManager.sendTextMessage(mobOpr, null, transData, sentPI,
							null);
			} catch (Exception ex) {
				// Clearing the waiting state keeps the UI from waiting for a reply to an SMS that
				// was not sent.
				UIUtill.ShowAlert.setMobilyAlert(context, ex.getMessage(), UIUtill.ShowAlert.DialogType.dlgTypeok,null);
				
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT)
				.show();
				MainActivity.setWaitingOff();
				ex.printStackTrace();

			}
		} catch (Exception e) {
			// Catches failures outside the send itself, such as reading the operator setting.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			MainActivity.setWaitingOff();
		}
	}

}

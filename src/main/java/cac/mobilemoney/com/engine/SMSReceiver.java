package cac.mobilemoney.com.engine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.Toast;

import cac.mobilemoney.com.MainActivity;
import cac.mobilemoney.com.ui.MobilySetting;

/**
 * Receives the bank's SMS replies, and the sent and delivered reports that SMSClientSender asks
 * for.
 */
public class SMSReceiver extends BroadcastReceiver {
	/**
	 * Whether the last SMS came from the operator number in settings; ProcessInSMS handles
	 * nothing else.
	 */
	public static boolean IsValid = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			if (messages == null || messages.length == 0)
				return;
			// A long reply arrives in parts, which are joined in order.
			StringBuilder body = new StringBuilder();
			for (SmsMessage message : messages)
				body.append(message.getMessageBody());
			// The sender is taken from the first part, and the match is exact, so the stored
			// operator number must be written as the network reports it.
			IsValid = MobilySetting.getMobilyOperator(context).equals(messages[0].getOriginatingAddress());
			new ProcessInSMS(context, body.toString(), new Intent());
		} else if (getResultCode() != Activity.RESULT_OK) {
			Toast.makeText(context, "SMS failed", Toast.LENGTH_LONG).show();
			MainActivity.setWaitingOff();
		}
	}
}

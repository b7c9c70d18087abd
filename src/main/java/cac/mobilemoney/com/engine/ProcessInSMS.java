/*
 * Routes one incoming SMS body, entirely from the constructor, to a matching screen or store. The
 * text is lowercased and its whitespace runs collapsed, then tested against prefixes in a fixed
 * order. Registration replies rewrite the account tables and open activation. Confirmation codes
 * open a confirm activity that carries the parsed words. Unmatched text is shown, saved as a
 * transaction and passed to a delegate held in a static field that all instances share.
 */
package cac.mobilemoney.com.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cac.mobilemoney.com.ACT_TR_Confirm;
import cac.mobilemoney.com.Activation;
import cac.mobilemoney.com.BillPayment_Confirm;
import cac.mobilemoney.com.DailogBalResult;
import cac.mobilemoney.com.MON_TO_MON_TR_Confirm;
import cac.mobilemoney.com.MainActivity;
import cac.mobilemoney.com.MonPay_Confirm;
import cac.mobilemoney.com.SPD_TR_Confirm;
import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.database.TransDatabase;
import cac.mobilemoney.com.ui.CacResponseActivity;
import cac.mobilemoney.com.ui.UIUtill;

import java.util.StringTokenizer;

public class ProcessInSMS {
	public String token;
	public Context context;
	private Intent intent;

	public static final Context activityContext = null;
	public String Transfer = "tr";
	public String Exchange = "ex";
	public String Transaction = "trans";
	public String BillPayement = "payment";

	/**
	 * Static, so a delegate set through any instance serves messages handled by every later
	 * instance; while null, no listener is notified.
	 */
	private static ReceivedDataDelegate delegate;

	public ProcessInSMS() {
	}

	/**
	 * Processing happens inside the constructor, so creating an instance with a message is what
	 * handles it; the transfer and otp branches reuse the given intent.
	 */
	public ProcessInSMS(Context context, String token, Intent intent) {
		this.context = context;
		this.token = token;
		this.intent = intent;
		getServiceType(token);
	}

	private void getServiceType(String token) {
		// lower case with whitespace runs collapsed to single spaces
		String lowerToken = token.toLowerCase().replaceAll("\\s+", " ");

		// Invalid messages are dropped here, before the waiting indicator is cleared.
		if (!SMSReceiver.IsValid)
			return;

		//stop waiting
		MainActivity.setWaitingOff();
		// Registration reply, e.g. "mma a b c": substring(4) drops "mma " and each remaining word
		// becomes an account, with the first word also becoming the default.
		if (lowerToken.startsWith("mma")) {
			//registration
			if (UIUtill.isWaitingForSms() == false) {
				// A registration reply that arrives when none was requested is refused and changes
				// no stored data.
				Toast.makeText(context, "please restart Mobile Money app", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				String m = lowerToken;
				
				m = m.substring(4);

				String t[] = m.split(" ");
				
				//reset all accounts
				DatabaseFactory.getTransDatabase(context).DeleteTableData(1);
				
				//add new accounts
				DatabaseFactory.getTransDatabase(context)
				.InsertData(1, t, context, TransDatabase.METOED_Types.NONE);
				
				//update default account
				DatabaseFactory.getTransDatabase(context).DeleteTableData(9);
				// Table 9 is cleared and then refilled with only the first word, so it keeps a
				// single entry.
				DatabaseFactory.getTransDatabase(context)
				.InsertData(9, new String[]{t[0]}, context, TransDatabase.METOED_Types.NONE);
				
				// Cleared only after both tables are written, so a later unrequested mma message
				// is refused above.
				UIUtill.setWaitingForSms(false);
				// A fresh intent rather than the constructor's, so extras from the caller do not
				// reach the activation screen.
				Intent intent = new Intent();
				
				intent.putExtra("from", "actservices");
				intent.setClass(context, Activation.class)
				 .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				return;
			
			} catch (Exception e) {
				Log.e("Act","error in acct",e );
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		else if (lowerToken.startsWith("transfer token:")) {
			// mobile to mobile transfer
			try {
				String m[];
				// The token is the text after the first colon, e.g. "transfer token: x1" gives "
				// x1"; with nothing after the colon, m[1] throws.
				m = lowerToken.split(":");
				intent.setClass(context, MON_TO_MON_TR_Confirm.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("tr_token", m[1]);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
				return;

			} catch (Exception e) {
				setMobilyAlert(e.getMessage().toString()+"\n"+lowerToken);
				return;
			}
		} else if (lowerToken.startsWith("otp pay")) {
			// merchant payment: "<otp pay amount code>*<pos name>"
			try {
				// Splits the original text, not the lowercased one, on "*", so the POS name keeps
				// its case; with no "*", the second nextToken throws and the message is ignored.
				StringTokenizer st = new StringTokenizer(token, "*");
				String val = st.nextToken();
				String post = st.nextToken();

				String[] m = val.split(" ");
				intent.setClass(context, MonPay_Confirm.class);
				Bundle bundle = new Bundle();
				// Expects "otp pay <amount> <code>", so words 2 and 3 are amount and code; a
				// message without them or without the POS name is ignored.
				bundle.putSerializable("code", m[3]);
				bundle.putSerializable("amt", m[2]);
				bundle.putSerializable("posname", post);

				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);

				return;
			} catch (Exception ex) {
				return;
			}
		}
		else if (lowerToken.startsWith("otp tr")) {
			// transfer confirm

			try {
				String[] m;
				// substring(7) drops the seven characters "otp tr "; exactly five words must
				// follow, e.g. "otp tr a b c d e".
				m = lowerToken.substring(7).split(" ");
				if(m.length!=5)
					return;
				
				intent.setClass(context, ACT_TR_Confirm.class);
				
				Bundle bundle = new Bundle();
				bundle.putStringArray("tr_token", m);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
				return;
			} catch (Exception ex) {
				return;
			}
		} 

		else if (lowerToken.startsWith("otp sp")) {
			// speed service confirm
			try {
				String[] m;

				m = lowerToken.substring(7).split(" ");

				// Uses the same seven-character prefix cut as the transfer branch, but a speed
				// confirmation needs exactly seven words.
				if (m.length != 7) {
					Log.d("speed conf", "Error in Speed Service builder.");
					return;
				}

				intent.setClass(context, SPD_TR_Confirm.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("ts_tokens", m);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				
				context.startActivity(intent);
				return;
			} catch (Exception ex) {
				Log.d("speed conf", ex.getMessage().toString());
				return;
			}

		} else if (lowerToken.startsWith("otp t") || lowerToken.startsWith("otp w")
				|| lowerToken.startsWith("otp m") || lowerToken.startsWith("otp e")
				|| lowerToken.startsWith("otp s") || lowerToken.startsWith("otp p")
				|| lowerToken.startsWith("otp n") || lowerToken.startsWith("otp yn") || lowerToken.startsWith("otp r")) {
			// bill payments confirm, e.g. "otp pc 30 5538"
			try {
				// This branch is tested after "otp pay", "otp tr" and "otp sp", which share these
				// starts; moving it earlier would capture those messages. The empty array is what
				// gets sent when an "otp p" message lacks exactly one colon.
				String[] m = new String[0];

				if (lowerToken.startsWith("otp p")) {
					String[] parts = lowerToken.substring(4).split(":");// e.g. otp pb 30:5.2

					if (parts.length == 2) {

						String t = "  " + parts[1];

						m = t.split(" ");
						// Example "otp pb 30:5.2": parts is ["pb 30","5.2"], and "  5.2" splits to
						// ["","","5.2"]. Its two blank slots are then filled to give
						// ["p","30","5.2"].
						m[0] = parts[0].substring(0, 1);
						m[1] = parts[0].substring(2).trim();
					}

				} else {
					// The service letter stays as the first token, e.g. "otp w 12 40" gives
					// ["w","12","40"].
					m = lowerToken.substring(4).split(" ");
				}


				intent.setClass(context, BillPayment_Confirm.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("b_tokens", m);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				
				context.startActivity(intent);
				return;
			} catch (Exception ex) {
				return;
			}
		} else if (lowerToken.startsWith("bal")) {
			try {
				String[] m = new String[0];
				// substring(4) drops "bal "; exactly three words must follow, or the message is
				// ignored.
				m = lowerToken.substring(4).split(" ");
				if (m.length != 3)
					return;
				final Bundle bundle = new Bundle();
				bundle.putStringArray("bal_token", m);
				Intent mvBal = new Intent();
				mvBal.putExtras(bundle);
				mvBal.putExtra("from", "actservices");
				mvBal.setClass(context, DailogBalResult.class)
				 .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(mvBal);
			} catch (Exception ex) {
				return;
			}
		} else {
			// any other message: show it and save it as a transaction
			try {
				// Unmatched messages use the original token, with its case and spacing, for the
				// alert, the stored transaction and the delegate.
				new CacResponseActivity().setMobilyAlert(token, context, UIUtill.ShowAlert.DialogType.dlgTypeok);

				DatabaseFactory.getTransDatabase(context).addtrans(token,
						context);
				// The delegate is told only after the save; an exception in the alert or the save
				// skips it.
				if (delegate != null) {
					delegate.onReceiving(token);
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setMobilyAlert(String message){};

	/**
	 * Writes the static field, so the latest delegate replaces any earlier one for all instances.
	 */
	public void setDelegate(MainActivity delegate) {
		this.delegate = delegate;
	}

	public interface ReceivedDataDelegate {
		public void onReceiving(String token);
	}
}

package cac.mobilemoney.com.ui;

import android.content.Context;

/**
 * Shows a reply from the bank to the user.
 */
public class CacResponseActivity {

	/**
	 * This is not an Activity, and any Context can show the alert.
	 */
	public void setMobilyAlert(String message, Context context, UIUtill.ShowAlert.DialogType dlgType) {
		UIUtill.ShowAlert.setMobilyAlert(context, message, dlgType, null);
	}
}

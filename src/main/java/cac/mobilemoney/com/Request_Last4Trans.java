/*
 * Asks the user to confirm, then requests the last transactions by starting an "xltr" request that
 * carries the stored PIN. onCreate first installs a Handler in the shared
 * ApplicationLoader.handler, which the yes/no alert is given to report the answer. On Android M
 * and later without overlay permission it opens the overlay settings screen under request code
 * 5463 and shows the alert only if permission is granted on return; otherwise it finishes. A "yes"
 * runs sendData, which starts the sender, turns on the waiting state and finishes, and a "cancel"
 * just finishes.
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
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.UIUtill.ShowAlert.DialogType;

public class Request_Last4Trans extends Activity {
	SMSBuilder sms=new SMSBuilder();
	SMSClientSender smsC =new SMSClientSender(this);
	/**
	 * Returns true only when the settings screen was launched; below Android M, or with permission
	 * already granted, it returns false and the alert is shown at once.
	 */
	private boolean ifNedPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				// 5463 is the code onActivityResult checks to recognise the return from this
				// settings screen.
				startActivityForResult(intent, 5463);
				return true;
			}
		}
		return false;
	}
	
	
	private void sendData(){
		
		sms.pullType="xltr";		
		sms.pin=MobilySetting.getMobilyPssword(getApplicationContext());	
		smsC.request=sms.getMessage();
		smsC.context=getApplicationContext();
		smsC.start();
		MainActivity.setWaitingOn();
		finish();
	}
	
	private void showAlertConf() {
		UIUtill.ShowAlert.setMobilyAlert(Request_Last4Trans.this, 
				getString(R.string.app_name),
				getString(R.string.TxtLast4TransCnf), 
				DialogType.dlgTypeYesNo,
				ApplicationLoader.handler);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or permission still missing, falls through to finish.
		if (requestCode == 5463) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
				
					showAlertConf();
										
					return;
				}
			}
		}
		finish();
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// makes sure the window's decor view is created
		getWindow().getDecorView();
		
		// Stored in a shared static field and replaced on every onCreate, so it must be in place
		// before the alert that reports to it is shown.
		ApplicationLoader.handler=new Handler(
				new Handler.Callback() {
					
					
					@Override
					public boolean handleMessage(Message msg) {
						
						// Messages other than yes and cancel are consumed without action, leaving
						// the activity open.
						if(msg==null)return true;
						if(msg.what==UIUtill.ShowAlert.dlgResultYes){
							sendData();
						}
						else
							if(msg.what==UIUtill.ShowAlert.dlgResultCancel){
							finish();
							
						}
						
						return true;
					}
				});
		
		
		
		
		// Without overlay permission the alert waits for the settings screen's result.
		if (ifNedPermission())
			return;
		UIUtill.ShowAlert.setMobilyAlert(Request_Last4Trans.this, 
				getString(R.string.app_name),
				getString(R.string.TxtLast4TransCnf), 
				DialogType.dlgTypeYesNo,
				ApplicationLoader.handler);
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

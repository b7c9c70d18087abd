/*
 * Shows a balance result passed in the "bal_token" string array extra, with no title bar. The
 * window does not block touches outside itself. Element 0 is formatted into the header subtitle
 * through str_tx90, and elements 1 and 2 are joined with a space in the sub title.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.UIUtill;

public class DailogBalResult extends BassActivity {
	TextView dailog_sub_title;
	TextView header_subtitle;

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		setContentView(R.layout.dialog_bal_result);
	setOkButtonOnly();

		// Both text views are looked up before setStyle, which styles these fields directly.
		header_subtitle=(TextView) findViewById(R.id.setting_mobile_header_subtitle) ;
		dailog_sub_title= (TextView) findViewById(R.id.dialog_sub_title);
		setStyle();		
		LayoutInflater factory = getLayoutInflater();
	    final View progressView = factory.inflate(R.layout.dailog_item_progress, null); 
		Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_myaccount);
		progressView.startAnimation(startAnimation);
		
		// At least three elements are needed; a missing extra or a shorter array throws here or on
		// the next lines.
		String[] strBal=getIntent().getStringArrayExtra("bal_token");
		header_subtitle.setText(String.format(getString(R.string.str_tx90), strBal[0]));
		// For example, {"x", "1,000", "USD"} shows "1,000 USD".
		dailog_sub_title.setText(strBal[1]+" "+strBal[2]);
		
	}
	private void setStyle()
	{
	

			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.dialog_title),
					UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(getApplication(), header_subtitle,
					UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(getApplication(), dailog_sub_title,
					UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.setting_mobile_header_title),
					UIUtill.TxtStyle.REGULAR);
	}

}

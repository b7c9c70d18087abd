/*
 * Dialog-style screen that asks for a number of days and sends a "stopPeriod" SMS request. On
 * Next, the days must parse to an integer from 1 to 560. If they do, the request is built from the
 * stored PIN and the days and sent on the SMS client. The screen then returns RESULT_OK with
 * colorcode "11", switches MainActivity to waiting and finishes. The nextPressed flag blocks
 * repeat taps and is cleared only when validation fails.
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
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

public class DailogAltStopPeriodRequest extends BassActivity {

    	
	    EditText txtAltDay;
	    SMSBuilder sms = new SMSBuilder();
	    SMSClientSender smsC = new SMSClientSender(this);
	    /**
	     * Marks a request already under way; it is volatile and is set before validation, so a
	     * second tap returns at once.
	     */
	    private volatile boolean nextPressed = false;
	    
	    private void setStyle()
	    {
	        ((TextView) findViewById(R.id.txt_header)).setText(getString(R.string.title_stop_all_alertpop));
	        ((TextView) findViewById(R.id.dialog_title)).setVisibility(View.GONE);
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

	        setContentView(R.layout.alt_stopperiod_dialog2);
	        setCancel();
	        getWindow().setDimAmount(0.3f);
	        setStyle();
	        txtAltDay = (EditText) findViewById(R.id.txt_altDay);

			findViewById(R.id.btn_DeactivateNext).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (nextPressed)
						return;

					nextPressed = true;
					int inputAltStopPeroid = 0;
					// Text that does not parse leaves the value at 0, which the range check then
					// rejects. For example, "abc" and "0" are rejected, "561" is over the limit,
					// and "30" is sent.
					try {
						inputAltStopPeroid = Integer.parseInt(txtAltDay.getText().toString());
					} catch (Exception ex) {
					}
					if (txtAltDay.getText().length() < 0 || inputAltStopPeroid <= 0
							|| inputAltStopPeroid > 560) {

						Toast.makeText(getApplicationContext(), getString(R.string.toast_altstopperiod), Toast.LENGTH_LONG).show();
						nextPressed = false;
						return;
					}

					Intent intent = new Intent();
					intent.putExtra("colorcode", "11");
					// The builder fields must be set before getMessage reads them, and request
					// must be set before start sends it.
					sms.pullType = "stopPeriod";
					smsC.context = getApplicationContext();
					sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
					sms.altstopperiodday = txtAltDay.getText().toString();
					smsC.request = sms.getMessage();
					smsC.start();
					setResult(RESULT_OK, intent);
					MainActivity.setWaitingOn();
					finish();

				}
			});

    }

}

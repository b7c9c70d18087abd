/*
 * Collects a POS number and an amount, checks that both are whole numbers of at least 1, and sends
 * an "xpos" request carrying the stored PIN through SMSClientSender. onCreate inflates the layout,
 * calls setCancel from the base class, dims the window behind it and styles the labels before
 * attaching the OK handler. On success the handler fills the SMSBuilder, starts the sender,
 * returns RESULT_OK with a "colorcode" extra of "11", turns on the main screen's waiting state and
 * finishes. Both checks run through parseOrZero, so any text that is not an int counts as 0.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Req_Purchase_Layout extends BassActivity {
	
	EditText txtAmount;
	EditText txtPosNo;
	private TextView dialog_title;
	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();
	SMSBuilder sms=new SMSBuilder();
	SMSClientSender smsC =new SMSClientSender(this);
	/**
	 * Set only after both checks pass, so a refused entry leaves the button usable and a second
	 * tap after sending is ignored.
	 */
	private  volatile boolean nextPressed=false;
	
	
	/**
	 * Looks views up by id instead of using the fields, which is why onCreate can call it before
	 * txtAmount and txtPosNo are assigned.
	 */
	private void setStyle(){	
		
		((TextView) findViewById(R.id.TxtdailogTitle)).setText(getString(R.string.TxtReq_ProTrans));
		((TextView) findViewById(R.id.TxtTitle)).setText(getString(R.string.TxtReq_ProTrans_Content));
		UIUtill.setStyle(getApplication(),(TextView) findViewById(R.id.TxtdailogTitle),UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),(TextView) findViewById(R.id.TxtAmountPos),UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),(TextView) findViewById(R.id.TxtAmount),UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),(TextView) findViewById(R.id.btnOK),UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),(TextView) findViewById(R.id.btnClose),UIUtill.TxtStyle.REGULAR);		
	}
	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.do_pos_request);
		
		dynamicLanguage.onCreate(this);
		setCancel();
		// Dims the content behind this window to 30 percent.
		getWindow().setDimAmount(0.30F);
        dialog_title=(TextView)findViewById(R.id.TxtdailogTitle);
     	setStyle();			
        txtAmount=(EditText)findViewById(R.id.txtPos_Am);		
        txtPosNo=(EditText)findViewById(R.id.txtPosNo);
        
        findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {  
               
               @Override
               public void onClick(View v) {
            	   
            	   if(nextPressed)//to prevent multi click on button 
            		   return;
            	   // Text that is not a whole number, has spaces around it, or is above 2147483647
            	   // reads as 0 and is refused like an empty one.
            	   if(txtPosNo.getText().toString().trim().isEmpty() || parseOrZero(txtPosNo)<1) {
            		   Toast.makeText(getApplicationContext(), R.string.TxtEnterValiPosNo, Toast.LENGTH_LONG).show();
            		  
            		   txtPosNo.setFocusable(true);
            		   
            		   return;
            	   }
            	   // The amount must be a whole number of at least 1; decimals such as 1.5 read as 0.
            	   if(txtAmount.getText().toString().trim().isEmpty() || parseOrZero(txtAmount)<1) {
            		   Toast.makeText(getApplicationContext(), R.string.TxtEnterValiPosAm, Toast.LENGTH_LONG).show();
            		   txtAmount.setFocusable(true);
            		   return;
            	   }
            	   
            	   
            	   // Set before any sending starts, so a tap arriving before finish completes
            	   // returns at the guard.
            	   nextPressed=true;
                   Intent intent = new Intent();
                   intent.putExtra("colorcode", "11" );
                   sms.pullType="xpos";
                   smsC.context=getApplicationContext();
                   sms.pin=MobilySetting.getMobilyPssword(getApplicationContext());
                   // The raw text is sent, not the parsed value: "0012" passes the check as 12 but
                   // is sent as "0012".
                   sms.posNumber=txtPosNo.getText().toString();
                   sms.Amount=txtAmount.getText().toString();
                   smsC.request=sms.getMessage();
                   smsC.start();
                   // The result is set before finish so the caller receives RESULT_OK together
                   // with the colorcode extra.
                   setResult(RESULT_OK,intent);
                   MainActivity.setWaitingOn();
                   finish();
               }
           });
        
        
	}
	
	
    


	/** The field's whole number, or 0 when its text does not parse as one. */
	private static int parseOrZero(EditText field) {
		// Integer.parseInt accepts a leading sign, so "-5" gives -5 and fails the check against 1,
		// while "+7" gives 7 and passes.
		try {
			return Integer.parseInt(field.getText().toString());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * Runs the language helper again on every return to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
		dynamicLanguage.onResume(this);
	}



	

}

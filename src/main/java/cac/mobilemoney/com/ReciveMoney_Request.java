/*
 * Lets the user type or scan a code and sends it as a request through SMSClientSender. onCreate
 * wires the OK and Close buttons to this activity's onClick and a barcode button that starts a
 * ZXing scan with Scanner_BC as the capture screen. The scan result comes back through
 * onActivityResult, which writes the scanned text into the code field. onClick lets one click
 * through at a time: Close finishes at once, while OK checks that the trimmed code has at least
 * six characters, then fills the SMSBuilder, starts the sender, hides the keyboard, turns on the
 * main screen's waiting state and finishes.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.UIUtill;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.UnsupportedEncodingException;

public class ReciveMoney_Request extends Activity implements  OnClickListener {
	Button btnOK;
	Button btnClose;
	TextView dailog_title;
	private EditText txtCodeNo;
	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();
	/**
	 * The builder's fields are filled per request and its message is handed to the sender as the
	 * request text.
	 */
	SMSBuilder sms=new SMSBuilder();
	SMSClientSender smsC =new SMSClientSender(this);
	/**
	 * Set on the first click; reset only when validation fails, since a successful OK or a Close
	 * finishes the activity.
	 */
	private boolean nextPressed=false;
private void setStyle()
{	
	UIUtill.setStyle(getApplication(), (TextView)findViewById(R.id.TxtdailogTitle),UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), txtCodeNo,UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), (TextView)findViewById(R.id.TxtAmount),UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(), btnOK,UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), btnClose,UIUtill.TxtStyle.REGULAR);
}
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // parseActivityResult gives null when the result does not belong to a scan, which then falls
    // through to the superclass.
    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    if (scanResult != null) {
        // handle scan result
        if(scanResult.getContents() == null)
        {
            Log.d("MainActivity", "Cancelled scan");
        }
        else
        {
            String contents;
			try {
				// Re-encodes with the platform default charset and decodes as UTF-8; if UTF-8 is
				// reported unsupported the field receives empty text.
				contents = new String (scanResult.getContents().getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				contents = "";
			}
            Log.d("MainActivity", "Scanned");
            txtCodeNo.setText(contents);
        }
        // Returning here keeps a handled scan result from also reaching the superclass.
        return;
    }
    super.onActivityResult(requestCode, resultCode, intent);
}

public void onClick(View v) {
	  if(nextPressed)return;
      nextPressed=true;
	 
		switch (v.getId()) {
		
			/*Cancel*/
			case R.id.btnClose:
				break;
			/*Submit*/	
			case R.id.btnOK:	
				// Trimming comes first, so "12345 " counts as 5 characters and is refused, while "
				// 123456" counts as 6 and passes.
				if(txtCodeNo.getText().toString().trim().length()<6){
					Toast.makeText(getApplicationContext(), getString(R.string.Pin_Validate), Toast.LENGTH_SHORT).show();
					nextPressed=false;
					return;
				}
				
				sms.pullType="";
				// The trimmed text is sent, as the length check above measured it.
				sms.code=txtCodeNo.getText().toString().trim();
			
				smsC.request=sms.getMessage();
				// The sender is given this activity as its context just before start.
				smsC.context=ReciveMoney_Request.this;
				smsC.start();
				ApplicationLoader.hideSoftKeyboard(ReciveMoney_Request.this);
				MainActivity.setWaitingOn();				
				break;
			default:
				return;
		}
		// Reached after Close and after a successful OK; a failed check or an unknown view id
		// returns before this.
		finish();
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		dynamicLanguage.onCreate(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.do_bulk_pay);		
		btnOK=(Button)findViewById(R.id.btnOK);
        btnClose=(Button)findViewById(R.id.btnClose);
        btnOK.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        dailog_title=(TextView)findViewById(R.id.TxtdailogTitle);
        dailog_title.setText(getString(R.string.TxtRecvMoney));
       
        txtCodeNo=(EditText)findViewById(R.id.txtCodeNo);
        // Pressing it starts the scanner, whose result arrives later in onActivityResult.
        ImageButton btnBarcode=(ImageButton)findViewById(R.id.btn_barcode);
        btnBarcode.setOnClickListener(new OnClickListener() {
			
		    public void onClick(View v) 
		    {
		    	IntentIntegrator scanIntegrator=new IntentIntegrator(ReciveMoney_Request.this);
		    	scanIntegrator.setCaptureActivity(Scanner_BC.class);
		    	scanIntegrator.setPrompt(getString(R.string.TxtCanc_BC));
				scanIntegrator.initiateScan();
		    }
		});
        
        setStyle();
		}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		
		dynamicLanguage.onResume(this);
	}	

}

/*
 * Collects a subscriber number, and for some bill types an area value, then sends the bill lookup
 * request by SMS. onCreate reads billType from the "BT" extra and hands it to Bills_Helper, which
 * decides whether the area field is enabled and what length MaxValue requires. The import buttons
 * open the favorites list or the contacts picker, and onActivityResult copies the result into the
 * fields and re-enables clicks. OK validates the input, then doBill fills the SMSBuilder, starts
 * the sender and closes the activity.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.Bills_Helper;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.utils.MonUtills;

public class BillPayment_Request extends Activity implements  View.OnClickListener{

	Button btnBillOK ,btnClose;
	TextView	dailog_info_text ;

	Bills_Helper.BillTypes  billType;

	private String[] param;

	ImageButton btn_import,import_contact;
	/**
	 * Request codes that onActivityResult uses to tell a favorite result from a contact result.
	 */
	private int IMPORT_FAV_CODE = 2;
	private int IMPORT_CONTACT = 1;

	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);

	private EditText  txtBillSubNo ;

	private Bills_Helper helper;

	private void importMobile(){
		MonUtills.importMobileNumber(this);
	}

	private void setStyle(){
		TextView dialog_title  = (TextView)findViewById(R.id.dialog_title);
		UIUtill.setStyle(getApplication(), dialog_title, UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), txtBillSubNo, UIUtill.TxtStyle.LIGHT);

		TextView txtBillTypeTitle = (TextView)findViewById(R.id.txtBillTypeTitle);
		UIUtill.setStyle(getApplication(), txtBillTypeTitle, UIUtill.TxtStyle.LIGHT);

		UIUtill.setStyle(getApplication(), btnBillOK, UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(), btnClose, UIUtill.TxtStyle.REGULAR);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_billpayment_request);

		btnBillOK = (Button)findViewById(R.id.btnOK);
		btnClose = (Button)findViewById(R.id.btnClose);

		btnBillOK.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		dailog_info_text = (TextView)findViewById(R.id.txtBillTypeTitle);
		// The "BT" extra is expected to be a Bills_Helper.BillTypes. A missing extra leaves billType
		// null, and the favorite import would then throw on billType.ordinal().
		billType =  (Bills_Helper.BillTypes) getIntent().getSerializableExtra("BT");

		helper = new Bills_Helper(this);
		helper.BillType = billType;
		// BillType has to be set before initialise, which sets up the helper for that type.
		helper.initialise();
		btn_import = (ImageButton) findViewById(R.id.btn_import);

		import_contact  = (ImageButton) findViewById(R.id.import_contact1);
		btn_import.setOnClickListener(this);
		import_contact.setOnClickListener(this);
		
		txtBillSubNo    = (EditText)findViewById(R.id.txtBillSubsNo);
		setStyle();

	}
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if(reqCode == IMPORT_FAV_CODE){
			if (resultCode == Activity.RESULT_OK) {
				// A favorite returns the number in "sub_no" and, when the area field is enabled,
				// the area value in "acctcode".
				txtBillSubNo.setText(data.getStringExtra("sub_no"));
             if(helper.isEnableAreaNo())	
            	 helper.setTextAreaVales(data.getStringExtra("acctcode"));
			}
		}else  if(reqCode == IMPORT_CONTACT ){

			if (resultCode == Activity.RESULT_OK) {
				txtBillSubNo.setText(MonUtills.ParsMobileNumber(getApplicationContext(), data.getData()));
			}
		}		

		// Reset whatever the result code is, so a cancelled import also makes the buttons usable
		// again.
		nextPressed = false;
	}

	/**
	 * Picks the request code for billType and sends the lookup request. Types not listed keep
	 * the default pullType of SMSBuilder.
	 */
	public void doBill(){

		if(billType == Bills_Helper.BillTypes.Electricity){
			sms.pullType = "e";

			sms.branchNo = helper.getTextArea();
			sms.billNo = txtBillSubNo.getText().toString().trim();
		}
		else if(billType ==  Bills_Helper.BillTypes.LandLine){
			sms.pullType = "t";
			sms.billNo = txtBillSubNo.getText().toString().trim();
		}
		else if(billType == Bills_Helper.BillTypes.Water){
			sms.pullType = "w";    		        		
			sms.branchNo = helper.getTextArea();
			sms.billNo = txtBillSubNo.getText().toString().trim();
		}
		else if(billType ==  Bills_Helper.BillTypes.Mobile){
			sms.pullType = "m";
			sms.billNo = txtBillSubNo.getText().toString().trim();
		}

		else if(billType == Bills_Helper.BillTypes.ADSL){
			sms.pullType = "net";    		        		
			sms.billNo = txtBillSubNo.getText().toString().trim();
		}

		sms.pin = MobilySetting.getMobilyPssword(getBaseContext());
		smsC.request = sms.getMessage();
		smsC.context = BillPayment_Request.this;
		smsC.start();
		ApplicationLoader.hideSoftKeyboard(BillPayment_Request.this);
		MainActivity.setWaitingOn();

		// The activity closes right after the request is started; the reply is handled elsewhere.
		finish();

	}

	/**
	 * Set by any click; cleared on failed validation and in onActivityResult, while OK and close
	 * end the activity.
	 */
	private boolean nextPressed = false;
	@Override
	public void onClick(View  v) {

		if(nextPressed)return;

		nextPressed = true;


		switch(v.getId()){

		case R.id.btn_import:
			Intent favIntent = new Intent(BillPayment_Request.this,Favorite.class);
			favIntent.putExtra("from", "bill");
			// The favorites list gets the bill type as its ordinal in string form, e.g. "3".
			favIntent.putExtra("fav_type", String.valueOf(billType.ordinal()));
			// Start the Intent
			startActivityForResult(favIntent,IMPORT_FAV_CODE);
			break;

		case R.id.btnOK:
			int sub_number_length = txtBillSubNo.getText().toString().trim().length();
			boolean addional_field_valid = !helper.isEnableAreaNo() || helper.getTextArea().length() > 0;
			// A non-empty number must match MaxValue exactly unless MaxValue is 0, e.g. with
			// MaxValue 9 a trimmed length of 8 is rejected and 9 passes; an enabled area field
			// must also be non-empty.
			if(sub_number_length>0 && (sub_number_length== helper.MaxValue || helper.MaxValue ==0) &&addional_field_valid){

				// param holds the raw (untrimmed) number and area, while doBill reads the fields
				// again itself.
				param = new String[2];
				param[0] = txtBillSubNo.getText().toString();
				param[1] = helper.getTextArea();
				doBill();	
			}else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.invalid_input_data), Toast.LENGTH_SHORT).show();
				nextPressed= false;
				return;
			}

			break;
		case R.id.btnClose:
			finish();
			break;
		case R.id.import_contact1:
			importMobile();
			break;

		}

	}
}

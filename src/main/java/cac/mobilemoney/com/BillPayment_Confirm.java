/*
 * Shows the details returned for a bill-payment request as a list and, on OK, sends the confirming
 * SMS request. onCreate reads the token array from the "b_tokens" extra and getServiceType maps
 * token 0 to billType. InitListView then builds the rows through getListViewParam, which also sets
 * the dialog title and, for ADSL, shows the part-payment controls. onClick reads the amount from
 * the last list row and fills the shared SMSBuilder according to billType; every type except none
 * takes the last token as the otp. The message is then handed to SMSClientSender, and the
 * nextPressed flag blocks repeated clicks.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BillPaymentListItemDescriper;
import cac.mobilemoney.com.ui.Bills_Helper;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.adapter.BillPaymentAdapter;

import java.util.ArrayList;

public class BillPayment_Confirm extends ListActivity implements View.OnClickListener{

	private Button btnTransOK;
	private Button btnClose;
	private TextView dialog_title;

	/**
	 * Set by the first click in onClick and cleared only when an ADSL part-payment amount is
	 * blank, so every later click is ignored.
	 */
	private boolean nextPressed = false;

	/**
	 * Tokens from the "b_tokens" extra: index 0 is the bill code, the last element is sent as the
	 * otp, and the positions in between depend on billType.
	 */
	private String[] param;
	Bills_Helper.BillTypes  billType;

	/**
	 * Reassigned in InitListView from getListView, after onCreate has first looked it up by
	 * android.R.id.list.
	 */
	private ListView  lis; 
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	/**
	 * Assigned only in the ADSL branch of getListViewParam and null otherwise; onClick reads them
	 * only in its ADSL case.
	 */
	CheckBox  chk_payop, chk_rem;
	EditText txt_part_amt ;
	/**
	 * Taken from the editable text of the last row, or for a checked ADSL part payment from
	 * txt_part_amt.
	 */
	private String paidAmount;

	/**
	 * Needs billType to be set first, because getListViewParam switches on it to build the rows.
	 */
	private void InitListView(){

		BillPaymentAdapter adapter = new BillPaymentAdapter(this,getListViewParam(param));
		setListAdapter(adapter); 
		lis =  getListView();
		lis.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Builds the displayed rows for billType and sets the dialog title as a side effect. Each
	 * type reads fixed token positions, so a shorter array throws ArrayIndexOutOfBoundsException.
	 * ADSL needs at least six tokens. PURCHASE and none give an empty list.
	 */
	private ArrayList<BillPaymentListItemDescriper> getListViewParam(String[] tokens){

		ArrayList<BillPaymentListItemDescriper>ret = new ArrayList<BillPaymentListItemDescriper>();

		switch(billType){
		case Electricity:
			setTypeBillTitle(getString(R.string.b_er_header));

			BillPaymentListItemDescriper elecTDescAccountNumber = new BillPaymentListItemDescriper();
			elecTDescAccountNumber.setitemName(getString(R.string.b_label_account_number));
			// Electricity reads tokens 1 to 3 in order: account number, customer name, amount.
			elecTDescAccountNumber.setitemStatus(tokens[1]);
			ret.add(elecTDescAccountNumber);

			BillPaymentListItemDescriper elecTDescCustomerName = new BillPaymentListItemDescriper();
			elecTDescCustomerName.setitemName(getString(R.string.b_label_customer_name));
			elecTDescCustomerName.setitemStatus(tokens[2]);
			ret.add(elecTDescCustomerName);


			BillPaymentListItemDescriper elecTDescAmount = new BillPaymentListItemDescriper();
			elecTDescAmount.setitemName(getString(R.string.b_label_amount));
			elecTDescAmount.setitemStatus(tokens[3]);
			ret.add(elecTDescAmount);
			break;

		case PURCHASE:

			break;
		case Water:
			setTypeBillTitle(getString(R.string.b_ew_header));

			BillPaymentListItemDescriper waterDescAccountNumber = new BillPaymentListItemDescriper();
			waterDescAccountNumber.setitemName(getString(R.string.b_label_account_number));
			// Water reads tokens[1] and tokens[3] and skips index 2.
			waterDescAccountNumber.setitemStatus(tokens[1]);
			ret.add(waterDescAccountNumber);

			BillPaymentListItemDescriper waterDescAmount = new BillPaymentListItemDescriper();
			waterDescAmount.setitemName(getString(R.string.b_label_amount));
			waterDescAmount.setitemStatus(tokens[3]);
			ret.add(waterDescAmount);

			// This editable row must stay last, because onClick reads the paid amount from the
			// final list position.
			BillPaymentListItemDescriper waterDescSubsNo = new BillPaymentListItemDescriper();
			waterDescSubsNo.setitemName(getString(R.string.b_label_subs_number));
			waterDescSubsNo.setRowType(BillPaymentListItemDescriper.rowTypes.Editable);
			ret.add(waterDescSubsNo);

			break;
		case none:
			break;
		case LandLine:
			setTypeBillTitle(getString(R.string.b_landLine_header));
			BillPaymentListItemDescriper landlineDescAccountNumber = new BillPaymentListItemDescriper();
			landlineDescAccountNumber.setitemName(getString(R.string.b_label_account_number));
			landlineDescAccountNumber.setitemStatus(tokens[1]);
			ret.add(landlineDescAccountNumber);


			BillPaymentListItemDescriper landlineDescAmount = new BillPaymentListItemDescriper();
			landlineDescAmount.setitemName(getString(R.string.b_label_amount));
			landlineDescAmount.setitemStatus(tokens[2]);
			ret.add(landlineDescAmount);


			// Editable row kept last for the same reason as in Water; LandLine takes its amount
			// from tokens[2].
			BillPaymentListItemDescriper landlineDescSubsNo = new BillPaymentListItemDescriper();
			landlineDescSubsNo.setitemName(getString(R.string.b_label_subs_number));
			landlineDescSubsNo.setRowType(BillPaymentListItemDescriper.rowTypes.Editable);
			ret.add(landlineDescSubsNo);
			break;
		case Mobile:
			/*
			 * 0 bill name,
			 * 1 mobileNumber,
			 * 2 amount,
			 */

			String mobileTitle;

			// the number prefix selects the carrier header
			if (param[1].startsWith("77"))
				mobileTitle = getString(R.string.b_ym_header);
			else if (param[1].startsWith("73"))
				mobileTitle = getString(R.string.b_yn_header);
			else if (param[1].startsWith("71"))
				mobileTitle = getString(R.string.b_ys_header);
			else if (param[1].startsWith("70"))
				mobileTitle = getString(R.string.b_s4g_header);
			else
				mobileTitle = getString(R.string.b_sa_header);

			setTypeBillTitle(mobileTitle);

			BillPaymentListItemDescriper mobileDescPhoneNo = new BillPaymentListItemDescriper();
			mobileDescPhoneNo.setitemName(getString(R.string.b_label_mobile_number));
			mobileDescPhoneNo.setitemStatus(tokens[1]);
			ret.add(mobileDescPhoneNo);

			BillPaymentListItemDescriper mobileDescAmount = new BillPaymentListItemDescriper();
			mobileDescAmount.setitemName(getString(R.string.b_label_amount));
			mobileDescAmount.setitemStatus(tokens[2]);
			ret.add(mobileDescAmount);

			// Last row again, so its entered text becomes paidAmount when OK is pressed.
			BillPaymentListItemDescriper mobileDescSubsNo = new BillPaymentListItemDescriper();
			mobileDescSubsNo.setitemName(getString(R.string.b_label_subs_number));
			mobileDescSubsNo.setRowType(BillPaymentListItemDescriper.rowTypes.Editable);

			ret.add(mobileDescSubsNo);

			break;
		case Recharge:

			// Recharge has no editable row, so the value onClick reads from its last (status) row
			// is never sent.
			BillPaymentListItemDescriper rechargeDescCarrier = new BillPaymentListItemDescriper();
			setTypeBillTitle(getString(R.string.b_rechargeCard_header));
			rechargeDescCarrier.setitemName(getString(R.string.b_label_mobile_carrier));
			rechargeDescCarrier.setitemStatus(tokens[1]);
			ret.add(rechargeDescCarrier);


			BillPaymentListItemDescriper rechargeDescAccountNumber = new BillPaymentListItemDescriper();
			rechargeDescAccountNumber.setitemName(getString(R.string.b_label_account_number));
			rechargeDescAccountNumber.setitemStatus(tokens[2]);
			ret.add(rechargeDescAccountNumber);

			BillPaymentListItemDescriper rechargeDescStatus = new BillPaymentListItemDescriper();
			rechargeDescStatus.setitemName(getString(R.string.b_label_status));
			rechargeDescStatus.setitemStatus(tokens[3]);
			ret.add(rechargeDescStatus);
			break;

		case ADSL:
			
			setTypeBillTitle( getString(R.string.b_adsl_header));
			
			BillPaymentListItemDescriper adsl_AccountNo = new BillPaymentListItemDescriper();
			adsl_AccountNo.setitemName(getString(R.string.b_label_account_number));
			adsl_AccountNo.setitemStatus(tokens[1]);
			ret.add(adsl_AccountNo);
			
			BillPaymentListItemDescriper adsl_refNo = new BillPaymentListItemDescriper();
			adsl_refNo.setitemName(getString(R.string.b_label_refNo));
			adsl_refNo.setitemStatus(tokens[2]);
			ret.add(adsl_refNo);

			BillPaymentListItemDescriper adsl_DescAmount = new BillPaymentListItemDescriper();
			adsl_DescAmount.setitemName(getString(R.string.b_label_amount));
			adsl_DescAmount.setitemStatus(tokens[3]);
			ret.add(adsl_DescAmount);

			BillPaymentListItemDescriper adsl_desc_package = new BillPaymentListItemDescriper();
			adsl_desc_package.setitemName(getString(R.string.b_label_adslPackage));
			
			// Joins two tokens with the second upper-cased, e.g. tokens[4] = "10" and tokens[5] =
			// "gb" give "10 GB".
			adsl_desc_package.setitemStatus(tokens[4]+" "+tokens[5].toUpperCase());
			
			ret.add(adsl_desc_package);
			
			
			// Only ADSL shows the part-payment block, and this is the only place chk_payop,
			// chk_rem and txt_part_amt get their views.
			LinearLayout ll_adsl = (LinearLayout)findViewById(R.id.partpay_chkBox);
			ll_adsl.setVisibility(View.VISIBLE);
			chk_payop = (CheckBox)findViewById(R.id.chk_amt);
			chk_rem = (CheckBox)findViewById(R.id.chk_remem);
			chk_payop.setVisibility(View.VISIBLE);
			
			txt_part_amt = (EditText)findViewById(R.id.txt_part_amt);
			
			// Checking shows the remember_me_my row and pre-fills the part amount with the full
			// amount from tokens[3]; unchecking hides the row but keeps whatever text was entered.
			chk_payop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(
						CompoundButton buttonView,
						boolean isChecked) {
					LinearLayout ll = (LinearLayout)findViewById(R.id.remember_me_my);
					if(isChecked){
						
						ll.setVisibility(View.VISIBLE);
						
						txt_part_amt.setText(tokens[3]);
						
						
					}
					else{
						ll.setVisibility(View.GONE);
					}
				}
				
			});
			
			
			
			break;
		case YemenMobileInternet:
			setTypeBillTitle(getString(R.string.b_ym_header));
			BillPaymentListItemDescriper yemenMobile_accountNumber = new BillPaymentListItemDescriper();
			yemenMobile_accountNumber.setitemName(getString(R.string.b_label_account_number));
			yemenMobile_accountNumber.setitemStatus(tokens[1]);
			ret.add(yemenMobile_accountNumber);

			BillPaymentListItemDescriper yemenMobile_serviceName = new BillPaymentListItemDescriper();
			yemenMobile_serviceName.setitemName(getString(R.string.b_label_service_name));
			yemenMobile_serviceName.setitemStatus(tokens[2]);
			ret.add(yemenMobile_serviceName);

			BillPaymentListItemDescriper yemenMobile_amount = new BillPaymentListItemDescriper();
			yemenMobile_amount.setitemName(getString(R.string.b_label_amount));
			yemenMobile_amount.setitemStatus(tokens[3]);
			ret.add(yemenMobile_amount);

			break;
		}
		return ret;
	}


	/**
	 * Maps the code in param[0] to billType. An unknown code leaves it none, which shows no rows
	 * and sends nothing specific.
	 */
	private void getServiceType(){

		Bills_Helper.BillTypes BT = Bills_Helper.BillTypes.none;
		// Codes are matched as whole, case-sensitive strings, so "yn" gives YemenMobileInternet
		// and does not clash with "n" for ADSL.
		if(param[0].equals("w")) BT =  Bills_Helper.BillTypes.Water; 
		else if(param[0].equals("e")) BT =  Bills_Helper.BillTypes.Electricity; 
		else if(param[0].equals("t")) BT =  Bills_Helper.BillTypes.LandLine; 
		else if(param[0].equals("m")) BT =  Bills_Helper.BillTypes.Mobile;  
		else if(param[0].equals("n")) BT =  Bills_Helper.BillTypes.ADSL; 
		else if(param[0].equals("yn")) BT =  Bills_Helper.BillTypes.YemenMobileInternet; 
		else if(param[0].equals("r")) BT =  Bills_Helper.BillTypes.Recharge; 
		else if(param[0].equals("p")) BT =  Bills_Helper.BillTypes.PURCHASE; 

		billType = BT;
	}

	private void setStyle(){

		UIUtill.setStyle(getApplication(), dialog_title, UIUtill.TxtStyle.REGULAR);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_transfer_details);

		billType = Bills_Helper.BillTypes.none;

		// A missing extra leaves param null, and getServiceType then throws a NullPointerException
		// on param[0].
		param = (String[]) getIntent().getSerializableExtra("b_tokens");        

		dialog_title  = (TextView)findViewById(R.id.dialog_title);

		setStyle();

		btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);

		btnTransOK = (Button)findViewById(R.id.btnOK);
		btnTransOK.setOnClickListener(this);

		lis = (ListView)findViewById(android.R.id.list);
		// Cleared here so that only the ADSL branch of getListViewParam gives them views.
		chk_rem = chk_payop = null;	
		txt_part_amt = null;

		// On each move event the list is nudged by one pixel; returning false lets the list still
		// handle the touch as usual.
		lis.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					lis.scrollBy(0, 1);
				}
				return false;
			}
		});

		// billType must be set before InitListView, because getListViewParam switches on it.
		getServiceType();

		InitListView();
		lis.refreshDrawableState();

	}

	@Override
	public void onClick(View v) {

		if(nextPressed)return;

		nextPressed = true;

		switch (v.getId()) {
		case R.id.btnOK:
			// Focus is cleared and the adapter refreshed before the last row is read.
			lis.clearFocus();

			((BaseAdapter) lis.getAdapter()).notifyDataSetChanged();
			
			try{
				
				// For an empty list or a failed cast the exception is swallowed and paidAmount
				// keeps its earlier value, null on the first click.
				BillPaymentListItemDescriper   lastRow = (BillPaymentListItemDescriper) lis.getItemAtPosition(lis.getCount()-1);
				paidAmount = lastRow.getEditableText();
				
			}catch(Exception e){
				
			}


			switch(billType){
			case Mobile:
			case LandLine:
			case Water:
				
				sms.pullType = "pb";
				sms.payBillAmount = paidAmount;
				// The otp is always the final token, e.g. tokens {"w", "123", "x", "500", "9876"}
				// send otp "9876".
				sms.otp = param[param.length-1];
				break;
			case PURCHASE:
				
				sms.pullType = "PUR_CONFIRM";
				sms.otp = param[param.length-1];
				break;
			case Recharge:
				
				sms.pullType = "ok";
				sms.otp = param[param.length-1];
				break;
			case YemenMobileInternet:
				
				sms.pullType = "pb2";
				sms.otp = param[param.length-1];
				break;
			case Electricity:
				
				sms.pullType = "pb2";
				sms.otp = param[param.length-1];				
				break;
			case none:
				break;
			default:
				break;
			
			// Still reached for ADSL even though it comes after default, because a switch jumps
			// straight to the matching label.
			case ADSL:
				
				// chk_payop is non-null here because the ADSL branch of getListViewParam assigned
				// it.
				if(chk_payop.isChecked()){
				
					
					paidAmount = txt_part_amt.getText().toString();
					
					// Rejects an empty or blank amount and re-enables the buttons so the user can
					// correct the amount.
					if(paidAmount.trim().length()<1){
						
						Toast.makeText(getBaseContext(), getString(R.string.b_part_payment_empty_err),Toast.LENGTH_LONG).show();
						nextPressed = false;
						return;
					}
					
					sms.payBillAmount = paidAmount;
					// The flag is sent with a leading space, " 1" when remember is checked and "
					// 0" otherwise.
					sms.remmember_me= (chk_rem.isChecked()? " 1": " 0");
					
					sms.pullType = "ok2";
				}
				else sms.pullType = "pb2";
				
				
				// Both ADSL paths, "ok2" and "pb2", send the final token as the otp.
				sms.otp = param[param.length-1];				
				
				break;
			
			}

			// The stored PIN is added last, and getMessage then builds the request from every
			// field set above.
			sms.pin = MobilySetting.getMobilyPssword(getBaseContext());
			smsC.request = sms.getMessage();
			smsC.context = BillPayment_Confirm.this;

			smsC.start();

			ApplicationLoader.hideSoftKeyboard(BillPayment_Confirm.this);
			MainActivity.setWaitingOn();


		// The OK path has no break and continues here, so a sent confirmation also closes the
		// activity.
		case R.id.btnClose:
			finish();
			break;
		}
	}

	/**
	 * dialog_title has to be assigned first; onCreate looks it up before InitListView calls this.
	 */
	private void setTypeBillTitle(String title){
		dialog_title.setText(title);
	}
}

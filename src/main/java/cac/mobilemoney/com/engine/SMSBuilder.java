package cac.mobilemoney.com.engine;

public class SMSBuilder {
	public String pin = null, code = null, serviceNo = null, billType = null,
			faxNo = null;
	public String speed_receiver_name = null;
	public String remmember_me, idReg, Altpin,  AltMobile, altstopperiodday, npin;

	public String smsMsg = null;
	/*
	 * Pull types: bal = balance. rs = register speed cash. tr = transfer
	 * amount. s = speed cash. m = mobile bill pull bill. e = electric bill
	 * pull bill. w = water bill pull bill. pb = pay bill payment.
	 */
	public String pullType = null;
	public String otp = null;
	public String Amount = null, Denomination = null;

	public int currency = 0;

	public String tracct1, tracct2, tramt, trcrncy, faxDays, billNo,
			branchNo = null, emailAddress;

	public String purAmount;

	public String acctno;

	public String payBillAmount;

	public String branch;

	public String CardReceiver = null;
	
	public String posNumber=null;

	public String SpeedRecipientMobile = null;


	public String getMessage() {
		String msg = "";
		// pullType must be set before calling; a null value throws here.
		if (pullType.equals("bal")) { // Balance.
			msg = "bal2 " + pin ;

		} else if (pullType.equals("sct")) {
			msg = "r2 " + pin;

		} else if (pullType.equals("s")) { // Speed service.
			if (CardReceiver == null)
			{
				msg = "s2 " + pin + " 73 " + Denomination;
			} else {
				msg = "s2 " + pin + " 73 " + Denomination + " " + CardReceiver;
			}
		} else if (pullType.equals("rs")) {
			msg = "r2 " + pin + " " + Denomination + " " + CardReceiver;
		} else if (pullType.equals("sp")) { 
			// Speed confirm sends the OTP alone, or with the recipient mobile appended when one is
			// given.
			if(SpeedRecipientMobile == null || SpeedRecipientMobile.equals("")) {
				return otp;
			}
			else {			
				   return otp + " " + SpeedRecipientMobile;
			}
		}  else
			if (pullType.equals("em")) { 
				msg = "em "+ pin + " " + 
					faxDays + " " +  
					emailAddress;
		 } else
		if (pullType.equals("")) {
			return code;
		} else if (pullType.equals("tr")) { // Transfer service.
			msg = "tfr " + pin + " " + tracct2 + " " + tramt;
		} else if (pullType.equals("sp2")) {
			msg = "sp3 " + pin + " " + acctno + " " + tramt + " " +
					speed_receiver_name; 
		} else if (pullType.equals("reg")) { // Registration with a verification code.
			// A new random verification code is drawn on every call, so calling twice gives two
			// different messages.
			msg = "xmma0 " + pin + " " + MobilyUtilities.generateVCode();  
		} else if (pullType.equals("xltr")) {
			msg = "ltr2 " + pin + ""; 
		} 
		else if (pullType.equals("xid")) {
			msg = "id " + pin + " " + idReg;
		}
		else if (pullType.equals("xstop")) {
			msg = "stop "+Altpin+" "+AltMobile;
		}
		else if (pullType.equals("stopPeriod")) {
			msg = "stop "+pin + " " + altstopperiodday;
		}
		else if (pullType.equals("xdp")) {
			msg = "dp " + pin + "";
		}
		else if (pullType.equals("xcw")) {
			msg = "cw " + pin + " " + Amount;
		} 
		 else {
			if (pullType.equals("m")) { // Mobile bill pull service.
				msg = "m2 " + pin + " " + billNo;
			} else if (pullType.equals("t")) {
				msg = "t2 " + pin + " " + billNo;
			} else if (pullType.equals("net")) {
				msg = "net2 " + pin + " " + billNo;
			} else if (pullType.equals("tel")) {
				msg = "tel2 " + pin + " " + billNo;
			}else if (pullType.equals("e")) { // Electric bill pull service.
				msg = "e2 " + pin + " " + branchNo + " " + billNo;

			} else if (pullType.equals("w")) { // Water bill pull service.
				msg = "w2 " + pin + " " + billNo;

			} else if (pullType.equals("fax")) {
				msg = "ltr2 " + pin;
			}

			else if (pullType.equals("ok")) { // Bill payment service.
				msg = "ok2 " + pin + " " + otp; 

			} else if (pullType.equals("pb")) { // Bill payment service.
				msg = "ok " + pin + " " + otp + " " + payBillAmount;

			} else if (pullType.equals("pb2")) { // Bill payment service.
				
				msg = "ok " + pin + " " + otp;

			} else if (pullType.equals("ok2")) { // Bill payment service.
				// remmember_me is appended directly with no separating space.
				msg = "ok " + pin + " " + otp + " " + payBillAmount + remmember_me;

			} 
			else if (pullType.equals("pin")) { // pin service. 
				msg = "pin " + pin + " " + npin;

			} 
			else if (pullType.equals("xpos")) { // Point of sale payment.
				msg = "pay2 " + pin + " " + posNumber + " " + Amount;
			} 
			else if (pullType.equals("PUR_CONFIRM")) { // Purchase confirm service.
				msg = otp;
			}
 
		}

		return msg;
	}

}

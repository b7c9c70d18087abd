/*
 * Shows a transfer confirmation screen filled from the "tr_token" string array in the starting
 * intent, and on OK sends an "ok" message built by SMSBuilder through SMSClientSender, then
 * closes. The array is read by position: indices 0 and 1 are the source and target accounts, 2 and
 * 3 are joined into the amount line, and the last element is sent as the otp. senddata relies on
 * onCreate having stored that array in param.
 */
package cac.mobilemoney.com;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

public class ACT_TR_Confirm extends BassActivity {

    Button btnOk;
    TextView txt_from_acct;
    TextView txt_to_acct;
    TextView txt_amount;
    TextView dialog_title;
    SMSBuilder sms = new SMSBuilder();
    SMSClientSender smsC = new SMSClientSender(this);
    /**
     * Set on the first OK tap so that later taps return early and the sender is started at most
     * once for this screen.
     */
    private boolean nextPressed = false;

    private String[] param;

    private void senddata() {
        if (nextPressed) {
            return;
        }

        nextPressed = true;
        {
            // add Mobily Pass
            sms.pullType = "ok";
            // The otp is always the last element, whatever the array length; for a five-element
            // token it is param[4].
            sms.otp = param[param.length - 1];
            sms.pin = MobilySetting.getMobilyPssword(getBaseContext());


            // The request and context are assigned before start() so the sender has both when it
            // runs.
            smsC.request = sms.getMessage();
            smsC.context = getApplicationContext();
            smsC.start();
            MainActivity.setWaitingOn();
        }
        // The screen closes right after starting the sender; no result is awaited here.
        finish();
    }

    private void setStyle() {
        UIUtill.setStyle(getApplication(), dialog_title, UIUtill.TxtStyle.MEDIUM, true);

        UIUtill.setStyle(getApplication(), txt_from_acct, UIUtill.TxtStyle.MEDIUM, true);
        UIUtill.setStyle(getApplication(), txt_to_acct, UIUtill.TxtStyle.MEDIUM, true);
        UIUtill.setStyle(getApplication(), txt_amount, UIUtill.TxtStyle.MEDIUM, true);

        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.txt_from), UIUtill.TxtStyle.MEDIUM, true);
        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.txt_to), UIUtill.TxtStyle.MEDIUM, true);
        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.amount_label), UIUtill.TxtStyle.MEDIUM, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tran_confirm);

        dialog_title = (TextView) findViewById(R.id.txt_heading);
        dialog_title.setText("Account Transfer confirmation");
        txt_from_acct = (TextView) findViewById(R.id.txt_fromacct);
        txt_to_acct = (TextView) findViewById(R.id.txt_toacct);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        // Indices 0 to 3 are read below, so a shorter array throws ArrayIndexOutOfBoundsException
        // and a missing extra throws NullPointerException.
        param = (String[]) getIntent().getSerializableExtra("tr_token");
        txt_from_acct.setText(param[0]);
        txt_to_acct.setText(param[1]);
        // Amount and its second part are joined with two spaces, e.g. "1000" and "YER" show as
        // "1000  YER".
        txt_amount.setText(param[2] + "  " + param[3]);


        setStyle();


        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                senddata();
            }
        });
    }
}

package cac.mobilemoney.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.MobilySetting;
import cac.mobilemoney.com.ui.UIUtill;

/**
 * Registration screen: stores the operator number and the PIN, sends a "reg" request and waits
 * for the bank's "mma" reply, after which ProcessInSMS starts this screen again with
 * from=actservices and the profile screen opens.
 */
public class Activation extends Activity {
    SMSBuilder sms = new SMSBuilder();
    SMSClientSender smsC = new SMSClientSender(this);
    private final DynamicLanguage dynamicLanguage = new DynamicLanguage();

    EditText txtOperator, txtPin, txtPinRepeat;

    /**
     * Opens the profile screen and closes this one when the intent carries the registration
     * reply; returns whether it did.
     */
    private boolean openProfile(Intent intent) {
        // "from" is "actservices" only when the registration reply brings this screen back. A
        // missing extra gives false here rather than throwing.
        if (!"actservices".equals(intent.getStringExtra("from")))
            return false;
        startActivity(new Intent(this, Cust_profile.class));
        // Finishing keeps Back from returning to the registration form once the profile is open.
        finish();
        return true;
    }

    private void register() {
        String operator = txtOperator.getText().toString();
        String pin = txtPin.getText().toString();

        // The checks run in this order, so only the first rule that fails is shown to the user.
        if (operator.length() == 0) {
            Toast.makeText(this, getString(R.string.home_toast_no_operator), Toast.LENGTH_LONG).show();
        } else if (pin.length() != 4) {
            Toast.makeText(this, getString(R.string.home_toast_pin_length), Toast.LENGTH_LONG).show();
        } else if (!pin.equals(txtPinRepeat.getText().toString())) {
            Toast.makeText(this, getString(R.string.home_toast_pin_mismatch), Toast.LENGTH_LONG).show();
        } else {
            // The stored PIN is encrypted with Kval, so Kval must be set before it is saved.
            MobilySetting.Kval = pin;
            MobilySetting.setMobilyPassword(pin, getApplicationContext());
            MobilySetting.setMobilyOperator(operator, getApplicationContext());

            sms.pullType = "reg";
            sms.pin = pin;
            smsC.request = sms.getMessage();
            smsC.context = this;
            smsC.start();

            UIUtill.setWaitingForSms(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicLanguage.onCreate(this);

        // Returning before setContentView leaves the fields null. The screen is already finishing
        // and never shows them.
        if (openProfile(getIntent()))
            return;

        setContentView(R.layout.activity_activation);

        txtOperator = (EditText) findViewById(R.id.txt_act_operator);
        txtPin = (EditText) findViewById(R.id.txt_act_pin);
        txtPinRepeat = (EditText) findViewById(R.id.txt_act_pin_repeat);

        findViewById(R.id.btn_act_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the reply reaches an instance that is already running, it comes here instead of
        // onCreate.
        openProfile(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dynamicLanguage.onResume(this);
    }
}

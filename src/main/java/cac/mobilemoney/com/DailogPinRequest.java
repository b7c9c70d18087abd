/*
 * A dialog-styled activity that asks for a new PIN of exactly four characters. On OK it fills the
 * shared SMSBuilder with the request type "pin", the stored password and the entered value. It
 * then hands the built message to smsC, starts it, returns RESULT_OK with a "colorcode" extra and
 * closes. The nextPressed flag keeps repeated taps from sending more than one request.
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
import cac.mobilemoney.com.ui.UIUtill.TxtStyle;

public class DailogPinRequest extends BassActivity {
    SMSBuilder sms = new SMSBuilder();
    /**
     * Built when the activity object is created, before onCreate; its context is replaced with the
     * application context just before sending.
     */
    SMSClientSender smsC = new SMSClientSender(this);
    private TextView dialog_title;
    EditText txtnewpin;

    /**
     * Set on the first OK tap and cleared only when validation fails; after a valid tap the
     * activity finishes, so the flag stays set and later taps return early.
     */
    private volatile boolean nextPressed = false;

    /**
     * Fills in the message and title texts and applies fonts; it uses findViewById, so it must run
     * after setContentView.
     */
    private void setStyle() {
        TextView txtmsg = (TextView) findViewById(R.id.txtmessage);
        txtmsg.setText(getString(R.string.confirmpin_msg));

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText(getString(R.string.dailog_title_pinchangerequest));

        UIUtill.setStyle(getApplication(), txttitle, TxtStyle.REGULAR);
        UIUtill.setStyle(getApplication(),
                (TextView) findViewById(R.id.pin_label_hint),
                TxtStyle.LIGHT);
        UIUtill.setStyle(getApplication(),
                (TextView) findViewById(R.id.pin_label_new),
                TxtStyle.LIGHT);
        UIUtill.setStyle(getApplication(), (TextView) findViewById(R.id.btnOk),
                TxtStyle.REGULAR);
        UIUtill.setStyle(getApplication(),
                (TextView) findViewById(R.id.btnCancel),
                TxtStyle.REGULAR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dailog_confirm_pin);
        setCancel();
        getWindow().setDimAmount(0.3f);
        dialog_title = (TextView) findViewById(R.id.txttitle);

        setStyle();

        txtnewpin = (EditText) this.findViewById(R.id.etOld_MobPwd);

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (nextPressed) {
                                                                return;
                                                            }
                                                            nextPressed = true;

                                                            // The length counts every character, spaces
                                                            // included: "123" and "12345" show the toast, while
                                                            // "1234" goes on.
                                                            if ((txtnewpin.getText().length() < 4) ||
                                                                    (txtnewpin.getText().length() > 4)) {
                                                                Toast.makeText(getApplicationContext(),
                                                                        getString(R.string.save_toast_pin_enter),
                                                                        Toast.LENGTH_LONG).show();
                                                                // Cleared here so the user can correct the entry and
                                                                // tap OK again.
                                                                nextPressed = false;
                                                            } else {
                                                                Intent result = new Intent();
                                                                result.putExtra("colorcode", "11");
                                                                sms.pullType = "pin";

                                                                smsC.context = getApplicationContext();

                                                                sms.pin = MobilySetting.getMobilyPssword(getApplicationContext());
                                                                // Only the text before the first space is sent, so
                                                                // "12 4" passes the length check but sends "12".
                                                                sms.npin=txtnewpin.getText().toString().split(" ")[0];
                                                                // The message is built only after pullType, pin and
                                                                // npin are all assigned on sms.
                                                                smsC.request = sms.getMessage();
                                                                smsC.start();

                                                                // The result is set before finish so the caller
                                                                // receives RESULT_OK together with the colorcode
                                                                // extra.
                                                                setResult(RESULT_OK, result);
                                                                MainActivity.setWaitingOn();
                                                                finish();
                                                            }
                                                        }

                                                    }
        );
    }

}

/*
 * Shows the outcome of a money-to-money transfer as a floating, non-modal dialog. The transfer
 * token from the tr_token extra fills a formatted success line and a subtitle, and is drawn as a
 * Code 128 barcode. OK opens the messaging app with the success line as the body, addressed to a
 * typed number of at least 9 characters. The nextPressed flag stops a repeat launch but is cleared
 * again when the number is too short.
 */
package cac.mobilemoney.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cac.mobilemoney.com.engine.SMSBuilder;
import cac.mobilemoney.com.engine.SMSClientSender;
import cac.mobilemoney.com.ui.BassActivity;
import cac.mobilemoney.com.ui.DynamicLanguage;
import cac.mobilemoney.com.ui.UIUtill;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

public class MON_TO_MON_TR_Confirm extends BassActivity  {


	TextView dailog_sub_title;
	TextView header_subtitle;
	TextView dialog_title ;
	private ImageView imageViewBR ;
	int WIDTH=500 ;
	SMSBuilder sms = new SMSBuilder();
	SMSClientSender smsC = new SMSClientSender(this);
	private boolean nextPressed = false;
	private final DynamicLanguage dynamicLanguage = new DynamicLanguage();


	/**
	 * Encodes a one-row matrix and stretches each module into a full-height column. The bitmap's
	 * width comes from bm.getWidth(), not the requested width. The call from handelBarCode asks
	 * for 1200 by 150.
	 */
	private Bitmap createBarcodeBitmap(String data, int width, int height) throws com.google.zxing.WriterException {
		// Uri.encode percent-escapes characters outside the unreserved set, so the barcode carries
		// the escaped form; a space, for example, becomes %20.
		String finalData = Uri.encode(data);

		// Use 1 as the height of the matrix as this is a 1D Barcode.
		BitMatrix bm = new MultiFormatWriter().encode(finalData, BarcodeFormat.CODE_128, width, 1);
		int bmWidth = bm.getWidth();

		Bitmap imageBitmap = Bitmap.createBitmap(bmWidth, height, Bitmap.Config.ARGB_8888);

		for (int i = 0; i < bmWidth; i++) {
			// Paint columns of width 1
			int[] column = new int[height];
			// Row 0 is the only row, so one lookup decides the whole column's colour.
			Arrays.fill(column, bm.get(i, 0) ? Color.BLACK : Color.WHITE);
			imageBitmap.setPixels(column, 0, 1, i, 0, 1, height);
		}

		return imageBitmap;
	}

	/**
	 * A null token leaves the image empty. A WriterException is printed and also leaves it empty.
	 */
	private void handelBarCode(String Data) {
		if (Data != null) {
			try {
				Bitmap map = createBarcodeBitmap(Data, 1200, 150);
				imageViewBR.setImageBitmap(map);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	private void setStyle()
	{
		UIUtill.setStyle(getApplication(), (TextView)findViewById(R.id.text_dialog_title), UIUtill.TxtStyle.REGULAR);
		UIUtill.setStyle(getApplication(),  header_subtitle, UIUtill.TxtStyle.LIGHT);
		UIUtill.setStyle(getApplication(),  dailog_sub_title, UIUtill.TxtStyle.LIGHT);

		UIUtill.setStyle(getApplication(), (TextView)findViewById(R.id.text_note), UIUtill.TxtStyle.REGULAR);

	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dynamicLanguage.onCreate(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	    setContentView(R.layout.act_tr_mon_to_mon_conf);
	    setCancel();
	    header_subtitle = (TextView)findViewById(R.id.header_subtitle);	    
	    dailog_sub_title = (TextView)findViewById(R.id.text_dailog_sub_title);
	    dialog_title = (TextView)findViewById(R.id.text_dialog_title);
	    imageViewBR =(ImageView) findViewById(R.id.barcodeImage);
	    setStyle();
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.chnager_fonts, null);
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));

		// The same token feeds the success line, the subtitle and, last of all, the barcode.
		String trToken = getIntent().getStringExtra("tr_token");
		header_subtitle.setText(String.format(getString(R.string.fmtTxt_TransSucess),trToken));
		dailog_sub_title.setText(trToken);
		dialog_title.setText(getString(R.string.note_TrMon2Mon));
		   
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (nextPressed)
					return;
				nextPressed = true;
				EditText txtMobile = ((EditText) findViewById(R.id.text_mobile)) ;
				// The only check is a length of at least 9 characters; a missing field or a
				// shorter number reopens the guard so the user can retry.
				if(txtMobile != null && txtMobile.getText().length() >= 9){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);  
					// The mms-sms type with address and sms_body extras asks the messaging app to
					// prefill the recipient and the success line.
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address",  txtMobile.getText().toString());
					sendIntent.putExtra("sms_body",  header_subtitle.getText());
					MON_TO_MON_TR_Confirm.this.startActivity(sendIntent); 
					   finish(); 
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.err_no_MobileNumPleaseMSG),
							Toast.LENGTH_LONG).show();
					nextPressed = false;
				}}
		});

		// The barcode is drawn last, after imageViewBR has been bound.
		handelBarCode(trToken);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dynamicLanguage.onResume(this);
	}
}

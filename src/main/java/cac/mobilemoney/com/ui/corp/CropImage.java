/*
 * All the work happens in onCreate, with no layout. It reads the picture from the intent's data
 * URI, crops and scales it, writes it to the EXTRA_OUTPUT URI, sets the result and finishes at
 * once.
 */
package cac.mobilemoney.com.ui.corp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source picture to its centred square at the asked size, saves it as JPEG and hands it
 * back as "data", with the profile name and country it was given.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			Bitmap source = BitmapFactory.decodeStream(in);
			in.close();
			// For an 800x600 source, side is 600 and the square starts at x 100, y 0.
			int side = Math.min(source.getWidth(), source.getHeight());
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			Bitmap cropped = Bitmap.createScaledBitmap(square,
					intent.getIntExtra(CropImageIntentBuilder.OUTPUT_X, side), intent.getIntExtra(CropImageIntentBuilder.OUTPUT_Y, side), true);
			OutputStream out = getContentResolver().openOutputStream((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			Intent result = new Intent();
			// The scaled bitmap itself also goes back in the result, along with the saved file.
			result.putExtra("data", cropped);
			result.putExtra("profilename", String.valueOf(intent.getCharSequenceExtra("user_name")));
			result.putExtra("profilecountry", String.valueOf(intent.getCharSequenceExtra("country_name")));
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			// Any exception, including a picture that decodes to null, ends in RESULT_CANCELED
			// with no data.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

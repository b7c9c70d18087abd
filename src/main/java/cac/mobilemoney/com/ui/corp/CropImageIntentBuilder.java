/*
 * The constructor takes the output size and the save URI, and the chainable setSourceImage takes
 * the picture. getIntent then packs them under the keys CropImage reads back.
 */
package cac.mobilemoney.com.ui.corp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the Intent that has CropImage crop a picture to a square of the given size and save it.
 */
public class CropImageIntentBuilder {
	/**
	 * These are package-private so that CropImage reads the extras under the same names.
	 */
	static final String OUTPUT_X = "outputX";
	static final String OUTPUT_Y = "outputY";

	private final int outputX;
	private final int outputY;
	private final Uri saveUri;
	private Uri sourceImage;

	public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	/**
	 * sourceImage stays null unless setSourceImage was called first, and then the intent carries
	 * no data URI.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, CropImage.class);
		intent.setData(sourceImage);
		intent.putExtra(OUTPUT_X, outputX);
		intent.putExtra(OUTPUT_Y, outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		return intent;
	}
}

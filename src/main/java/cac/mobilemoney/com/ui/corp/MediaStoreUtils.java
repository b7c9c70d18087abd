/*
 * One static helper builds an Intent that picks a single image from external media storage; the
 * caller starts it.
 */
package cac.mobilemoney.com.ui.corp;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class MediaStoreUtils {

	/**
	 * Asks the gallery for one image.
	 */
	public static Intent getPickImageIntent(Context context) {
		return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	}
}

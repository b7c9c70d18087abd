/*
 * Shows an image with no title bar: the bitmap held in Favorite.picCache when it is set, otherwise
 * a bundled default profile picture.
 */
package cac.mobilemoney.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class ProfileImageView extends Activity {

	ImageView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailog_show_image);
		
		img=(ImageView)findViewById(R.id.img_display);
		
		
		// Reads the static cache at creation only, so a later change to it does not reach an open
		// screen.
		if(Favorite.picCache!=null){
			img.setImageBitmap(Favorite.picCache);
		}
		else{
			img.setImageResource(R.drawable.profile_pic);
		}
	}
}

/*
 * Starts the list_alpha_anim animation on a list or on any view; any failure while loading or
 * starting it is swallowed, so the view is then shown without animation.
 */
package cac.mobilemoney.com.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import cac.mobilemoney.com.R;

public class ListAnimation {
	public static void setListAlphaAnimation(ListView view,Context context){
		try{
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.list_alpha_anim));
		}catch(Exception ex){}
	}
	public static void setViewAlphaAnimation(View view,Context context){
		try{
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.list_alpha_anim));
		}catch(Exception ex){}
	}
}

/*
 * This ImageView subclass adds no behaviour of its own; its three constructors only pass the
 * context, attributes and default style up so layouts can inflate it.
 */
package cac.mobilemoney.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image button of a notification row.
 */
public class TintableImageView extends ImageView {

	public TintableImageView(Context context) {
		super(context);
	}

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

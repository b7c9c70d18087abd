package cac.mobilemoney.com.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import cac.mobilemoney.com.R;

public class mobilemoneyEditText extends EditText 
{
	private int fontName;
	private int fontType;
	private int defaultDimension = 0;// This value get used when no app specific value can be found
				   // also none is defined...
	private int TYPE_BOLD;
	private int TYPE_ITALIC;

	public mobilemoneyEditText(Context context) 
	{
		super(context);
		TYPE_BOLD = 1;
		TYPE_ITALIC = 2;
		init(null, 0);
	}

	public mobilemoneyEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		TYPE_BOLD = 1;
		TYPE_ITALIC = 2;
		init(attrs, 0);
	}

	public mobilemoneyEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		TYPE_BOLD = 1;
		TYPE_ITALIC = 2;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) 
	{
		// Layout editor previews skip font loading and keep the default typeface.
		if (isInEditMode())
		{ 
			return;
		}
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.font, defStyle, 0);
		// Both attributes fall back to 0 when not set, which selects the NONE style and normal
		// weight.
		fontName = a.getInt(R.styleable.font_fontName, defaultDimension);
		fontType = a.getInt(R.styleable.font_fontType, defaultDimension);
		a.recycle();
		// A fontType of 1 marks the text bold.
		boolean isbold = (fontType == TYPE_BOLD);
		// fontName is used as an index into TxtStyle, so 0 through 4 map to NONE, LIGHT, MEDIUM,
		// REGULAR and THIN; any other value throws ArrayIndexOutOfBoundsException.
		UIUtill.TxtStyle typeStyle = UIUtill.TxtStyle.values()[fontName];

		UIUtill.setStyle(getContext(), this, typeStyle, isbold);
	}

	/**
	 * Setting the correct TypeFace on this field
	 */
	private void setFontType(Typeface tp) 
	{
		if (this.fontType != this.TYPE_BOLD)
		{
			if (this.fontType == this.TYPE_ITALIC)
			{				
				setTypeface(tp, Typeface.ITALIC);
			}
			else
			{				
				setTypeface(tp);			
			}
		} 
		else 
		{
			setTypeface(tp, Typeface.BOLD);				
		}
	}
}

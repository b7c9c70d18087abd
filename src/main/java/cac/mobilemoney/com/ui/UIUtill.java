/*
 * Static UI helpers: caching the display metrics and size, converting dip to pixels, checking
 * emails, a lock-guarded waiting-for-SMS flag, choosing fonts, and showing modal alerts. Font
 * choice goes through setStyle(Context, TxtStyle), which maps ApplicationLoader.lang and a
 * TxtStyle to a font file name and loads it with Typefaces.get. The TextView overloads and
 * ShowAlert reuse that mapping, while the Button overload repeats it inline. ShowAlert keeps the
 * latest builder, dialog and handler in static fields, and each new alert overwrites them.
 */
package cac.mobilemoney.com.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cac.mobilemoney.com.ApplicationLoader;
import cac.mobilemoney.com.R;

import java.util.Locale;

/**
 * This is utile class has UI related functions
 */
public class UIUtill {
	/**
	 * Read and written only inside synchronized blocks on smsLock, through isWaitingForSms and
	 * setWaitingForSms.
	 */
	private static boolean waitingForSms = false;
	private static final Object smsLock = new Object();

	/**
	 * Filled in place by checkDisplaySize and left at its defaults until that runs.
	 */
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	
	public static Point displaySize = new Point();

	public enum TxtStyle {
		NONE, LIGHT, MEDIUM, REGULAR, THIN
	}

	/**
	 * Needs ApplicationLoader.applicationContext to be set. Any exception is swallowed, leaving
	 * displayMetrics and displaySize at their previous values.
	 */
	public static void checkDisplaySize() {
		try {
			WindowManager manager = (WindowManager) ApplicationLoader.applicationContext.getSystemService(Context.WINDOW_SERVICE);
			if (manager != null) {
				Display display = manager.getDefaultDisplay();
				if (display != null) {
					display.getMetrics(displayMetrics);
					// Display.getSize only exists from API 13, so older devices read the width and
					// height directly.
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
						displaySize.set(display.getWidth(), display.getHeight());
					} else {
						display.getSize(displaySize);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * convert dip to pixels
	 */
	public static int dipToPixels(int dip, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// applyDimension scales by screen density and the cast truncates, so 10 dip at density 1.5
		// gives 15 and 3 dip gives 4.5, which becomes 4.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
		return (int) px;
	}

	/**
	 * returns 1 on Jelly Bean (API 16) or newer, -1 otherwise
	 */
	public static int isJELLY_BEAN() {
		final int sdkVersion = android.os.Build.VERSION.SDK_INT; // Version
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
			return -1;
		else
			return 1;
	}

	/**
	 * check email validation
	 */
	public static boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}

		// Only the last dot and the last at sign are checked. "a@." passes (length 3, dot at 2
		// after @ at 1), while "a.b@c" fails because its only dot comes before the @.
		int dotIndex = email.lastIndexOf(".");
		int atIndex = email.lastIndexOf("@");
		if (email.length() < 3 || dotIndex < 0 || atIndex < 0 || dotIndex < atIndex) {
			return false;
		}
		return true;
	}

	public static boolean isWaitingForSms() {
		boolean value = false;
		synchronized (smsLock) {
			value = waitingForSms;
		}
		return value;
	}

	/**
	 * Builds a fresh Configuration carrying only the new locale and applies it to the application
	 * resources, so later resource lookups use that locale.
	 */
	public static void onDeviceConfigurationChange(android.content.res.Configuration newConfig) {
		Locale locale = newConfig.locale;
		Configuration config = new Configuration();
		config.locale = locale;
		ApplicationLoader.applicationContext.getResources().updateConfiguration(config, ApplicationLoader.applicationContext.getResources().getDisplayMetrics());
	}

	/**
	 * Returns the typeface for the given style and current language
	 */
	public static Typeface setStyle(Context context, TxtStyle mTxtStyle) {
		// For any other language, or for style NONE, key stays empty and is passed to
		// Typefaces.get unchanged.
		String key = "";
		if (ApplicationLoader.lang == "en") 
		{
			switch (mTxtStyle) 
			{
			case LIGHT:
				key = "Roboto-Light.ttf";
				break;

			case MEDIUM:
				key = "roboto-medium.ttf";
				break;

			case REGULAR:
				key = "Roboto-Regular.ttf";
				break;

			case THIN:
				key = "Roboto-Thin.ttf";
				break;

			default:
				break;
			}
		} else if (ApplicationLoader.lang == "ar") {
			switch (mTxtStyle) {
			case LIGHT:
				key = "DroidKufi-Regular.ttf";
				break;
			case MEDIUM:
				key = "DroidKufi-Regular.ttf";
				break;
			case REGULAR:
				key = "DroidKufi-Regular.ttf";
				break;
			case THIN:
				key = "DroidKufi-Bold.ttf";
				break;
			default:
				break;
			}
		}

		return Typefaces.get(context, key);

	}

	/**
	 * Set style three pram
	 */
	public static void setStyle(Context context, Button button, TxtStyle mTxtStyle) {
		// Repeats the font table of setStyle(Context, TxtStyle) instead of calling it, so any
		// change to the font mapping must be made in both places.
		String key = "";
		if (ApplicationLoader.lang == "en") {
			switch (mTxtStyle) {
			case LIGHT:
				key = "Roboto-Light.ttf";
				break;

			case MEDIUM:
				key = "roboto-medium.ttf";
				break;

			case REGULAR:
				key = "Roboto-Regular.ttf";
				break;

			case THIN:
				key = "Roboto-Thin.ttf";
				break;

			default:
				break;
			}
		} else if (ApplicationLoader.lang == "ar") {
			switch (mTxtStyle) {
			case LIGHT:
				key = "DroidKufi-Regular.ttf";
				break;
			case MEDIUM:
				key = "DroidKufi-Regular.ttf";
				break;
			case REGULAR:
				key = "DroidKufi-Regular.ttf";
				break;
			case THIN:
				key = "DroidKufi-Bold.ttf";
				break;
			default:
				break;
			}
		}

		button.setTypeface(Typefaces.get(context, key));
	}

	/**
	 * Set style three pram
	 */
	public static void setStyle(Context context, TextView textView, TxtStyle mTxtStyle) {
		textView.setTypeface(UIUtill.setStyle(context, mTxtStyle));
	}

	/**
	 * set style four pram
	 */
	public static void setStyle(Context context, TextView textView, TxtStyle mTxtStyle, boolean isbold) {
		// Passing Typeface.BOLD lets Android render the chosen font bold, synthesizing the weight
		// when the font file has no bold face.
		Typeface tp = UIUtill.setStyle(context, mTxtStyle);
		if (isbold)
			textView.setTypeface(tp, Typeface.BOLD);
		else
			textView.setTypeface(tp);
	}

	public static void setWaitingForSms(boolean value) {
		synchronized (smsLock) {
			waitingForSms = value;
		}
	}

	/**
	 * Shows one modal dialog at a time and reports the pressed button to a Handler as the
	 * message's what value.
	 */
	public static class ShowAlert {

		private static AlertDialog alert;

		private static AlertDialog.Builder builder;

		/**
		 * Sent via sendEmptyMessage: 1 when OK is pressed and 2 when Cancel is pressed.
		 */
		public static int dlgResultYes = 1;
		public static int dlgResultCancel = 2;
		private static Handler mResponseHandler;

		public enum DialogType {
			dlgTypeYesNo, dlgTypeYesNoCancel, dlgTypeok
		};

		public static void setMobilyAlert(Context context, String Msg,
				DialogType dlgType, Handler responseHandler) {
			setMobilyAlert(context, null, Msg, dlgType, responseHandler);
		}

		public static void setMobilyAlert(Context context, String tittel,
				String Msg, DialogType dlgType, final Handler responseHandler) {
			// These static fields are replaced on every call, so only the most recent alert and
			// handler are held here.
			builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
			mResponseHandler = responseHandler;
			if (tittel != null)
				builder.setTitle(tittel);
			else
				builder.setTitle("Mobile Money");
			builder.setMessage(Msg);
			builder.setIcon(R.drawable.ic_launcher);

			// Every dialog type gets the OK button.
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Each dialog closes itself and answers its own handler, even when another
					// alert was shown since.
					dialog.cancel();
					if (responseHandler != null)
						responseHandler.sendEmptyMessage(dlgResultYes);

				}
			});
			// Only dlgTypeYesNo adds a Cancel button; dlgTypeYesNoCancel and dlgTypeok both show
			// OK alone.
			if (dlgType == DialogType.dlgTypeYesNo) {
				builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (responseHandler != null) {
							responseHandler.sendEmptyMessage(dlgResultCancel);
						}
					}
				});
			}

			alert = builder.create();

			// From API 26 the overlay window type is used in place of the system-alert type; both
			// need the platform's overlay permission to be shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

			} else {
				alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}

			// The back key and outside touches are ignored, so the dialog closes only through its
			// buttons, which post the result to the handler.
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);

			// The dialog is shown before its message, title and buttons are looked up so that
			// those views exist, and each lookup may still return null.
			alert.show();

			TextView mesTextView = (TextView) alert.findViewById(android.R.id.message);
			TextView title = (TextView) alert.findViewById(android.R.id.title);
			Button button_negtve = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
			Button button_posv = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			if (mesTextView != null)
				UIUtill.setStyle(context.getApplicationContext(), mesTextView, TxtStyle.REGULAR);
			if (title != null)
				UIUtill.setStyle(context.getApplicationContext(), title, TxtStyle.REGULAR);
			if (button_negtve != null)
				UIUtill.setStyle(context.getApplicationContext(), button_negtve, TxtStyle.REGULAR);
			if (button_negtve != null)
				UIUtill.setStyle(context.getApplicationContext(), button_posv, TxtStyle.REGULAR);

		}
	}
}

package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cac.mobilemoney.com.R;

/**
 * Sets a bill request screen up for its bill type: the title, the area code field (electricity
 * and water only) and the length the subscriber number must have.
 */
public class Bills_Helper {
	/**
	 * The ordinal is sent to Favorite as fav_type, where it selects FavoritePaymentTypes by the
	 * same number, so the first six keep that order.
	 */
	public enum BillTypes {
		none, Mobile, Electricity, LandLine, ADSL, Water, YemenMobileInternet, Recharge, PURCHASE
	}

	public BillTypes BillType;
	/**
	 * The exact length of the subscriber number; 0 takes any length.
	 */
	public int MaxValue = 0;
	/**
	 * Only initialise sets this, so it is false before the first call.
	 */
	private boolean enableAreaNo;
	private final Activity activity;

	public Bills_Helper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * BillType must be set first, because a null BillType throws in the switch. MaxValue is only
	 * written here, so a type not named keeps the value it had, which is 0 on a new helper.
	 */
	public void initialise() {
		// Mobile and every type the switch does not name keep this title.
		int title = R.string.b_sa_header;
		switch (BillType) {
		case Mobile:
			MaxValue = 9;
			break;
		case Electricity:
			title = R.string.b_er_header;
			break;
		case LandLine:
			title = R.string.b_landLine_header;
			MaxValue = 8;
			break;
		case ADSL:
			title = R.string.b_adsl_header;
			MaxValue = 8;
			break;
		case Water:
			title = R.string.b_ew_header;
			break;
		default:
			break;
		}
		((TextView) activity.findViewById(R.id.dialog_title)).setText(title);
		enableAreaNo = BillType == BillTypes.Electricity || BillType == BillTypes.Water;
		activity.findViewById(R.id.ly_area).setVisibility(enableAreaNo ? View.VISIBLE : View.GONE);
	}

	public boolean isEnableAreaNo() {
		return enableAreaNo;
	}

	public String getTextArea() {
		return ((EditText) activity.findViewById(R.id.txtBillAreaNo)).getText().toString();
	}

	public void setTextAreaVales(String area) {
		((EditText) activity.findViewById(R.id.txtBillAreaNo)).setText(area);
	}
}

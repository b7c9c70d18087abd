/*
 * Holds one notification row's data: its type, message, time text, id and favorite flag, all fixed
 * at construction and read through getters. The context is stored but no shown member reads it.
 */
package cac.mobilemoney.com.ui.adapter;

import android.content.Context;

public class MenuNotificationInfo {
	private Context mContext;
	private String _message;
	private TRTypes _type;
	private String _time;
	private String _id;
	private boolean _IsFavorite;

	public MenuNotificationInfo(Context context, TRTypes Type, String message, boolean isFavorite, String itime,
			String iid) {
		this.mContext = context;
		this._message = message;
		this._type = Type;
		this._time = itime;
		this._id = iid;
		this._IsFavorite = isFavorite;
	}

	public enum TRTypes {
		None, Transaction, Transfer, Mobile, ATM, MSG,
	}

	public String getID() {
		return _id;
	}

	public boolean getIsFavorite() {
		return _IsFavorite;
	}

	public String getMessage() {
		return _message;
	}

	public String getTime() {
		// Throws if the constructor was given a null time.
		return _time.toString();
	}

	public TRTypes getType() {
		return _type;
	}
}

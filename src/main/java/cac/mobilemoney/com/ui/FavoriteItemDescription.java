package cac.mobilemoney.com.ui;

import cac.mobilemoney.com.ApplicationLoader;
import cac.mobilemoney.com.Favorite;
import cac.mobilemoney.com.R;

/**
 * One saved favourite as the favourite lists show it: a payment (title, subscriber number, area
 * code) or a transfer (account, or the person's four names).
 */
public class FavoriteItemDescription {
	public String id;
	public String title;
	public String subscriberNO;
	public String subscriber_msg;
	public String areacode;
	public String areacode_msg;
	public String date;
	public Favorite.FavoritePaymentTypes types;
	/**
	 * A payment favourite uses types and a transfer uses tr_types.
	 */
	public Favorite.FavoriteTransferTypes tr_types;
	public String acctcode;
	public String acctcode_msg;
	public final PersonName personName = new PersonName();

	/**
	 * The payment type's label, as the type lists show it.
	 */
	public String getFavType() {
		// types must be set. Its value indexes payment_types, so the array needs an entry for
		// every value.
		return ApplicationLoader.applicationContext.getResources().getStringArray(R.array.payment_types)[types.getValue()];
	}

	public static class PersonName {
		public String FirstName;
		public String SecondName;
		public String ThirdName;
		public String Surname;

		public String getFullNames() {
			// A name part that is null prints as "null".
			return FirstName + " " + SecondName + " " + ThirdName + " " + Surname;
		}
	}
}

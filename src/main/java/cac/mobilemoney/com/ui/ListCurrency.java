/*
 * Serializable holder for one currency row in the exchange-rate list: buy and sell rates as
 * strings, a flag drawable resource id, and the currency name.
 */
package cac.mobilemoney.com.ui;

import java.io.Serializable;

public class ListCurrency implements Serializable {
	
	public String getBuy() {
		return m_buy;
	}

	public int getIcon() {
		return m_imgflag;
	}

	public String getSell() {
		return m_sell;
	}
	public String getcurrName() {
		return m_cname;
	}


	private String m_sell=null;
	private String m_buy=null;
	private int m_imgflag=0;
	private String m_cname=null;
}

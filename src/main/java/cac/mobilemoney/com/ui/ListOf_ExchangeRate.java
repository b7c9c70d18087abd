/*
 * Adapter that binds each ListCurrency to an exchange_item row showing its flag icon, buy rate,
 * sell rate and name.
 */
package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cac.mobilemoney.com.R;

import java.util.ArrayList;

public class ListOf_ExchangeRate extends ArrayAdapter<ListCurrency>{

	private Activity context;
	private ArrayList<ListCurrency> m_datarow;

	public ListOf_ExchangeRate(Activity context, ArrayList<ListCurrency> objects) {
		super(context, R.layout.exchange_item, objects);
		this.context = context;
		this.m_datarow = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView leads to inflation, here done
		// without a parent.
		View item = convertView;

		if(item == null) {
			LayoutInflater varInflater = context.getLayoutInflater();
			item = varInflater.inflate(R.layout.exchange_item, null);
		}

		// Child views are looked up on every call, since no holder is cached on the row.
		ImageView iconView = (ImageView) item.findViewById(R.id.iItemIcon);
		TextView buyView = (TextView) item.findViewById(R.id.iItemBuy);
		TextView sellView = (TextView) item.findViewById(R.id.iItemSell);
		TextView nameView = (TextView) item.findViewById(R.id.iItemTitle);

		ListCurrency curItem = m_datarow.get(position);

		// All four fields are overwritten on every call, so a recycled row never keeps the
		// previous currency's values.
		iconView.setImageResource(curItem.getIcon());
		buyView.setText(curItem.getBuy());
		sellView.setText(curItem.getSell());
		nameView.setText(curItem.getcurrName());

		return item;
	}


	
	
}

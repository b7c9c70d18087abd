/*
 * Adapter that turns a list of saved payment favorites into rows showing a title, subscriber text,
 * a type, a date, and edit and delete buttons. getView inflates a row once, caches its child views
 * in a VewHolder stored as the row's tag, and rebinds them on every call, so a recycled row shows
 * the item at the current position. Delete asks for confirmation through a yes/no alert whose
 * answer arrives in a Handler, then drops the item from the adapter and from the database. Edit
 * opens AddFavorite with the item's fields and waits for a result.
 */
package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cac.mobilemoney.com.AddFavorite;
import cac.mobilemoney.com.Favorite;
import cac.mobilemoney.com.R;
import cac.mobilemoney.com.database.DatabaseFactory;

import java.util.ArrayList;

public class FavoritePayementListItems extends ArrayAdapter<FavoriteItemDescription> {
	private Activity context;
	/**
	 * This is the same list object passed to the ArrayAdapter constructor, so removals made
	 * through remove() also shrink it.
	 */
	private ArrayList<FavoriteItemDescription> m_datarow;
	private boolean istitlevisible = true;
	private boolean isarrowiconvisible = true;
	private boolean isdescvisible = true;

	public FavoritePayementListItems(Activity context, ArrayList<FavoriteItemDescription> objects) {
		super(context, R.layout.servises_favorite_payement_item, objects);
		this.context = context;
		this.m_datarow = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		VewHolder vHolder = null;
		if (convertView == null) {
			LayoutInflater vInflater = this.context.getLayoutInflater();
			view = vInflater.inflate(R.layout.servises_favorite_payement_item, parent, false);
			// Fonts are applied only here, at inflation; recycled rows keep the styles they were
			// created with.
			vHolder = new VewHolder();
			vHolder.service_content = (LinearLayout) view.findViewById(R.id.service_content);
			vHolder.iconEdit = (ImageView) view.findViewById(R.id.iconEdit);
			vHolder.iconRemove = (ImageView) view.findViewById(R.id.iconRemove);

			vHolder.vTitel = (TextView) view.findViewById(R.id.itemTitel);
			vHolder.vSubscriper = (TextView) view.findViewById(R.id.itemType);
			vHolder.vTypeText = (TextView) view.findViewById(R.id.itemStatus);
			vHolder.vDate = (TextView) view.findViewById(R.id.itemDate);
			// btnDelete and iconRemove refer to the same view, found by the same id; btnEdit and
			// iconEdit do likewise.
			vHolder.btnDelete = (ImageButton) view.findViewById(R.id.iconRemove);
			vHolder.btnEdit = (ImageButton) view.findViewById(R.id.iconEdit);
			UIUtill.setStyle(context, vHolder.vTitel, UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(context, vHolder.vSubscriper, UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(context, vHolder.vTypeText, UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(context, vHolder.vDate, UIUtill.TxtStyle.LIGHT);
					
			view.setTag(vHolder);
		}
		else {
			view = convertView;
			vHolder = (VewHolder) convertView.getTag();
		}

		final FavoriteItemDescription subItem = m_datarow.get(position);
		vHolder.Id = subItem.id;

		if(vHolder.vTitel != null){
			vHolder.vTitel.setText(subItem.title);
		}
		if(vHolder.vSubscriper != null){			
			vHolder.vSubscriper.setText(subItem.subscriber_msg);
		}
		
		// For WATER and ELECTRICITY the area code message is added on a second line, after the
		// subscriber text set just above.
		if(subItem.types == Favorite.FavoritePaymentTypes.WATER || subItem.types == Favorite.FavoritePaymentTypes.ELECTRICITY)
			vHolder.vSubscriper.setText(vHolder.vSubscriper.getText().toString() + "\n" + subItem.areacode_msg.toString());
		
		if(vHolder.vTypeText != null){
			vHolder.vTypeText.setText(subItem.getFavType());
		}
		
		if(vHolder.vDate != null){
			vHolder.vDate.setText(subItem.date);
		}
	
		// Listeners are replaced on every call because the view may be recycled; each closure
		// captures the current subItem, so the button acts on the row now shown.
		vHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The alert reports the user's choice as a Message; only dlgResultYes deletes, and
				// any other answer or a null message leaves the list untouched.
				Handler handler = new Handler(new Handler.Callback() {
					
					public boolean handleMessage(Message msg) {
						if(msg != null) {
							if(msg.what == UIUtill.ShowAlert.dlgResultYes){
								remove(subItem);
								notifyDataSetChanged();
								// The database row is deleted after the on-screen list is updated,
								// keyed by 10 and the item's id.
								DatabaseFactory.getTransDatabase(context).deleteData(10, subItem.id);
							}
						}
						return true;
					}
				});
				UIUtill.ShowAlert.setMobilyAlert(context, context.getString(R.string.m_dlgConfRemove), UIUtill.ShowAlert.DialogType.dlgTypeYesNo, handler);
				
			}
		});

		vHolder.btnEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, AddFavorite.class);
				Bundle b = new Bundle();
				b.putString("id", subItem.id);
				b.putString("areacode", subItem.areacode);
				b.putInt("types", subItem.types.getValue());
				b.putString("subscriberNO", subItem.subscriberNO);
				b.putString("title", subItem.title);
				intent.putExtras(b);
				// Request code 1 routes the editor's result back to the hosting activity's
				// onActivityResult.
				context.startActivityForResult(intent, 1);
			}
		});
		
		if(vHolder.service_content != null){
			// Rows alternate backgrounds by position: position 0 gets background_odd, position 1
			// gets background_even, and position 2 gets background_odd again.
			if(position % 2 == 0){
				vHolder.service_content.setBackgroundResource(R.drawable.background_odd);
			}
			else{
				vHolder.service_content.setBackgroundResource(R.drawable.background_even);
			}
		}		
		return view;
	}

	public void setArrowIconVisible(boolean isarrowiconvisible){
		this.isarrowiconvisible = isarrowiconvisible;
	}

	static class VewHolder {
		LinearLayout service_content;
		protected TextView vTitel;
		protected TextView vSubscriper;
		protected TextView vDate;
		protected TextView vTypeText;
		protected ImageView iconEdit;
		protected ImageView iconRemove;
		protected ImageButton btnDelete;
		protected ImageButton btnEdit;
		protected String Id;
	}

}

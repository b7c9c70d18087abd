/*
 * Adapter that shows saved transfer favorites, with a row layout that depends on the transfer type
 * fixed at construction. For BankTransfer each row shows the title and account text; for any other
 * type the account line is hidden and the title shows the person's full name. getView inflates the
 * row and caches its child views in a VewHolder the first time, then rebinds text and listeners on
 * every call. Delete confirms through a yes/no alert before removing the item from the adapter and
 * the database. Edit opens AddFavorite_TR in edit mode with the fields for that type.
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

import cac.mobilemoney.com.AddFavorite_TR;
import cac.mobilemoney.com.Favorite;
import cac.mobilemoney.com.R;
import cac.mobilemoney.com.database.DatabaseFactory;

import java.util.ArrayList;

public class FavoriteTransferListItems extends ArrayAdapter<FavoriteItemDescription> {
	
	/**
	 * Chosen once per adapter; every row uses it to pick its visible views, bound fields and edit
	 * extras.
	 */
	private Favorite.FavoriteTransferTypes types;
	private Activity context;
	private ArrayList<FavoriteItemDescription> m_datarow;
	private boolean istitlevisible = true;
	private boolean isarrowiconvisible = true;
	private boolean isdescvisible = true;
	
 
	
	public FavoriteTransferListItems(Activity context, ArrayList<FavoriteItemDescription> objects,Favorite.FavoriteTransferTypes transfertype) {
		super(context, R.layout.servises_favorite_payement_item, objects);
		this.context = context;
		this.m_datarow = objects;
		this.types = transfertype;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		VewHolder vHolder = null;
		if (convertView == null) {
			LayoutInflater vInflater = this.context.getLayoutInflater();
			v = vInflater.inflate(R.layout.servises_favorite_farsi_transfer_item, parent, false);
			vHolder = new VewHolder();
			vHolder.service_content = (LinearLayout) v.findViewById(R.id.service_content);
			vHolder.iconEdit = (ImageView) v.findViewById(R.id.iconEdit);
			vHolder.iconRemove = (ImageView) v.findViewById(R.id.iconRemove);

			vHolder.vTitel = (TextView) v.findViewById(R.id.itemTitel);
			vHolder.fName = (TextView) v.findViewById(R.id.itemFName);
			vHolder.vDate = (TextView) v.findViewById(R.id.itemDate);

			vHolder.btnDelete = (ImageButton) v.findViewById(R.id.iconRemove);

			vHolder.btnEdit = (ImageButton) v.findViewById(R.id.iconEdit);
			// Because types does not change after construction, hiding fName at inflation is
			// enough, and a recycled row already has the right visibility.
			if(types == Favorite.FavoriteTransferTypes.BankTransfer)
			{
				UIUtill.setStyle(context, vHolder.vTitel, UIUtill.TxtStyle.REGULAR);
				UIUtill.setStyle(context, vHolder.vDate, UIUtill.TxtStyle.LIGHT);
				UIUtill.setStyle(context, vHolder.fName, UIUtill.TxtStyle.LIGHT);
			}
			else
				vHolder.fName.setVisibility(View.GONE);
			v.setTag(vHolder);
		}
		else {
			v = convertView;
			vHolder = (VewHolder) convertView.getTag();
		}

		final FavoriteItemDescription subItem = m_datarow.get(position);
		vHolder.Id = subItem.id;
		
		// Bank favorites bind the title and the account message; other favorites take the title
		// from personName.
		if(types == Favorite.FavoriteTransferTypes.BankTransfer)
		{
			if(vHolder.vTitel != null){
				vHolder.vTitel.setText(subItem.title);
			}
			if(vHolder.fName != null){			
				vHolder.fName.setText(subItem.acctcode_msg);
			}
		}
		else{
			if(vHolder.vTitel != null){			
				vHolder.vTitel.setText(subItem.personName.getFullNames());
			}
		}

		if(vHolder.vDate != null){
			vHolder.vDate.setText(subItem.date);
		}
		
		
		// The listener is set anew on each call so the recycled button acts on the current
		// subItem.
		vHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			
			Handler handler = new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {
					if(msg != null) {
						// Only a yes answer removes the item; the database delete uses 11 and the
						// item's id.
						if(msg.what == UIUtill.ShowAlert.dlgResultYes){
							remove(subItem);
							notifyDataSetChanged();
							DatabaseFactory.getTransDatabase(context).deleteData(11,subItem.id);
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
			Intent intent = new Intent(context, AddFavorite_TR.class);
			Bundle b = new Bundle();
			// Every edit launch carries "method" set to "edit" and the id; the remaining extras
			// depend on the type, with bank favorites sending title and account and others sending
			// the four name parts.
			b.putString("method", "edit");
			b.putString("id",subItem.id);
			if(types == Favorite.FavoriteTransferTypes.BankTransfer)
			{
				b.putString("title", subItem.title);
				b.putString("acctno", subItem.acctcode);
				b.putInt("type_srv", Favorite.FavoriteTransferTypes.BankTransfer.getValue());
			}
			else
			{
				b.putString("firstname", subItem.personName.FirstName);
				b.putString("secondname", subItem.personName.SecondName);
				b.putString("thirdname", subItem.personName.ThirdName);
				b.putString("surname", subItem.personName.Surname);
				// type_srv comes from the constant of the matching branch, so any non-bank adapter
				// opens the editor as CashTransfer.
				b.putInt("type_srv", Favorite.FavoriteTransferTypes.CashTransfer.getValue());
			}
			
			intent.putExtras(b);
			// Request code 1 returns the editor's result to the hosting activity.
			context.startActivityForResult(intent, 1);
			
			
		}
		});
		if(vHolder.service_content != null){
			// Even positions get background_odd and odd positions get background_even; for
			// example, positions 0, 1 and 2 give odd, even and odd.
			if(position % 2 == 0){
				vHolder.service_content.setBackgroundResource(R.drawable.background_odd);
			}
			else{
				vHolder.service_content.setBackgroundResource(R.drawable.background_even);
			}
		}
		
		return v;
	}

	public void setArrowIconVisible(boolean isarrowiconvisible){
		this.isarrowiconvisible = isarrowiconvisible;
	}

	static class VewHolder {
		LinearLayout service_content;
		protected TextView vTitel;
		protected TextView fName;
		protected TextView vDate;
		protected ImageView iconEdit;
		protected ImageView iconRemove;
		protected ImageButton btnDelete;
		protected ImageButton btnEdit;
		protected String Id;
	}

}

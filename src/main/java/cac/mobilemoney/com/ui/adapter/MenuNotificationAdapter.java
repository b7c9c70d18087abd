/*
 * Feeds a notification list from a caller-supplied list of MenuNotificationInfo, which the adapter
 * keeps by reference rather than copying, so removals here change the caller's list too. Each row
 * shows an icon picked by type, the message, the time and a favorite checkbox. The remove button
 * opens a yes/no alert; only on yes is the item dropped from the list, the list redrawn, and the
 * matching record deleted from the transaction database.
 */
package cac.mobilemoney.com.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cac.mobilemoney.com.R;
import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.TintableImageView;
import cac.mobilemoney.com.ui.UIUtill;

import java.util.List;

public class MenuNotificationAdapter extends BaseAdapter {
	private Context context;
	private List<MenuNotificationInfo> m_datarow;
	private LayoutInflater inflater;

	public MenuNotificationAdapter(Context context, List<MenuNotificationInfo> datarow) {
		this.context = context;
		this.m_datarow = datarow;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return m_datarow.size();
	}

	@Override
	public Object getItem(int position) {

		return m_datarow.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are just positions, so after a removal every row below it gets a new id.
		return position;
	}

	@Override
	public View getView(final int pos, View rowView, ViewGroup parent) {
		View itemV = rowView;

		VewHolder holder;

		// No recycled view: inflate the row, find its children once and keep them in a holder
		// stored as the view's tag; a recycled view brings its holder back.
		if (null == itemV) {
			// create view for first time or don't reused view
			itemV = inflater.inflate(R.layout.list_item_notification, null);

			holder = new VewHolder();

			holder.vIcon = (ImageView) itemV.findViewById(R.id.iv_menu_notification_popup_logo);
			holder.vmessage = (TextView) itemV.findViewById(R.id.tv_menu_notification_popup_message);
			holder.vtime = (TextView) itemV.findViewById(R.id.tv_menu_notification_popup_time);
			holder.chbIsFavorite = (CheckBox) itemV.findViewById(R.id.chbIsFavorite);
			holder.btnRemove = (TintableImageView) itemV.findViewById(R.id.button2);
			holder.Type = TRTypes.None;

			UIUtill.setStyle(context, holder.vtime, UIUtill.TxtStyle.LIGHT);
			UIUtill.setStyle(context, holder.vmessage, UIUtill.TxtStyle.REGULAR);

			itemV.setTag(holder);
		} else
			holder = (VewHolder) itemV.getTag();

		final MenuNotificationInfo subItem = m_datarow.get(pos);

		if (holder.vIcon != null) {
			// Transfer has no case here and sets no image.
			switch (subItem.getType()) {
			case ATM:
				holder.vIcon.setImageResource(R.drawable.menu_icon_atm);
				break;
			case Mobile:
				holder.vIcon.setImageResource(R.drawable.menu_icon_mobile);
				break;
			case MSG:
				holder.vIcon.setImageResource(R.drawable.menu_icon_message);
				break;
			case None:
				holder.vIcon.setImageBitmap(null);
				break;
			case Transaction:
				holder.vIcon.setImageResource(R.drawable.navi_cards);
				break;
			default:
				break;

			}
		}

		// A new listener is set on each bind so it captures the item now shown, not the one a
		// recycled row showed before.
		holder.btnRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Handler handler = new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message message) {
						if (message != null) {
							if (message.what == UIUtill.ShowAlert.dlgResultYes) {
								// remove from the list and from the database
								remove(subItem);
								notifyDataSetChanged();
								// Runs after the in-memory removal, keyed by the item's id.
								DatabaseFactory.getTransDatabase(context)
										.deleteData(8, subItem.getID());
							}
						}

						// Returns true for every message, so a No answer is consumed too and
						// nothing happens.
						return true;
					}
				});

				UIUtill.ShowAlert.setMobilyAlert(context, context.getString(R.string.menu_notif_alert),
						UIUtill.ShowAlert.DialogType.dlgTypeYesNo, handler);

			}
		});

		holder.vmessage.setText(subItem.getMessage());

		holder.vtime.setText(subItem.getTime());

		holder.chbIsFavorite.setChecked(subItem.getIsFavorite());
		holder.chbIsFavorite.setTag(subItem.getID());

		return itemV;
	}

	enum TRTypes {
		None, Transaction, Transfer, Mobile, ATM,
	}

	// speed cache class for reusing in get view.
	class VewHolder { // tiny helder data mapper
		public TextView vmessage, vtime;

		public CheckBox chbIsFavorite;

		public TintableImageView btnRemove;

		public ImageView vIcon;

		public TRTypes Type;

	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	/**
	 * List.remove uses equals, which MenuNotificationInfo does not override, so only the same
	 * instance matches; the Boolean result is returned as Object.
	 */
	public Object remove(Object obj) {
		return m_datarow.remove(obj); // removes the item from the list

	}

}

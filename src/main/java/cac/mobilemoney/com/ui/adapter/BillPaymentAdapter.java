package cac.mobilemoney.com.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cac.mobilemoney.com.R;
import cac.mobilemoney.com.ui.BillPaymentListItemDescriper;
import cac.mobilemoney.com.ui.UIUtill;

import java.util.ArrayList;

/**
 * List adapter for bill payment rows, using the view holder pattern.
 */
public class BillPaymentAdapter extends ArrayAdapter<BillPaymentListItemDescriper> {
	private final android.app.Activity context;

	final ArrayList<BillPaymentListItemDescriper> m_datarow;

	public BillPaymentAdapter(android.app.Activity context, ArrayList<BillPaymentListItemDescriper> datarow) {
		super(context, R.layout.list_bl_item, datarow);
		this.context = context;
		this.m_datarow = datarow;

	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// Looked up before the holder branch so a recycled row gets bound to the current
		// position's item.
		final BillPaymentListItemDescriper desc = m_datarow.get(pos);
		View rowView = convertView;

		VewHolder holder;

		if (null == rowView) {
			// create view for first time or don't reused view
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.list_bl_item, parent, false);

			holder = new VewHolder();

			holder.vTitel = (TextView) rowView.findViewById(R.id.txtBillItem_Titel);
			holder.vDescraption = (TextView) rowView.findViewById(R.id.txtStatus);
			holder.listText = (EditText) rowView.findViewById(R.id.etxtNumb);

			UIUtill.setStyle(context, holder.vTitel, UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(context, holder.vDescraption, UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(context, holder.listText, UIUtill.TxtStyle.REGULAR);

			// store the typed text, when focus changes, in the item the field is bound to now
			holder.listText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText item_et = (EditText) v; // txt field in Edit mode.

					BillPaymentListItemDescriper desc = (BillPaymentListItemDescriper) v.getTag();
					desc.setEditableText(item_et.getText().toString());
				}

			});

			rowView.setTag(holder);
		} else
			holder = (VewHolder) rowView.getTag();

		// Each bind points the item at this row's field, so several items can share one field once
		// rows are recycled.
		desc.reText = (EditText) rowView.findViewById(R.id.etxtNumb); // set etext for listview manager
		// The field shows, and stores on focus change, the text of the item bound now.
		holder.listText.setTag(desc);
		holder.listText.setText(desc.getEditableText());

		// Icon is never looked up in the holder, so this check stays false and no icon is set.
		if (holder.Icon != null) {
			holder.Icon.setImageResource(desc.getIcon());
		}

		if (holder.vTitel != null) {
			holder.vTitel.setText(desc.getitemName());
		}

		if (holder.vDescraption != null) {
			holder.vDescraption.setText(desc.getitemStatus());
		}

		// Editable rows show the input field in place of the status text; every bind sets both
		// visibilities so a recycled row does not keep its previous state.
		if (desc.getRowType() == BillPaymentListItemDescriper.rowTypes.Editable) {
			holder.listText.setVisibility(View.VISIBLE);
			holder.vDescraption.setVisibility(View.GONE);
		} else {
			holder.listText.setVisibility(View.GONE);
			holder.vDescraption.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	// speed cache class for reusing in get view.
	static class VewHolder { // tiny helder data mapper
		protected TextView vTitel;
		protected TextView vDescraption;
		protected ImageView Icon;
		protected EditText listText;
	}

}

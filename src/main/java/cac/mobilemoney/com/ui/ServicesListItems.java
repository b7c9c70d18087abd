/*
 * Turns a list of ServiceItemDescriptions into list rows, each inflated from listitem_sms_service
 * and filled with the item's icon, name and status text. getView reuses recycled rows through a
 * holder stored in the row's tag, so view lookups and font styling run only when a row is first
 * inflated. Row backgrounds alternate between white and gray by position.
 */
package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cac.mobilemoney.com.R;

import java.util.ArrayList;

public class ServicesListItems extends ArrayAdapter<ServiceItemDescriptions> 
{
	private final Activity context;
	/**
	 * Same list handed to the ArrayAdapter superclass; getView reads items from this reference by
	 * position, so changes to the list show up through both.
	 */
	private ArrayList<ServiceItemDescriptions> m_datarow;

	private boolean istitlevisible = true;
	private boolean isarrowiconvisible = true;
	private boolean isdescvisible = true;
	public  ServicesListItems(Activity context,
			ArrayList<ServiceItemDescriptions> m_datarow)
	{
		super(context, R.layout.listitem_sms_service, m_datarow);
		this.context = context;
		this.m_datarow = m_datarow;
	}

	/**
	 * Caches the child views of one inflated row so a recycled row skips its findViewById lookups.
	 */
	static class VewHolder 
	{

		protected TextView vTitel;
		protected TextView vDescraption;
		protected ImageView Icon;
		LinearLayout service_content;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		View rowView = view;
		VewHolder viewHolder;

		// A null view means there is no row to recycle; attachToRoot is false because the list
		// attaches the returned row itself.
		if (rowView == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listitem_sms_service, parent, false);
			viewHolder = new VewHolder();
			viewHolder.service_content=(LinearLayout) rowView.findViewById(R.id.service_content);
			viewHolder.Icon = (ImageView) rowView.findViewById(R.id.imageViewIcon);
			viewHolder.vTitel=(TextView) rowView.findViewById(R.id.itemtitel);
			viewHolder.vDescraption=(TextView) rowView.findViewById(R.id.itemdescription);
			// Fonts are applied only here, on inflation; a recycled row keeps the typefaces it was
			// given then.
			UIUtill.setStyle(context, viewHolder.vTitel, UIUtill.TxtStyle.REGULAR);
			UIUtill.setStyle(context, viewHolder.vDescraption, UIUtill.TxtStyle.LIGHT);
			rowView.setTag(viewHolder);
		} else 
		{
			viewHolder = (VewHolder) rowView.getTag();
		}

		// position comes from the list view and must lie within m_datarow.
		ServiceItemDescriptions item = m_datarow.get(position);
		
		// The null checks let a layout that lacks one of these child views still bind the others.
		if (viewHolder.Icon != null)
			viewHolder.Icon.setImageResource(item.getIcon());
		
		if (viewHolder.vTitel != null)
			viewHolder.vTitel.setText(item.getitemName());
		
		if (viewHolder.vDescraption != null)
			viewHolder.vDescraption.setText(item.getitemStatus());

		// alternate row backgrounds
		if (viewHolder.service_content != null)
		{
			// Even positions get white and odd ones gray, so rows 0, 1, 2 show white, gray, white.
			// The background is set on every call because a recycled row may still carry the other
			// colour.
			if (position %2 ==0)
				viewHolder.service_content.setBackgroundResource(R.drawable.whiteitem);
			else
				viewHolder.service_content.setBackgroundResource(R.drawable.grayletteritem);
		}

		return rowView;
	}
	public void setArrowIconVisible(boolean created) {
		isarrowiconvisible = created;
	}
}

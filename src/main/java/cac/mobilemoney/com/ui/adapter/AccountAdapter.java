/*
 * Shows account strings in a spinner-style list with UIUtill's light text style applied both to
 * the closed view and to every dropdown row.
 */
package cac.mobilemoney.com.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cac.mobilemoney.com.ui.UIUtill;

import java.util.List;

public class AccountAdapter extends ArrayAdapter<String> {

    public AccountAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // ArrayAdapter builds or recycles the row; the cast needs the resource layout to be a bare
        // TextView.
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);

        UIUtill.setStyle(getContext(), v, UIUtill.TxtStyle.LIGHT, true);

        return v;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);

        UIUtill.setStyle(getContext(), v, UIUtill.TxtStyle.LIGHT, true);

        return v;
    }
}

package cac.mobilemoney.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the screen of the clicked service row; a row with no screen does nothing.
 */
public class CacItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	public CacItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every adapter item must be a ServiceItemDescriptions, or the cast throws. Each click
		// starts a new screen.
		ServiceItemDescriptions item = (ServiceItemDescriptions) parent.getItemAtPosition(position);
		if (item.getactivityshown() != null)
			activity.startActivity(new Intent(activity, item.getactivityshown()));
	}
}

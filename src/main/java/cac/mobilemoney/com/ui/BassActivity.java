/*
 * Subclass screens call setCancel or setOkButtonOnly after their layout is set, because both look
 * buttons up by id. setActionBarTitle stores the right icon and invalidates the menu, so
 * onCreateOptionsMenu runs again and adds the settings item only when that icon is non-zero. Both
 * the up arrow and that item end in onOptionsItemSelected, which finishes the screen or starts the
 * preferences screen.
 */
package cac.mobilemoney.com.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cac.mobilemoney.com.ApplicationPreferencesActivity;
import cac.mobilemoney.com.R;

/**
 * Base of the dialog screens: their cancel and OK buttons, and the action bar of full screens.
 */
public class BassActivity extends Activity {
	private int actionBarRightIcon;

	/**
	 * Makes the layout's cancel button, whichever of the names it has, close the screen.
	 */
	protected void setCancel() {
		// Each of the four ids is tried and every one found gets the same listener, so a layout
		// with two of them has both close the screen; ids that are absent are skipped.
		for (int id : new int[]{R.id.btnCancel, R.id.buttonnegative, R.id.cancel, R.id.btnClose}) {
			View cancel = findViewById(id);
			if (cancel != null)
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		}
	}

	/**
	 * Hides the cancel button and turns OK into a single closing button with the plain OK label
	 * and the regular text style.
	 */
	protected void setOkButtonOnly() {
		Button btnOk = (Button) findViewById(R.id.btnOk);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOk.setText(getString(R.string.ok));

		UIUtill.setStyle(getApplication(), btnOk, UIUtill.TxtStyle.REGULAR);
	}

	/**
	 * The left icon goes back; the right one, shown with its word at the end of the bar, opens the settings.
	 */
	protected void setActionBarTitle(String title, String subtitle, int leftIcon, int rightIcon) {
		ActionBar actionBar = getActionBar();
		if (actionBar == null)
			return;
		actionBar.setTitle(title);
		actionBar.setSubtitle(subtitle);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(leftIcon);
		// Kept for onCreateOptionsMenu; 0 means the bar gets no settings item.
		actionBarRightIcon = rightIcon;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (actionBarRightIcon != 0) {
			final MenuItem item = menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.action_settings);
			TextView word = new TextView(this);
			word.setText(item.getTitle());
			word.setTextColor(Color.WHITE);
			// The icon sits above the word, and its id is actionBarRightIcon.
			word.setCompoundDrawablesWithIntrinsicBounds(0, actionBarRightIcon, 0, 0);
			// A menu item with its own action view does not send its clicks to
			// onOptionsItemSelected, so the word's click is forwarded there by hand.
			word.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onOptionsItemSelected(item);
				}
			});
			item.setActionView(word).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow, enabled in setActionBarTitle, arrives with android.R.id.home.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, ApplicationPreferencesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

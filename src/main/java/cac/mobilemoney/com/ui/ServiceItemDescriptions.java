/*
 * Plain holder for one service entry: an icon resource id, a name and a status string, an Activity
 * class kept through setactivityshown and getactivityshown, and a public EditText reference.
 */
package cac.mobilemoney.com.ui;

import android.widget.EditText;

public class ServiceItemDescriptions {
	private int m_img;
	private String itemName;
	private String itemStatus;
	private Class activityshown;
	public EditText reText = null;
	
	public int getIcon() {
		return m_img;
	}
	
	public Class getactivityshown() {
		return activityshown;
	}
	public String getitemName() {
		return itemName;
	}
 
	public String getitemStatus() {
		return itemStatus;
	}
	
	public void setIcon(int img) {
		m_img = img;
	}
	
	public void setactivityshown(Class activity) {
		activityshown = activity;
	}
	
	public void setitemName(String items) {
		itemName = items;
	}
	
	public void setitemStatus(String status) {
		itemStatus = status;
	}

	
}

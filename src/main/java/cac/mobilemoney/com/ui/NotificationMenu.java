/*
 * Drop-down popup that lists stored notifications from the transaction database. The constructor
 * inflates notification_menu into a focusable PopupWindow that closes on outside touches. Show
 * reloads the rows into a MenuNotificationAdapter, anchors the popup below the given view, and
 * dims the screen behind it. setDim climbs from the content view to the popup's window, so it only
 * works once the popup is showing, which is why Show calls it after showAsDropDown.
 */
package cac.mobilemoney.com.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cac.mobilemoney.com.R;
import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.ui.adapter.MenuNotificationAdapter;
import cac.mobilemoney.com.ui.adapter.MenuNotificationInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationMenu {
	public PopupWindow popup;
	CheckBox menuToggle;
	List<MenuNotificationInfo> menuNotificationInfo;
	ImageView btnMenuRemove;
	ListView notifyList;
	View container;
	View layout;
	/**
	 * Holds the application context rather than the activity passed to the constructor.
	 */
	Context context;

    public NotificationMenu(Activity context) {
    	this.context=context.getApplicationContext();

       LayoutInflater inflater = context.getLayoutInflater();
        layout = inflater.inflate(R.layout.notification_menu, null);
        
        popup = new PopupWindow(this.context);
        popup.setContentView(layout);       
        menuToggle=(CheckBox) layout.findViewById(R.id.menuToogle);
        btnMenuRemove=(ImageView) layout.findViewById(R.id.menuClear);
        notifyList=(ListView) layout.findViewById(R.id.notificationList);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
    }
     
    private void loadNotifications() {
        if (this.notifyList != null) {
        	// The list is rebuilt from scratch on every load, so each Show reflects the current
        	// database contents.
        	this.menuNotificationInfo = new ArrayList<MenuNotificationInfo>();
        	Cursor cursor = DatabaseFactory.getTransDatabase(this.context).getTrans();
        	if (cursor != null) {
                // The do/while reads the current row before calling moveToNext, so it relies on a
                // non-null cursor already sitting on a row; entries follow the cursor's order.
                do {
					MenuNotificationInfo.TRTypes type = MenuNotificationInfo.TRTypes.None;
					String d = cursor.getString(cursor.getColumnIndex("tran_type"));
					// An empty tran_type is treated as 0: "" becomes "0" and maps to MSG. A
					// non-numeric value makes Integer.valueOf throw NumberFormatException.
					if(d.equals(""))
						d = "0";
					// Codes 1, 3 and 4 map to Transaction, Mobile and ATM, and codes 0 and 5 map
					// to MSG; any other value, such as 2, stays None.
					switch (Integer.valueOf(d)) {
					case 1:
						type = MenuNotificationInfo.TRTypes.Transaction;						
						break;
					case 3:
						type = MenuNotificationInfo.TRTypes.Mobile;
						break;
					case 4:
						type = MenuNotificationInfo.TRTypes.ATM;
						break;
					case 0:
					case 5:
						type =MenuNotificationInfo.TRTypes.MSG;
						break;
					}
					// Each entry starts with its flag set to false and carries the row's message,
					// DateTime and id.
					this.menuNotificationInfo.add(new MenuNotificationInfo(this.context,type, cursor.getString(cursor.getColumnIndex("message")),false,cursor.getString(cursor.getColumnIndex("DateTime")),cursor.getString(cursor.getColumnIndex("id"))));
                } while (cursor.moveToNext());
                cursor.close();  
            
            }
	        MenuNotificationAdapter adapter = new MenuNotificationAdapter(this.context,this.menuNotificationInfo);
	        this.notifyList.setAdapter(adapter);
    	}
        
    }
      
    public void Show(View view){
    	loadNotifications();    
        // Offsets of -25 pixels shift the popup left and up from the anchor's bottom-left corner.
        popup.showAsDropDown(view, -25,-25);        
        if(container==null)
        	setDim();
    }
    public void dismiss(){
    	if(popup.isShowing())
    		popup.dismiss();
    }
    public boolean isShowing(){
    	return popup.isShowing();
    }
    @SuppressLint("NewApi")
	public  void setDim(){
    	// Above API 22 the popup content is wrapped in one more parent view
    	View container = (View) (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ?
                popup.getContentView().getParent().getParent(): popup.getContentView().getParent());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND with dimAmount 0.5 darkens what lies behind the popup by half, and
        // updateViewLayout applies the changed params to the live window.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.5f;
        wm.updateViewLayout(container, p);
    }
  

    
}

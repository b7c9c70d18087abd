/*
 * Static helpers over the default SharedPreferences and the app's transaction database, covering
 * the chosen network operator, a stored password, a "dlr" flag, clearing account data, and the
 * app's version name. The password goes through setDData on write and getDData on read, which
 * encrypt and decrypt with PBKDF2-derived keys based on Kval, so both sides must see the same
 * Kval.
 */
package cac.mobilemoney.com.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cac.mobilemoney.com.ApplicationLoader;
import cac.mobilemoney.com.database.DatabaseFactory;
import cac.mobilemoney.com.engine.MobilyUtilities;

public class MobilySetting {
	
	/**
	 * Each method reassigns this before use, so it holds the preferences of whichever context was
	 * read last.
	 */
	static private SharedPreferences prefs;
	static public String Kval="";
	
	/**
	 * Returns a new object on each call; the class has no instance fields, and its instance
	 * methods share the static prefs.
	 */
	static public MobilySetting getInstance(){
		return new MobilySetting();
	}
	
	static public String pKval="pVAL_!";
	
	
	static public String getDData(String data){
		return MobilyUtilities.decryptPbkdf2(data,Kval);
	}
	
	static public String setDData(String data){
		// A new salt from generateSalt is used for key derivation and is also passed to encrypt.
		byte[]salt = MobilyUtilities.generateSalt();
		return MobilyUtilities.encrypt(data, MobilyUtilities.deriveKeyPbkdf2(salt, Kval), salt);
	}
	
	/* Returns the selected mobile network operator, or "-1" if none was chosen. */
	static public String getMobilyOperator(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("networkoperators", "-1");
	}
	
	public boolean ReAcct(Context context){
		try{
			// Returns the database's own result, or false if the call throws.
			return DatabaseFactory.getTransDatabase(context).DeleteTableData(1);
		}catch(Exception ex){
			return false;
		}
	}
	
	static public boolean setMobilyPassword(String password,Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();	
		edit.putString("mobilypsw", setDData(password));
		return edit.commit();
	}
	
	static public String getMobilyPssword(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// An unset password reads as an empty string, which is still passed through getDData.
		return getDData(prefs.getString("mobilypsw", ""));
	}
	
	static public boolean setMobilyOperator(String Operator,Context context){
		 prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit	= prefs.edit();
		edit.putString("networkoperators", Operator);
		return edit.commit();
	}
	
	
	
	public String getVersion(){

		String versionname = "0.00";
		try {
		// Returns the installed versionName; if the lookup fails, the result is null rather than
		// the "0.00" default.
		versionname = (ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0)).versionName;
		
				
		} catch (Exception e) {
		return null;
		}
		

		
		return versionname;
		}
	
	public boolean checkdlr(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("dlr", false);
	}

}

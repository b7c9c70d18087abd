package cac.mobilemoney.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's store. Callers name tables by number: 1 accounts, 8 notifications, 9 profile,
 * 10 payment favourites, 11 transfer favourites.
 */
public class TransDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mobilemoney.db";
    /**
     * Raising this version calls onUpgrade, which changes nothing, so existing tables keep this
     * schema.
     */
    private static final int DATABASE_VERSION = 1;

    public enum METOED_Types {
        NONE, ADD, UPDATE
    }

    final Context context;

    public TransDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, acct TEXT)");
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, tran_type TEXT, message TEXT, DateTime TEXT)");
        // The profile table has no key. Table 9 writes treat its rows as one profile.
        db.execSQL("CREATE TABLE profile (profile_mid TEXT, _pic TEXT, profile_name TEXT, country TEXT)");
        db.execSQL("CREATE TABLE payment_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subscriberno TEXT, type TEXT, source TEXT, areacode TEXT, date TEXT)");
        db.execSQL("CREATE TABLE transfer_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, acct_no TEXT, type TEXT, fname TEXT, sname TEXT, tname TEXT, srnname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String table(int table) {
        switch (table) {
            case 1:
                return "accounts";
            case 8:
                return "notifications";
            case 9:
                return "profile";
            case 10:
                return "payment_favorite";
            case 11:
                return "transfer_favorite";
            default:
                // Any number not listed above throws, e.g. 2.
                throw new IllegalArgumentException("No table " + table);
        }
    }

    /**
     * The data columns of tables 10 and 11, in the order callers pass the values.
     */
    private static String[] columns(int table) {
        if (table == 10)
            return new String[]{"title", "subscriberno", "type", "source", "areacode", "date"};
        // Any table other than 10 gets table 11's columns. This is only called for 10 and 11.
        return new String[]{"title", "acct_no", "type", "fname", "sname", "tname", "srnname"};
    }

    /**
     * Table 1: one account per element. Table 9: one element is the profile's mobile; three are
     * picture, name and country. Tables 10 and 11: ADD inserts, UPDATE updates the row whose _id is
     * the last element.
     */
    public void InsertData(int table, String[] data, Context context, METOED_Types method) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        if (table == 1) {
            // The same ContentValues is reused. Each pass overwrites acct, giving one row per
            // element.
            for (String acct : data) {
                values.put("acct", acct);
                db.insert("accounts", null, values);
            }
        } else if (table == 9) {
            // A single element always inserts a new row holding only profile_mid.
            if (data.length == 1) {
                values.put("profile_mid", data[0]);
                db.insert("profile", null, values);
                return;
            }
            values.put("_pic", data[0]);
            values.put("profile_name", data[1]);
            values.put("country", data[2]);
            // Updates every profile row, and inserts one only when none exist.
            if (db.update("profile", values, null, null) == 0)
                db.insert("profile", null, values);
        } else if (table == 10 || table == 11) {
            String[] columns = columns(table);
            // data needs at least columns.length elements or this throws. A trailing id element is
            // not mapped here.
            for (int i = 0; i < columns.length; i++)
                values.put(columns[i], data[i]);
            if (method == METOED_Types.UPDATE) {
                // A favourite keeps the source it was made with (the profile's own numbers are "2").
                values.remove("source");
                // For table 10 an update has seven elements, and data[6] is the _id.
                db.update(table(table), values, "_id = ?", new String[]{data[data.length - 1]});
            }
            else
                db.insert(table(table), null, values);
        }
    }

    public boolean DeleteTableData(int table) {
        getWritableDatabase().delete(table(table), null, null);
        // Returns true however many rows were deleted.
        return true;
    }

    public void deleteData(int table, String id) {
        // Table 8 rows are matched on id, and tables 10 and 11 on _id.
        getWritableDatabase().delete(table(table), (table == 8 ? "id" : "_id") + " = ?", new String[]{id});
    }

    /**
     * The first column of each row; for table 1 the account labels, in the order stored.
     */
    public List<String> GetTableData(int table) {
        List<String> list = new ArrayList<String>();
        Cursor c = getReadableDatabase().query(table(table), null, null, null, null, null, null);
        while (c.moveToNext())
            list.add(c.getString(1));
        c.close();
        return list;
    }

    /**
     * Stores a message from the bank with the time it came.
     */
    public void addtrans(String message, Context context) {
        ContentValues values = new ContentValues();
        // Messages stored here always get tran_type "0".
        values.put("tran_type", "0");
        values.put("message", message);
        // The time is to the minute in the device's time zone. Locale.US keeps ASCII digits in any
        // device language.
        values.put("DateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        getWritableDatabase().insert("notifications", null, values);
    }

    private static Cursor onFirst(Cursor c) {
        // An empty cursor is closed and null is returned, so callers check for null, not
        // getCount().
        if (c.moveToFirst())
            return c;
        c.close();
        return null;
    }

    /**
     * The stored messages, newest first, on the first row; null when there are none.
     */
    public Cursor getTrans() {
        // AUTOINCREMENT ids only grow, so id DESC puts the newest message first.
        return onFirst(getReadableDatabase().query("notifications", null, null, null, null, null, "id DESC"));
    }

    /**
     * The profile row on its first row, for its profile_mid; null when there is none.
     */
    public Cursor geProfmID() {
        return onFirst(getReadableDatabase().query("profile", new String[]{"profile_mid"}, null, null, null, null, null));
    }

    public Cursor loadProfile() {
        // The caller closes this cursor, and it may be empty.
        return getReadableDatabase().query("profile", null, null, null, null, null, null);
    }

    /**
     * The profile's own numbers: payment favourites of source "2".
     */
    public Cursor loadProfile_favorite() {
        return getReadableDatabase().query("payment_favorite", null, "source = ?", new String[]{"2"}, null, null, "_id");
    }

    /**
     * The payment favourites of a type; "0" gives them all.
     */
    public Cursor getPaymentfavorite(String type) {
        if ("0".equals(type))
            return getReadableDatabase().query("payment_favorite", null, null, null, null, null, "_id");
        // type is compared as text, e.g. "3".
        return getReadableDatabase().query("payment_favorite", null, "type = ?", new String[]{type}, null, null, "_id");
    }

    public Cursor getTransferfavorite(String type) {
        // Unlike the payment favourites, "0" here matches only rows stored with type "0".
        return getReadableDatabase().query("transfer_favorite", null, "type = ?", new String[]{type}, null, null, "_id");
    }
}

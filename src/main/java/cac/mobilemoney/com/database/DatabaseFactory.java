package cac.mobilemoney.com.database;

import android.content.Context;

/**
 * Hands out the one TransDatabase of the running application.
 */
public class DatabaseFactory {
    private static final Object lock = new Object();
    private static TransDatabase transDatabase;

    public static TransDatabase getTransDatabase(Context context) {
        synchronized (lock) {
            // Matching on the application context gives every activity the same helper.
            Context app = context.getApplicationContext();
            // A new application (a restarted process) gets its own database helper.
            if (transDatabase == null || transDatabase.context != app) {
                if (transDatabase != null)
                    transDatabase.close();
                transDatabase = new TransDatabase(app);
            }
            return transDatabase;
        }
    }
}

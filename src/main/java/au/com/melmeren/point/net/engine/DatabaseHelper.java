/*
 * Creates the SQLite schema used by LocalDataStore. It has four tables: a one-column id table, a
 * log cache keyed by a text ROWID, a disabled-zone table keyed by zone id, and a table mapping
 * zone id to a crossing time.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Defines and manages the bluedot local SQlite database.
 *
 */
class DatabaseHelper extends SQLiteOpenHelper {
    final static String DATABASE_NAME = "bluedot.db";

    /**
     * Table for cached data logs.
     */
    final static String TABLE_DATALOG_CACHE = "table_datalog_cache";
    final static String DATA_LOG = "datalog";
    final static String LOG_TYPE = "logtype";

    /**
     * Table for storing the bluedot id.
     */
    final static String TABLE_BLUEDOT_ID = "table_bluedotid";
    final static String BLUEDOTID = "bluedotid";

    /**
     * Table for storing disabled zones
     */
    final static String TABLE_DISABLED_ZONES = "table_disabled_zones";
    final static String ZONE_ID = "zone_id";

    /**
     * Table for storing MRT info
     */
    final static String TABLE_MRT_ZONES = "table_mrt_zones";
    final static String TIME_CROSSED = "time_crossed";

    /**
     * LocalDataStore passes DATABASE_NAME, a null cursor factory and
     * DatabaseConfig.DATABASE_VERSION.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onCreate can be re-run on a database that already
        // has some or all of the tables without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BLUEDOT_ID + "("
                + BLUEDOTID + " TEXT" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DATALOG_CACHE + "("
                + "ROWID TEXT PRIMARY KEY,"
                + DATA_LOG + " TEXT,"
                + LOG_TYPE + " INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DISABLED_ZONES + "("
                + ZONE_ID + " TEXT PRIMARY KEY" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MRT_ZONES + "("
                + ZONE_ID + " TEXT PRIMARY KEY, "
                + TIME_CROSSED + " INTEGER" + ")");
    }

    /**
     * An upgrade only re-runs onCreate. Missing tables are added, while existing tables keep their
     * columns and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}

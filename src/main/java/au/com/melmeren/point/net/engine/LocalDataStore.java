/*
 * Lazily created singleton wrapping one writable SQLite database opened through DatabaseHelper.
 * Its methods read and write the id, disabled-zone and zone-crossing tables. The id and
 * disabled-zone methods serialize on dbLock, while the zone-crossing read, remove and clear
 * methods take no lock. If opening fails, database stays null. Reads then return null, false or
 * empty results, and writes do nothing.
 */
package au.com.melmeren.point.net.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.point.RecoverableError;
import au.com.melmeren.point.StorageFullError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Encapsulates and manages the local data persistence.
 */
class LocalDataStore {
    static LocalDataStore instance = null;
    private final Object dbLock = new Object();
    private SQLiteDatabase database;
    /**
     * Static and shared across calls. It holds only the row id of the latest insert or replace,
     * used to detect -1.
     */
    private static int lastRowId;

    /**
     * A full disk broadcasts StorageFullError. Any other failure broadcasts a RecoverableError
     * carrying the exception's message. Both use the same service error action.
     */
    private LocalDataStore(Context context) {
        try {
            DatabaseHelper db = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, null, DatabaseConfig.DATABASE_VERSION);
            database = db.getWritableDatabase();
            // Write-ahead logging lets reads proceed while a write is in progress.
            if (database != null) database.enableWriteAheadLogging();
        } catch (SQLiteFullException e) {
            ParcelableRecord error = new StorageFullError();
            broadcastError(context, error, "bluedot_point_service_error");
        } catch (Exception e) {
            RecoverableError error = new RecoverableError("Unable to create data manager: " + e.getLocalizedMessage(), true);
            broadcastError(context, error, "bluedot_point_service_error");
        }
    }

    /**
     * The class-level lock ensures concurrent first calls build a single instance. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static LocalDataStore getInstance(Context context) {
        synchronized (LocalDataStore.class) {
            if (instance == null) {
                instance = new LocalDataStore(context);
            }
            return instance;
        }
    }

    /**
     * Reads the first row of the id table. Returns null when the table is empty, the database is
     * null or the query throws.
     */
    public String getBluedotId() {
        synchronized (dbLock) {
            String result = null;
            Cursor cursor = null;
            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_BLUEDOT_ID, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        result = cursor.getString(cursor.getColumnIndex(DatabaseHelper.BLUEDOTID));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) cursor.close();
            }
            return result;
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process see it. The
     * error is carried as a Parcelable extra.
     */
    public void broadcastError(Context context, ParcelableRecord error, String sdkError) {
        Intent intent = new Intent(sdkError);
        intent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * replace relies on the zone id primary key. A second call for the same zone overwrites its
     * stored time rather than adding a row. A closed or missing database is a silent no-op.
     */
    void insertMrtZone(String fenceIfName, long timeCrossed) throws EngineException {
        ContentValues ourZonesValues = new ContentValues();
        ourZonesValues.put(DatabaseHelper.ZONE_ID, fenceIfName);
        ourZonesValues.put(DatabaseHelper.TIME_CROSSED, timeCrossed);
        synchronized (dbLock) {
            if (database != null && database.isOpen()) {
                lastRowId = (int) database.replace(DatabaseHelper.TABLE_MRT_ZONES, null, ourZonesValues);
                // replace returns -1 on failure, which is surfaced as EngineException.
                if (lastRowId == -1) throw new EngineException("Unable to store mrt data");
            }
        }
    }

    /**
     * True when any row matches. Any exception, including a null database, yields false.
     */
    boolean isZoneDisabled(String fenceIfName){
        synchronized (dbLock) {
            boolean isDisabled = false;
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_DISABLED_ZONES + " WHERE " + DatabaseHelper.ZONE_ID + "=?",
                        new String[]{fenceIfName});
                if (cursor != null && cursor.getCount() > 0) {
                    isDisabled = true;
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) cursor.close();
            }
            return isDisabled;
        }
    }

    /**
     * Returns the number of rows deleted. Because zone id is the primary key, this is 0 or 1, and
     * 0 also on error.
     */
    int removeDisabledZone(String fenceIfName){
        synchronized (dbLock) {
            int result = 0;
            try{
                if(database != null && database.isOpen()){
                    result = database.delete(DatabaseHelper.TABLE_DISABLED_ZONES, DatabaseHelper.ZONE_ID + " = ?", new String[]{fenceIfName});
                }
            } catch (Exception ignored) {
            }
            return  result;
        }
    }

    /**
     * Returns an empty list when there are no rows or the query throws.
     */
    ArrayList<String> getDisabledZones() {
        synchronized (dbLock) {
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_DISABLED_ZONES, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                list.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ZONE_ID)));
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) cursor.close();
            }
            return list;
        }
    }

    /**
     * Returns 0 or 1 deleted rows, or 0 when the database is unavailable or the delete throws.
     */
    int removeMrtZone(String fenceIfName) {
        int result = 0;
        try{
            if(database != null && database.isOpen()){
                result = database.delete(DatabaseHelper.TABLE_MRT_ZONES, DatabaseHelper.ZONE_ID + " = ?", new String[]{fenceIfName});
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * LinkedHashMap keeps cursor order. If reading throws partway, the error is printed and the
     * rows already read are returned.
     */
    Map<String,Long> getMrtZones() {
        Map<String,Long> list = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            if (database != null) {
                cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_MRT_ZONES, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.put(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ZONE_ID)),cursor.getLong(cursor.getColumnIndex(DatabaseHelper.TIME_CROSSED)));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Returns how many rows were removed, or 0 when nothing is open or the delete throws.
     */
    int clearDisabledZones() {
        synchronized (dbLock) {
            int result = 0;
            try {
                if (database != null && database.isOpen()) {
                    result = database.delete(DatabaseHelper.TABLE_DISABLED_ZONES, null, null);
                }
            } catch (Exception ignored) {
            }

            return result;
        }
    }

    public void setBluedotId(String bluedotId) {
        synchronized (dbLock) {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHelper.BLUEDOTID, bluedotId);
            try {
                if (database != null && database.isOpen()) {
                    // The table has no key, so existing rows are cleared first and the table holds
                    // only the latest id, which getBluedotId reads.
                    database.delete(DatabaseHelper.TABLE_BLUEDOT_ID, null, null);
                    database.insert(DatabaseHelper.TABLE_BLUEDOT_ID, null, cv);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the deleted row count, or 0 when the database is closed, null or the delete throws.
     */
    int clearMrtZones() {
        try{
            if(database != null && database.isOpen()){
                return database.delete(DatabaseHelper.TABLE_MRT_ZONES, null, null);
            }
        } catch (Exception ignored) {
        }
        return  0;
    }

    void addDisabledZone(String fenceId) throws EngineException {
        synchronized (dbLock) {
            // Java monitors are reentrant, so isZoneDisabled can take dbLock again while this
            // method holds it. Holding the lock across the check and the insert keeps another
            // thread from adding the same id in between.
            if (isZoneDisabled(fenceId))
                return;
            ContentValues ourZonesValues = new ContentValues();
            ourZonesValues.put(DatabaseHelper.ZONE_ID, fenceId);
            if (database != null && database.isOpen()) {
                // insert returns -1 on failure, for example a primary key conflict, which becomes
                // EngineException.
                lastRowId = (int) database.insert(DatabaseHelper.TABLE_DISABLED_ZONES, null, ourZonesValues);
                if (lastRowId == -1) throw new EngineException("Unable to store data");
            }
        }
    }
}

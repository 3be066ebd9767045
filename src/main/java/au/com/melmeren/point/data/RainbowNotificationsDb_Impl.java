/*
 * Defines the Room database behind RainbowNotificationsDb: fourteen tables of event, app, device,
 * location, zone, notification and pending records, plus one shared DAO. Room calls
 * createOpenHelper to get a SQLite helper whose anonymous delegate creates, drops, opens and
 * validates the schema at version 3. Room calls createInvalidationTracker to learn which tables to
 * watch for changes. The same fourteen table names appear in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema, so adding,
 * removing or renaming a table means editing all five together. When the database opens, mDatabase
 * is set and the invalidation tracker is started before any registered callback runs, and getDao
 * builds its DAO at most once across threads.
 */
package au.com.melmeren.point.data;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room builds this concrete class for RainbowNotificationsDb. Each override supplies a schema fact
 * the base class cannot work out alone: the table list, the DDL, the expected column layout and
 * the (empty) auto-migration setup.
 */
public final class RainbowNotificationsDb_Impl extends RainbowNotificationsDb {
  /**
   * volatile so a thread that reads a non-null value sees a fully built PointEventDao and not
   * a half-initialised one.
   */
  private volatile TriggerEventDao _pointEventDao;

  /**
   * Returns the single DAO bound to this database, building it on first use. Every later call from
   * any thread gets that same instance, so state held inside the DAO is shared by all callers.
   */
  @Override
  public TriggerEventDao getDao() {
    // Fast path: after the first successful build this branch always returns, so steady-state
    // calls never take the lock.
    if (_pointEventDao != null) {
      return _pointEventDao;
    } else {
      // Locks on the database object itself, so any other code that synchronizes on this instance
      // contends with the first getDao call.
      synchronized(this) {
        // Checked again under the lock because two threads can both see null above. Without this
        // check each would build its own PointEventDao.
        if(_pointEventDao == null) {
          // The DAO keeps a reference to this database. Because the field is volatile, this write
          // publishes the finished object to threads that later take the fast path.
          _pointEventDao = new PointEventDao(this);
        }
        // Returns the field rather than a local, so a thread that lost the race still gets the
        // instance the winner stored.
        return _pointEventDao;
      }
    }
  }

  // Deletes the rows of every table, then checkpoints and vacuums the database.
  @Override
  public void clearAllTables() {
    // Fails at once on the main thread unless the database was built to allow main-thread queries,
    // because fourteen deletes followed by a checkpoint and a VACUUM can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database may first open it, which runs the delegate below (create or
    // migrate, then validate and onOpen) before any delete executes.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than _db so the invalidation tracker's triggers are
      // synced before the deletes. Observers of these tables are then told about the change once
      // the transaction ends.
      super.beginTransaction();
      // Order of the deletes does not matter: onValidateSchema expects no foreign keys on any
      // table, so no delete can be blocked by a reference from another table.
      _db.execSQL("DELETE FROM `app_info`");
      _db.execSQL("DELETE FROM `app_state`");
      _db.execSQL("DELETE FROM `event_beacon_detected`");
      _db.execSQL("DELETE FROM `event_beacon_lost`");
      _db.execSQL("DELETE FROM `device_info`");
      _db.execSQL("DELETE FROM `event_fence_entered`");
      _db.execSQL("DELETE FROM `event_fence_exited`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `event_lifecycle`");
      _db.execSQL("DELETE FROM `lifecycle_notification_event_entity`");
      _db.execSQL("DELETE FROM `notification_event_entity`");
      _db.execSQL("DELETE FROM `pending_beacon`");
      _db.execSQL("DELETE FROM `pending_fence`");
      _db.execSQL("DELETE FROM `zone_info`");
      // Reached only when all fourteen deletes succeed. If any of them throws, this is skipped and
      // endTransaction rolls the others back, so either every table is emptied or none is.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike. On failure, the checkpoint and VACUUM below still
      // run before the exception leaves the method.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content back into the main database file, so the
      // VACUUM that follows works on current pages. The cursor is closed at once because only the
      // side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had an outer transaction
      // open, endTransaction only closed the inner level, inTransaction stays true, and the VACUUM
      // is skipped. The deletes then take effect when the outer transaction commits.
      if (!_db.inTransaction()) {
        // Rebuilds the file so pages freed by the deletes are returned to the file system instead
        // of staying as free pages inside the database.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Empty because the schema declares no FTS tables, so no shadow table names need mapping to
    // their owners.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view depends on any of the tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the fourteen tables whose changes are tracked; observers and queries that watch these
    // names are told when rows change. A table left out of this list would be created and cleared
    // but its changes never reported.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_info","app_state","event_beacon_detected","event_beacon_lost","device_info","event_fence_entered","event_fence_exited","location","event_lifecycle","lifecycle_notification_event_entity","notification_event_entity","pending_beacon","pending_fence","zone_info");
  }

  /**
   * Builds the SQLite open helper. The DatabaseConfiguration from the builder supplies the
   * context, file name and helper factory, and the anonymous delegate supplies the schema logic
   * that runs while the database opens.
   */
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Version 3 is the schema version stored in the file. The first literal passed after the
    // delegate must stay identical to the hash createAllTables writes into room_master_table,
    // since RoomOpenHelper compares the stored hash with it on later opens to detect a schema that
    // changed without a version change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // app_info has nine columns. Only minSdkVersion and compileSdkVersion may be null. With
        // AUTOINCREMENT, appInfoId is never reused: if the last id was 5 and clearAllTables
        // deletes every row, the next insert still gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`correspondingNotificationId` INTEGER NOT NULL, `customerApplicationId` TEXT NOT NULL, `appBuildVersion` TEXT NOT NULL, `customEventMetaData` TEXT NOT NULL, `minSdkVersion` TEXT, `compileSdkVersion` TEXT, `targetSdkVersion` TEXT NOT NULL, `sdkVersion` TEXT NOT NULL, `appInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // app_state has seven columns and only lastRuleUpdate may be null.
        // foregroundServiceEnabled is stored as INTEGER, so a boolean column here holds 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_state` (`correspondingTriggerId` INTEGER NOT NULL, `locationPermission` TEXT NOT NULL, `batteryLevel` INTEGER NOT NULL, `lastRuleUpdate` INTEGER, `viewState` TEXT NOT NULL, `foregroundServiceEnabled` INTEGER NOT NULL, `appStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike the AUTOINCREMENT tables, triggerId is a plain INTEGER primary key declared as a
        // table constraint. The caller's value is stored as given, inserting an existing triggerId
        // conflicts, and a deleted highest id can be issued again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_beacon_detected` (`correspondingNotificationId` INTEGER NOT NULL, `beaconId` TEXT NOT NULL, `beaconName` TEXT NOT NULL, `proximity` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // Same layout as event_beacon_detected plus a dwellTime column, eight columns in all,
        // again keyed on triggerId without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_beacon_lost` (`correspondingNotificationId` INTEGER NOT NULL, `beaconId` TEXT NOT NULL, `beaconName` TEXT NOT NULL, `proximity` TEXT NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // device_info has five columns, all NOT NULL, with deviceInfoId as its AUTOINCREMENT key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`correspondingNotificationId` INTEGER NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `deviceInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_fence_entered` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // distance and distanceRequired are REAL NOT NULL, so a missing measurement cannot be
        // stored as null in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_fence_exited` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `distance` REAL NOT NULL, `distanceRequired` REAL NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // location has ten columns. altitude, verticalAccuracy, bearing and speed are the only
        // nullable ones, and rows point back through correspondingTriggerId rather than a foreign
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`correspondingTriggerId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL, `locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // event_lifecycle keys on triggerId without AUTOINCREMENT, the same way as the four beacon
        // and fence event tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_lifecycle` (`eventType` TEXT NOT NULL, `correspondingNotificationId` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // lifecycle_notification_event_entity and notification_event_entity share
        // notificationType, installRef, projectId, retryCount and submissionTime. They differ only
        // in lifecycleId here versus triggerChainId in the next table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lifecycle_notification_event_entity` (`notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `lifecycleId` TEXT NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_event_entity` (`triggerChainId` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // pending_beacon and pending_fence have identical layouts: two NOT NULL text columns and
        // eventId as a non-AUTOINCREMENT integer key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_beacon` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_fence` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // zone_info keys on its own AUTOINCREMENT zoneId, separate from the TEXT column named id,
        // which is neither unique nor a key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zone_info` (`correspondingNotificationId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `customData` TEXT NOT NULL, `zoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room's bookkeeping table. It is created after the fourteen data tables, so a failure
        // creating any of them leaves no identity hash behind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps exactly one row, so re-running
        // creation overwrites the hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '364ac9440a715dae4c10fbe99accebef')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drops succeed on a file where some tables are already missing. The
        // order is free because no table declares foreign keys.
        _db.execSQL("DROP TABLE IF EXISTS `app_info`");
        _db.execSQL("DROP TABLE IF EXISTS `app_state`");
        _db.execSQL("DROP TABLE IF EXISTS `event_beacon_detected`");
        _db.execSQL("DROP TABLE IF EXISTS `event_beacon_lost`");
        _db.execSQL("DROP TABLE IF EXISTS `device_info`");
        _db.execSQL("DROP TABLE IF EXISTS `event_fence_entered`");
        _db.execSQL("DROP TABLE IF EXISTS `event_fence_exited`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `event_lifecycle`");
        _db.execSQL("DROP TABLE IF EXISTS `lifecycle_notification_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_fence`");
        _db.execSQL("DROP TABLE IF EXISTS `zone_info`");
        // When mCallbacks is null the loop is skipped and only the drops happen.
        if (mCallbacks != null) {
          // The size is read once before the loop, so entries added to mCallbacks while it runs are not
          // visited.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback runs after all fourteen drops, so it sees a database with none of
            // these tables.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Same null guard as above. Here each mCallbacks entry gets a(_db) rather than b(_db).
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // RoomOpenHelper calls this after createAllTables when the file is new, so callbacks
            // see the empty tables and the stored hash.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned first, before y(_db) and before any mCallbacks entry is called.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Set first so that RoomDatabase methods relying on mDatabase already work inside the
        // tracker setup and inside the callbacks that follow.
        mDatabase = _db;
        // Sets up change tracking on this connection before user callbacks, so writes those
        // callbacks make are reported to observers like any others.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Empty because no FTS table needs preparation before a migration runs.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers left in the file after a migration. This schema
        // declares no FTS tables, so a file built only by createAllTables has none to drop.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that every table on disk matches the schema the entities expect.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, NOT NULL flag, primary key position (0 for
        // none), default value and a source marker. For example, appInfoId is INTEGER, NOT NULL
        // and first in the key, which matches its CREATE TABLE line. The map capacity, 9, equals
        // the number of columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAppInfo = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsAppInfo.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsAppInfo.put("customerApplicationId", new androidx.room.util.TableInfo.Column("customerApplicationId", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("appBuildVersion", new androidx.room.util.TableInfo.Column("appBuildVersion", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("customEventMetaData", new androidx.room.util.TableInfo.Column("customEventMetaData", "TEXT", true, 0, null, 1));
        // The false flags on minSdkVersion and compileSdkVersion match their CREATE TABLE
        // declarations without NOT NULL. Flipping either on only one side makes validation fail.
        _columnsAppInfo.put("minSdkVersion", new androidx.room.util.TableInfo.Column("minSdkVersion", "TEXT", false, 0, null, 1));
        _columnsAppInfo.put("compileSdkVersion", new androidx.room.util.TableInfo.Column("compileSdkVersion", "TEXT", false, 0, null, 1));
        _columnsAppInfo.put("targetSdkVersion", new androidx.room.util.TableInfo.Column("targetSdkVersion", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("sdkVersion", new androidx.room.util.TableInfo.Column("sdkVersion", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("appInfoId", new androidx.room.util.TableInfo.Column("appInfoId", "INTEGER", true, 1, null, 1));
        // These empty sets mean the table on disk must also have no foreign keys and no indices,
        // or the equality check below fails.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAppInfo = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAppInfo = new androidx.room.util.TableInfo("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        // Reads the table's actual columns, keys and indices from SQLite, so the check sees the
        // file as it is and not as createAllTables meant it.
        final androidx.room.util.TableInfo _existingAppInfo = androidx.room.util.TableInfo.read(_db, "app_info");
        // Validation stops at the first table that differs and reports only that one. Later tables
        // are not checked until it is repaired.
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          // The message names the table, then the entity class it was checked against, then both
          // the expected and the found layout, so a failure shows exactly which column or key
          // differs.
          return new RoomOpenHelper.ValidationResult(false, "app_info(au.com.melmeren.point.data.dbmodel.AppInfoEntity).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        // app_state expects seven columns. lastRuleUpdate is the only one with the NOT NULL flag
        // false, and appStateId holds key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAppState = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsAppState.put("correspondingTriggerId", new androidx.room.util.TableInfo.Column("correspondingTriggerId", "INTEGER", true, 0, null, 1));
        _columnsAppState.put("locationPermission", new androidx.room.util.TableInfo.Column("locationPermission", "TEXT", true, 0, null, 1));
        _columnsAppState.put("batteryLevel", new androidx.room.util.TableInfo.Column("batteryLevel", "INTEGER", true, 0, null, 1));
        _columnsAppState.put("lastRuleUpdate", new androidx.room.util.TableInfo.Column("lastRuleUpdate", "INTEGER", false, 0, null, 1));
        _columnsAppState.put("viewState", new androidx.room.util.TableInfo.Column("viewState", "TEXT", true, 0, null, 1));
        _columnsAppState.put("foregroundServiceEnabled", new androidx.room.util.TableInfo.Column("foregroundServiceEnabled", "INTEGER", true, 0, null, 1));
        _columnsAppState.put("appStateId", new androidx.room.util.TableInfo.Column("appStateId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAppState = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAppState = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAppState = new androidx.room.util.TableInfo("app_state", _columnsAppState, _foreignKeysAppState, _indicesAppState);
        final androidx.room.util.TableInfo _existingAppState = androidx.room.util.TableInfo.read(_db, "app_state");
        if (! _infoAppState.equals(_existingAppState)) {
          return new RoomOpenHelper.ValidationResult(false, "app_state(au.com.melmeren.point.data.dbmodel.AppStateEntity).\n"
                  + " Expected:\n" + _infoAppState + "\n"
                  + " Found:\n" + _existingAppState);
        }
        // event_beacon_detected expects seven columns, with triggerId as key position 1. The
        // expected info does not record AUTOINCREMENT, so this check cannot tell a plain key from
        // an AUTOINCREMENT one.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBeaconDetectedEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsBeaconDetectedEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("beaconId", new androidx.room.util.TableInfo.Column("beaconId", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("beaconName", new androidx.room.util.TableInfo.Column("beaconName", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("proximity", new androidx.room.util.TableInfo.Column("proximity", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("eventTime", new androidx.room.util.TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("localEventTime", new androidx.room.util.TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("triggerId", new androidx.room.util.TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBeaconDetectedEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBeaconDetectedEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBeaconDetectedEntity = new androidx.room.util.TableInfo("event_beacon_detected", _columnsBeaconDetectedEntity, _foreignKeysBeaconDetectedEntity, _indicesBeaconDetectedEntity);
        final androidx.room.util.TableInfo _existingBeaconDetectedEntity = androidx.room.util.TableInfo.read(_db, "event_beacon_detected");
        if (! _infoBeaconDetectedEntity.equals(_existingBeaconDetectedEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "event_beacon_detected(au.com.melmeren.point.data.dbmodel.BeaconDetectedEntity).\n"
                  + " Expected:\n" + _infoBeaconDetectedEntity + "\n"
                  + " Found:\n" + _existingBeaconDetectedEntity);
        }
        // event_beacon_lost expects eight columns: the seven of event_beacon_detected plus
        // dwellTime as a NOT NULL INTEGER.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBeaconLostEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsBeaconLostEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("beaconId", new androidx.room.util.TableInfo.Column("beaconId", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("beaconName", new androidx.room.util.TableInfo.Column("beaconName", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("proximity", new androidx.room.util.TableInfo.Column("proximity", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("dwellTime", new androidx.room.util.TableInfo.Column("dwellTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("eventTime", new androidx.room.util.TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("localEventTime", new androidx.room.util.TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("triggerId", new androidx.room.util.TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBeaconLostEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBeaconLostEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBeaconLostEntity = new androidx.room.util.TableInfo("event_beacon_lost", _columnsBeaconLostEntity, _foreignKeysBeaconLostEntity, _indicesBeaconLostEntity);
        final androidx.room.util.TableInfo _existingBeaconLostEntity = androidx.room.util.TableInfo.read(_db, "event_beacon_lost");
        if (! _infoBeaconLostEntity.equals(_existingBeaconLostEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "event_beacon_lost(au.com.melmeren.point.data.dbmodel.BeaconLostEntity).\n"
                  + " Expected:\n" + _infoBeaconLostEntity + "\n"
                  + " Found:\n" + _existingBeaconLostEntity);
        }
        // device_info expects five columns, all NOT NULL, with deviceInfoId as key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDeviceInfoEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsDeviceInfoEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("os", new androidx.room.util.TableInfo.Column("os", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("osVersion", new androidx.room.util.TableInfo.Column("osVersion", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("deviceType", new androidx.room.util.TableInfo.Column("deviceType", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("deviceInfoId", new androidx.room.util.TableInfo.Column("deviceInfoId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDeviceInfoEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDeviceInfoEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDeviceInfoEntity = new androidx.room.util.TableInfo("device_info", _columnsDeviceInfoEntity, _foreignKeysDeviceInfoEntity, _indicesDeviceInfoEntity);
        final androidx.room.util.TableInfo _existingDeviceInfoEntity = androidx.room.util.TableInfo.read(_db, "device_info");
        if (! _infoDeviceInfoEntity.equals(_existingDeviceInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "device_info(au.com.melmeren.point.data.dbmodel.DeviceInfoEntity).\n"
                  + " Expected:\n" + _infoDeviceInfoEntity + "\n"
                  + " Found:\n" + _existingDeviceInfoEntity);
        }
        // event_fence_entered expects six columns, all NOT NULL, with triggerId as key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFenceEnteredEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsFenceEnteredEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("fenceId", new androidx.room.util.TableInfo.Column("fenceId", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("fenceName", new androidx.room.util.TableInfo.Column("fenceName", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("eventTime", new androidx.room.util.TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("localEventTime", new androidx.room.util.TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("triggerId", new androidx.room.util.TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFenceEnteredEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFenceEnteredEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFenceEnteredEntity = new androidx.room.util.TableInfo("event_fence_entered", _columnsFenceEnteredEntity, _foreignKeysFenceEnteredEntity, _indicesFenceEnteredEntity);
        final androidx.room.util.TableInfo _existingFenceEnteredEntity = androidx.room.util.TableInfo.read(_db, "event_fence_entered");
        if (! _infoFenceEnteredEntity.equals(_existingFenceEnteredEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "event_fence_entered(au.com.melmeren.point.data.dbmodel.FenceEnteredEntity).\n"
                  + " Expected:\n" + _infoFenceEnteredEntity + "\n"
                  + " Found:\n" + _existingFenceEnteredEntity);
        }
        // event_fence_exited expects nine columns. distance and distanceRequired must have REAL
        // affinity, so a file where they were created as INTEGER fails here.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFenceExitedEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsFenceExitedEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("fenceId", new androidx.room.util.TableInfo.Column("fenceId", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("fenceName", new androidx.room.util.TableInfo.Column("fenceName", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("distance", new androidx.room.util.TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsFenceExitedEntity.put("distanceRequired", new androidx.room.util.TableInfo.Column("distanceRequired", "REAL", true, 0, null, 1));
        _columnsFenceExitedEntity.put("dwellTime", new androidx.room.util.TableInfo.Column("dwellTime", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("eventTime", new androidx.room.util.TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("localEventTime", new androidx.room.util.TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("triggerId", new androidx.room.util.TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFenceExitedEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFenceExitedEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFenceExitedEntity = new androidx.room.util.TableInfo("event_fence_exited", _columnsFenceExitedEntity, _foreignKeysFenceExitedEntity, _indicesFenceExitedEntity);
        final androidx.room.util.TableInfo _existingFenceExitedEntity = androidx.room.util.TableInfo.read(_db, "event_fence_exited");
        if (! _infoFenceExitedEntity.equals(_existingFenceExitedEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "event_fence_exited(au.com.melmeren.point.data.dbmodel.FenceExitedEntity).\n"
                  + " Expected:\n" + _infoFenceExitedEntity + "\n"
                  + " Found:\n" + _existingFenceExitedEntity);
        }
        // location expects ten columns. Four of them, altitude, verticalAccuracy, bearing and
        // speed, carry a false NOT NULL flag and must stay nullable on disk.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLocationDetailsEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsLocationDetailsEntity.put("correspondingTriggerId", new androidx.room.util.TableInfo.Column("correspondingTriggerId", "INTEGER", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("longitude", new androidx.room.util.TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("latitude", new androidx.room.util.TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("horizontalAccuracy", new androidx.room.util.TableInfo.Column("horizontalAccuracy", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("time", new androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("altitude", new androidx.room.util.TableInfo.Column("altitude", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("verticalAccuracy", new androidx.room.util.TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("bearing", new androidx.room.util.TableInfo.Column("bearing", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("speed", new androidx.room.util.TableInfo.Column("speed", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("locationId", new androidx.room.util.TableInfo.Column("locationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLocationDetailsEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLocationDetailsEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLocationDetailsEntity = new androidx.room.util.TableInfo("location", _columnsLocationDetailsEntity, _foreignKeysLocationDetailsEntity, _indicesLocationDetailsEntity);
        final androidx.room.util.TableInfo _existingLocationDetailsEntity = androidx.room.util.TableInfo.read(_db, "location");
        if (! _infoLocationDetailsEntity.equals(_existingLocationDetailsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "location(au.com.melmeren.point.data.dbmodel.LocationDetailsEntity).\n"
                  + " Expected:\n" + _infoLocationDetailsEntity + "\n"
                  + " Found:\n" + _existingLocationDetailsEntity);
        }
        // event_lifecycle expects five columns. Its column order differs from the other event
        // tables, but order does not matter because columns are matched by name through the map.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLifecycleEventEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsLifecycleEventEntity.put("eventType", new androidx.room.util.TableInfo.Column("eventType", "TEXT", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("eventTime", new androidx.room.util.TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("localEventTime", new androidx.room.util.TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("triggerId", new androidx.room.util.TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLifecycleEventEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLifecycleEventEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLifecycleEventEntity = new androidx.room.util.TableInfo("event_lifecycle", _columnsLifecycleEventEntity, _foreignKeysLifecycleEventEntity, _indicesLifecycleEventEntity);
        final androidx.room.util.TableInfo _existingLifecycleEventEntity = androidx.room.util.TableInfo.read(_db, "event_lifecycle");
        if (! _infoLifecycleEventEntity.equals(_existingLifecycleEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "event_lifecycle(au.com.melmeren.point.data.dbmodel.LifecycleEventEntity).\n"
                  + " Expected:\n" + _infoLifecycleEventEntity + "\n"
                  + " Found:\n" + _existingLifecycleEventEntity);
        }
        // lifecycle_notification_event_entity expects seven columns, including lifecycleId as TEXT
        // NOT NULL and notificationId as key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLifecycleNotificationEventEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsLifecycleNotificationEventEntity.put("notificationType", new androidx.room.util.TableInfo.Column("notificationType", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("installRef", new androidx.room.util.TableInfo.Column("installRef", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("projectId", new androidx.room.util.TableInfo.Column("projectId", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("retryCount", new androidx.room.util.TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("submissionTime", new androidx.room.util.TableInfo.Column("submissionTime", "INTEGER", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("lifecycleId", new androidx.room.util.TableInfo.Column("lifecycleId", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("notificationId", new androidx.room.util.TableInfo.Column("notificationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLifecycleNotificationEventEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLifecycleNotificationEventEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLifecycleNotificationEventEntity = new androidx.room.util.TableInfo("lifecycle_notification_event_entity", _columnsLifecycleNotificationEventEntity, _foreignKeysLifecycleNotificationEventEntity, _indicesLifecycleNotificationEventEntity);
        final androidx.room.util.TableInfo _existingLifecycleNotificationEventEntity = androidx.room.util.TableInfo.read(_db, "lifecycle_notification_event_entity");
        if (! _infoLifecycleNotificationEventEntity.equals(_existingLifecycleNotificationEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "lifecycle_notification_event_entity(au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity).\n"
                  + " Expected:\n" + _infoLifecycleNotificationEventEntity + "\n"
                  + " Found:\n" + _existingLifecycleNotificationEventEntity);
        }
        // notification_event_entity expects seven columns. triggerChainId takes the place that
        // lifecycleId has in the previous table.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsNotificationEventEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsNotificationEventEntity.put("triggerChainId", new androidx.room.util.TableInfo.Column("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("notificationType", new androidx.room.util.TableInfo.Column("notificationType", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("installRef", new androidx.room.util.TableInfo.Column("installRef", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("projectId", new androidx.room.util.TableInfo.Column("projectId", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("retryCount", new androidx.room.util.TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsNotificationEventEntity.put("submissionTime", new androidx.room.util.TableInfo.Column("submissionTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationEventEntity.put("notificationId", new androidx.room.util.TableInfo.Column("notificationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysNotificationEventEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesNotificationEventEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoNotificationEventEntity = new androidx.room.util.TableInfo("notification_event_entity", _columnsNotificationEventEntity, _foreignKeysNotificationEventEntity, _indicesNotificationEventEntity);
        final androidx.room.util.TableInfo _existingNotificationEventEntity = androidx.room.util.TableInfo.read(_db, "notification_event_entity");
        if (! _infoNotificationEventEntity.equals(_existingNotificationEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_event_entity(au.com.melmeren.point.data.dbmodel.NotificationEventEntity).\n"
                  + " Expected:\n" + _infoNotificationEventEntity + "\n"
                  + " Found:\n" + _existingNotificationEventEntity);
        }
        // pending_beacon expects three columns, with eventId as key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPendingBeaconEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsPendingBeaconEntity.put("triggerChainId", new androidx.room.util.TableInfo.Column("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsPendingBeaconEntity.put("spatialObject", new androidx.room.util.TableInfo.Column("spatialObject", "TEXT", true, 0, null, 1));
        _columnsPendingBeaconEntity.put("eventId", new androidx.room.util.TableInfo.Column("eventId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPendingBeaconEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPendingBeaconEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPendingBeaconEntity = new androidx.room.util.TableInfo("pending_beacon", _columnsPendingBeaconEntity, _foreignKeysPendingBeaconEntity, _indicesPendingBeaconEntity);
        final androidx.room.util.TableInfo _existingPendingBeaconEntity = androidx.room.util.TableInfo.read(_db, "pending_beacon");
        if (! _infoPendingBeaconEntity.equals(_existingPendingBeaconEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_beacon(au.com.melmeren.point.data.dbmodel.PendingBeaconEntity).\n"
                  + " Expected:\n" + _infoPendingBeaconEntity + "\n"
                  + " Found:\n" + _existingPendingBeaconEntity);
        }
        // pending_fence must match the same three-column layout as pending_beacon, checked against
        // its own table.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPendingFenceEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsPendingFenceEntity.put("triggerChainId", new androidx.room.util.TableInfo.Column("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsPendingFenceEntity.put("spatialObject", new androidx.room.util.TableInfo.Column("spatialObject", "TEXT", true, 0, null, 1));
        _columnsPendingFenceEntity.put("eventId", new androidx.room.util.TableInfo.Column("eventId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPendingFenceEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPendingFenceEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPendingFenceEntity = new androidx.room.util.TableInfo("pending_fence", _columnsPendingFenceEntity, _foreignKeysPendingFenceEntity, _indicesPendingFenceEntity);
        final androidx.room.util.TableInfo _existingPendingFenceEntity = androidx.room.util.TableInfo.read(_db, "pending_fence");
        if (! _infoPendingFenceEntity.equals(_existingPendingFenceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_fence(au.com.melmeren.point.data.dbmodel.PendingFenceEntity).\n"
                  + " Expected:\n" + _infoPendingFenceEntity + "\n"
                  + " Found:\n" + _existingPendingFenceEntity);
        }
        // zone_info expects five columns. zoneId, not the TEXT id column, holds key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsZoneInfoEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsZoneInfoEntity.put("correspondingNotificationId", new androidx.room.util.TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsZoneInfoEntity.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("customData", new androidx.room.util.TableInfo.Column("customData", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("zoneId", new androidx.room.util.TableInfo.Column("zoneId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysZoneInfoEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesZoneInfoEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoZoneInfoEntity = new androidx.room.util.TableInfo("zone_info", _columnsZoneInfoEntity, _foreignKeysZoneInfoEntity, _indicesZoneInfoEntity);
        final androidx.room.util.TableInfo _existingZoneInfoEntity = androidx.room.util.TableInfo.read(_db, "zone_info");
        if (! _infoZoneInfoEntity.equals(_existingZoneInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "zone_info(au.com.melmeren.point.data.dbmodel.ZoneInfoEntity).\n"
                  + " Expected:\n" + _infoZoneInfoEntity + "\n"
                  + " Found:\n" + _existingZoneInfoEntity);
        }
        // Reached only when all fourteen tables match, which lets the open finish and onOpen run.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "364ac9440a715dae4c10fbe99accebef", "dbbd477668b19ad8792f77a0d32cec9b");
    // config.name becomes the file name. A null name gives an in-memory database under
    // SupportSQLiteOpenHelper's rules, which is then lost when the helper is closed.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    // The factory comes from the builder's configuration, so the SQLite implementation behind the
    // helper is chosen outside this class. The delegate above is attached through the callback
    // either way.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns an empty list, so no automatic migrations are registered. autoMigrationSpecs is never
   * read, and upgrades rely only on migrations or fallbacks set up on the builder.
   */
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
          @NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Holds one entry. The key is the TriggerEventDao interface, not the PointEventDao class.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Left at default capacity, since only a single entry is added.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The value is the list returned by PointEventDao.getRequiredAutoMigrationSpecs(), stored
    // as returned.
    _typeConvertersMap.put(TriggerEventDao.class, PointEventDao.getRequiredAutoMigrationSpecs());
    return _typeConvertersMap;
  }

  /**
   * Empty set, consistent with getAutoMigrations registering no automatic migrations, so Room
   * expects no AutoMigrationSpec instances from the builder.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    // A new set is built on every call, so a caller that modifies the returned set does not affect
    // later calls.
    return _autoMigrationSpecsSet;
  }
}

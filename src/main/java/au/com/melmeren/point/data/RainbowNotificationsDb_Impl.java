package au.com.melmeren.point.data;

import androidx.annotation.NonNull;
import androidx.room.z;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database class for the fourteen notification and trigger tables, with one lazily created
 * DAO shared by every caller of getDao().
 */
public final class RainbowNotificationsDb_Impl extends RainbowNotificationsDb {
  /**
   * volatile so a thread that reads a non-null value sees a fully built PointEventDao_Impl and not
   * a half-initialised one.
   */
  private volatile TriggerEventDao _pointEventDao;

  @Override
  public TriggerEventDao getDao() {
    // This read skips the lock once the DAO exists, so steady-state calls cost one volatile read.
    if (_pointEventDao != null) {
      return _pointEventDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because two threads can both see null above. Without this
        // check each would build its own PointEventDao_Impl.
        if(_pointEventDao == null) {
          _pointEventDao = new PointEventDao_Impl(this);
        }
        // Returned inside the lock so the caller gets the instance this block saw, even if another
        // thread assigned it first.
        return _pointEventDao;
      }
    }
  }

  // Deletes the rows of every table, then checkpoints and vacuums the database.
  @Override
  public void f() {
    super.c();
    final androidx.sqlite.db.i _db = super.o().B0();
    // No foreign keys are declared for any table (every foreign-key set in g() is empty), so the
    // DELETE order below does not matter. A table added to the schema needs a DELETE line here as
    // well.
    try {
      super.e();
      // Deleting rows does not reset AUTOINCREMENT counters in SQLite. New appInfoId, locationId,
      // notificationId and similar keys keep counting up from the old highest values after a wipe.
      _db.p("DELETE FROM `app_info`");
      _db.p("DELETE FROM `app_state`");
      _db.p("DELETE FROM `event_beacon_detected`");
      _db.p("DELETE FROM `event_beacon_lost`");
      _db.p("DELETE FROM `device_info`");
      _db.p("DELETE FROM `event_fence_entered`");
      _db.p("DELETE FROM `event_fence_exited`");
      _db.p("DELETE FROM `location`");
      _db.p("DELETE FROM `event_lifecycle`");
      _db.p("DELETE FROM `lifecycle_notification_event_entity`");
      _db.p("DELETE FROM `notification_event_entity`");
      _db.p("DELETE FROM `pending_beacon`");
      _db.p("DELETE FROM `pending_fence`");
      _db.p("DELETE FROM `zone_info`");
      super.F();
    } finally {
      super.j();
      // The WAL checkpoint comes after the deletes so their changes are copied into the main
      // database file before VACUUM rebuilds it. The result of the query is closed at once because
      // only its side effect is used.
      _db.D0("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM while a transaction is open, so VACUUM runs only when this check is
      // false. When it is skipped, the file keeps its size even though the rows are gone.
      if (!_db.J0()) {
        // VACUUM rewrites the whole file to give back the pages freed by the deletes, so on a
        // large database it can take a while.
        _db.p("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.q h() {
    // Both maps are created empty and sized 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These fourteen names match the tables created in a(), dropped in b(), checked in g() and
    // emptied in f(). A table added in one place has to be added in all of them.
    return new androidx.room.q(this, _shadowTablesMap, _viewTables, "app_info","app_state","event_beacon_detected","event_beacon_lost","device_info","event_fence_entered","event_fence_exited","location","event_lifecycle","lifecycle_notification_event_entity","notification_event_entity","pending_beacon","pending_fence","zone_info");
  }

  @Override
  protected androidx.sqlite.db.j i(androidx.room.h config) {
    // The hash inserted into room_master_table in a() must be the same text as the first string
    // passed after this callback. Change one without the other and they disagree.
    final z _openCallback = new z(config, new z.b(3) {
      @Override
      public void a(androidx.sqlite.db.i _db) {
        // Every CREATE uses IF NOT EXISTS, so running this block against a file that already has
        // some of the tables does not fail. An existing table keeps its old columns, though, and
        // g() then reports the mismatch.
        _db.p("CREATE TABLE IF NOT EXISTS `app_info` (`correspondingNotificationId` INTEGER NOT NULL, `customerApplicationId` TEXT NOT NULL, `appBuildVersion` TEXT NOT NULL, `customEventMetaData` TEXT NOT NULL, `minSdkVersion` TEXT, `compileSdkVersion` TEXT, `targetSdkVersion` TEXT NOT NULL, `sdkVersion` TEXT NOT NULL, `appInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.p("CREATE TABLE IF NOT EXISTS `app_state` (`correspondingTriggerId` INTEGER NOT NULL, `locationPermission` TEXT NOT NULL, `batteryLevel` INTEGER NOT NULL, `lastRuleUpdate` INTEGER, `viewState` TEXT NOT NULL, `foregroundServiceEnabled` INTEGER NOT NULL, `appStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The event tables key on triggerId without AUTOINCREMENT. The value is unique within each
        // table, but once its row is deleted the same id can be stored again.
        _db.p("CREATE TABLE IF NOT EXISTS `event_beacon_detected` (`correspondingNotificationId` INTEGER NOT NULL, `beaconId` TEXT NOT NULL, `beaconName` TEXT NOT NULL, `proximity` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        _db.p("CREATE TABLE IF NOT EXISTS `event_beacon_lost` (`correspondingNotificationId` INTEGER NOT NULL, `beaconId` TEXT NOT NULL, `beaconName` TEXT NOT NULL, `proximity` TEXT NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        _db.p("CREATE TABLE IF NOT EXISTS `device_info` (`correspondingNotificationId` INTEGER NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `deviceInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.p("CREATE TABLE IF NOT EXISTS `event_fence_entered` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        _db.p("CREATE TABLE IF NOT EXISTS `event_fence_exited` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `distance` REAL NOT NULL, `distanceRequired` REAL NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // altitude, verticalAccuracy, bearing and speed have no NOT NULL, so rows may leave them
        // empty. g() marks exactly these four as nullable for this table.
        _db.p("CREATE TABLE IF NOT EXISTS `location` (`correspondingTriggerId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL, `locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.p("CREATE TABLE IF NOT EXISTS `event_lifecycle` (`eventType` TEXT NOT NULL, `correspondingNotificationId` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))");
        // lifecycle_notification_event_entity and notification_event_entity share most columns.
        // They differ only in lifecycleId versus triggerChainId.
        _db.p("CREATE TABLE IF NOT EXISTS `lifecycle_notification_event_entity` (`notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `lifecycleId` TEXT NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.p("CREATE TABLE IF NOT EXISTS `notification_event_entity` (`triggerChainId` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // pending_beacon and pending_fence have identical layouts and are kept as two separate
        // tables keyed on eventId.
        _db.p("CREATE TABLE IF NOT EXISTS `pending_beacon` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        _db.p("CREATE TABLE IF NOT EXISTS `pending_fence` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        _db.p("CREATE TABLE IF NOT EXISTS `zone_info` (`correspondingNotificationId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `customData` TEXT NOT NULL, `zoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table is left out of h(), f() and b(), so it survives both the row wipe and
        // the drops.
        _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps this table at one row however many times this
        // runs.
        _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '364ac9440a715dae4c10fbe99accebef')");
      }

      // Drops every table listed in h(). This block does not drop room_master_table.
      @Override
      public void b(androidx.sqlite.db.i _db) {
        // IF EXISTS lets the drops run against a file where some tables were never created.
        _db.p("DROP TABLE IF EXISTS `app_info`");
        _db.p("DROP TABLE IF EXISTS `app_state`");
        _db.p("DROP TABLE IF EXISTS `event_beacon_detected`");
        _db.p("DROP TABLE IF EXISTS `event_beacon_lost`");
        _db.p("DROP TABLE IF EXISTS `device_info`");
        _db.p("DROP TABLE IF EXISTS `event_fence_entered`");
        _db.p("DROP TABLE IF EXISTS `event_fence_exited`");
        _db.p("DROP TABLE IF EXISTS `location`");
        _db.p("DROP TABLE IF EXISTS `event_lifecycle`");
        _db.p("DROP TABLE IF EXISTS `lifecycle_notification_event_entity`");
        _db.p("DROP TABLE IF EXISTS `notification_event_entity`");
        _db.p("DROP TABLE IF EXISTS `pending_beacon`");
        _db.p("DROP TABLE IF EXISTS `pending_fence`");
        _db.p("DROP TABLE IF EXISTS `zone_info`");
        // When h_3 is null the loop is skipped and only the drops happen.
        if (h_3 != null) {
          // The size is read once before the loop, so entries added to h_3 while it runs are not
          // visited.
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).b(_db);
          }
        }
      }

      // Same null guard as above. Here each h_3 entry gets a(_db) rather than b(_db).
      @Override
      protected void c(androidx.sqlite.db.i _db) {
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).a(_db);
          }
        }
      }

      // a_4 is assigned first, before y(_db) and before any h_3 entry is called.
      @Override
      public void d(androidx.sqlite.db.i _db) {
        a_4 = _db;
        y(_db);
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(androidx.sqlite.db.i _db) {
      }

      @Override
      public void f(androidx.sqlite.db.i _db) {
        androidx.room.util.b.b(_db);
      }

      // Checks that every table on disk matches the schema the entities expect.
      @Override
      protected z.c g(androidx.sqlite.db.i _db) {
        // Each map is sized to its table's column count. For app_info that is nine columns, so 9.
        final HashMap<String, androidx.room.util.e.a> _columnsAppInfo = new HashMap<String, androidx.room.util.e.a>(9);
        _columnsAppInfo.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsAppInfo.put("customerApplicationId", new androidx.room.util.e.a("customerApplicationId", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("appBuildVersion", new androidx.room.util.e.a("appBuildVersion", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("customEventMetaData", new androidx.room.util.e.a("customEventMetaData", "TEXT", true, 0, null, 1));
        // The third argument is false exactly for the columns declared without NOT NULL in a().
        // Here that is minSdkVersion and compileSdkVersion.
        _columnsAppInfo.put("minSdkVersion", new androidx.room.util.e.a("minSdkVersion", "TEXT", false, 0, null, 1));
        _columnsAppInfo.put("compileSdkVersion", new androidx.room.util.e.a("compileSdkVersion", "TEXT", false, 0, null, 1));
        _columnsAppInfo.put("targetSdkVersion", new androidx.room.util.e.a("targetSdkVersion", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("sdkVersion", new androidx.room.util.e.a("sdkVersion", "TEXT", true, 0, null, 1));
        // The fourth argument is 1 only for the primary-key column of each table and 0 for all
        // others.
        _columnsAppInfo.put("appInfoId", new androidx.room.util.e.a("appInfoId", "INTEGER", true, 1, null, 1));
        // No table here describes any foreign key or index. A change to a() that adds one must be
        // reflected in these sets too.
        final HashSet<androidx.room.util.e.c> _foreignKeysAppInfo = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesAppInfo = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoAppInfo = new androidx.room.util.e("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final androidx.room.util.e _existingAppInfo = androidx.room.util.e.a(_db, "app_info");
        // Checks stop at the first table that differs. The returned message names only that table,
        // even if later tables differ as well.
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          // The message names both the table and its entity class, followed by the expected
          // description and the one read from the file.
          return new z.c(false, "app_info(au.com.melmeren.point.data.dbmodel.AppInfoEntity).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsAppState = new HashMap<String, androidx.room.util.e.a>(7);
        _columnsAppState.put("correspondingTriggerId", new androidx.room.util.e.a("correspondingTriggerId", "INTEGER", true, 0, null, 1));
        _columnsAppState.put("locationPermission", new androidx.room.util.e.a("locationPermission", "TEXT", true, 0, null, 1));
        _columnsAppState.put("batteryLevel", new androidx.room.util.e.a("batteryLevel", "INTEGER", true, 0, null, 1));
        // lastRuleUpdate is the only nullable column in app_state, matching the missing NOT NULL
        // in its CREATE statement.
        _columnsAppState.put("lastRuleUpdate", new androidx.room.util.e.a("lastRuleUpdate", "INTEGER", false, 0, null, 1));
        _columnsAppState.put("viewState", new androidx.room.util.e.a("viewState", "TEXT", true, 0, null, 1));
        _columnsAppState.put("foregroundServiceEnabled", new androidx.room.util.e.a("foregroundServiceEnabled", "INTEGER", true, 0, null, 1));
        _columnsAppState.put("appStateId", new androidx.room.util.e.a("appStateId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysAppState = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesAppState = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoAppState = new androidx.room.util.e("app_state", _columnsAppState, _foreignKeysAppState, _indicesAppState);
        final androidx.room.util.e _existingAppState = androidx.room.util.e.a(_db, "app_state");
        if (! _infoAppState.equals(_existingAppState)) {
          return new z.c(false, "app_state(au.com.melmeren.point.data.dbmodel.AppStateEntity).\n"
                  + " Expected:\n" + _infoAppState + "\n"
                  + " Found:\n" + _existingAppState);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsBeaconDetectedEntity = new HashMap<String, androidx.room.util.e.a>(7);
        _columnsBeaconDetectedEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("beaconId", new androidx.room.util.e.a("beaconId", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("beaconName", new androidx.room.util.e.a("beaconName", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("proximity", new androidx.room.util.e.a("proximity", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("eventTime", new androidx.room.util.e.a("eventTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("localEventTime", new androidx.room.util.e.a("localEventTime", "TEXT", true, 0, null, 1));
        _columnsBeaconDetectedEntity.put("triggerId", new androidx.room.util.e.a("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysBeaconDetectedEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesBeaconDetectedEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoBeaconDetectedEntity = new androidx.room.util.e("event_beacon_detected", _columnsBeaconDetectedEntity, _foreignKeysBeaconDetectedEntity, _indicesBeaconDetectedEntity);
        final androidx.room.util.e _existingBeaconDetectedEntity = androidx.room.util.e.a(_db, "event_beacon_detected");
        if (! _infoBeaconDetectedEntity.equals(_existingBeaconDetectedEntity)) {
          return new z.c(false, "event_beacon_detected(au.com.melmeren.point.data.dbmodel.BeaconDetectedEntity).\n"
                  + " Expected:\n" + _infoBeaconDetectedEntity + "\n"
                  + " Found:\n" + _existingBeaconDetectedEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsBeaconLostEntity = new HashMap<String, androidx.room.util.e.a>(8);
        _columnsBeaconLostEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("beaconId", new androidx.room.util.e.a("beaconId", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("beaconName", new androidx.room.util.e.a("beaconName", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("proximity", new androidx.room.util.e.a("proximity", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("dwellTime", new androidx.room.util.e.a("dwellTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("eventTime", new androidx.room.util.e.a("eventTime", "INTEGER", true, 0, null, 1));
        _columnsBeaconLostEntity.put("localEventTime", new androidx.room.util.e.a("localEventTime", "TEXT", true, 0, null, 1));
        _columnsBeaconLostEntity.put("triggerId", new androidx.room.util.e.a("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysBeaconLostEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesBeaconLostEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoBeaconLostEntity = new androidx.room.util.e("event_beacon_lost", _columnsBeaconLostEntity, _foreignKeysBeaconLostEntity, _indicesBeaconLostEntity);
        final androidx.room.util.e _existingBeaconLostEntity = androidx.room.util.e.a(_db, "event_beacon_lost");
        if (! _infoBeaconLostEntity.equals(_existingBeaconLostEntity)) {
          return new z.c(false, "event_beacon_lost(au.com.melmeren.point.data.dbmodel.BeaconLostEntity).\n"
                  + " Expected:\n" + _infoBeaconLostEntity + "\n"
                  + " Found:\n" + _existingBeaconLostEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsDeviceInfoEntity = new HashMap<String, androidx.room.util.e.a>(5);
        _columnsDeviceInfoEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("os", new androidx.room.util.e.a("os", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("osVersion", new androidx.room.util.e.a("osVersion", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("deviceType", new androidx.room.util.e.a("deviceType", "TEXT", true, 0, null, 1));
        _columnsDeviceInfoEntity.put("deviceInfoId", new androidx.room.util.e.a("deviceInfoId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysDeviceInfoEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesDeviceInfoEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoDeviceInfoEntity = new androidx.room.util.e("device_info", _columnsDeviceInfoEntity, _foreignKeysDeviceInfoEntity, _indicesDeviceInfoEntity);
        final androidx.room.util.e _existingDeviceInfoEntity = androidx.room.util.e.a(_db, "device_info");
        if (! _infoDeviceInfoEntity.equals(_existingDeviceInfoEntity)) {
          return new z.c(false, "device_info(au.com.melmeren.point.data.dbmodel.DeviceInfoEntity).\n"
                  + " Expected:\n" + _infoDeviceInfoEntity + "\n"
                  + " Found:\n" + _existingDeviceInfoEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsFenceEnteredEntity = new HashMap<String, androidx.room.util.e.a>(6);
        _columnsFenceEnteredEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("fenceId", new androidx.room.util.e.a("fenceId", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("fenceName", new androidx.room.util.e.a("fenceName", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("eventTime", new androidx.room.util.e.a("eventTime", "INTEGER", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("localEventTime", new androidx.room.util.e.a("localEventTime", "TEXT", true, 0, null, 1));
        _columnsFenceEnteredEntity.put("triggerId", new androidx.room.util.e.a("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysFenceEnteredEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesFenceEnteredEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoFenceEnteredEntity = new androidx.room.util.e("event_fence_entered", _columnsFenceEnteredEntity, _foreignKeysFenceEnteredEntity, _indicesFenceEnteredEntity);
        final androidx.room.util.e _existingFenceEnteredEntity = androidx.room.util.e.a(_db, "event_fence_entered");
        if (! _infoFenceEnteredEntity.equals(_existingFenceEnteredEntity)) {
          return new z.c(false, "event_fence_entered(au.com.melmeren.point.data.dbmodel.FenceEnteredEntity).\n"
                  + " Expected:\n" + _infoFenceEnteredEntity + "\n"
                  + " Found:\n" + _existingFenceEnteredEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsFenceExitedEntity = new HashMap<String, androidx.room.util.e.a>(9);
        _columnsFenceExitedEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("fenceId", new androidx.room.util.e.a("fenceId", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("fenceName", new androidx.room.util.e.a("fenceName", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("distance", new androidx.room.util.e.a("distance", "REAL", true, 0, null, 1));
        _columnsFenceExitedEntity.put("distanceRequired", new androidx.room.util.e.a("distanceRequired", "REAL", true, 0, null, 1));
        _columnsFenceExitedEntity.put("dwellTime", new androidx.room.util.e.a("dwellTime", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("eventTime", new androidx.room.util.e.a("eventTime", "INTEGER", true, 0, null, 1));
        _columnsFenceExitedEntity.put("localEventTime", new androidx.room.util.e.a("localEventTime", "TEXT", true, 0, null, 1));
        _columnsFenceExitedEntity.put("triggerId", new androidx.room.util.e.a("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysFenceExitedEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesFenceExitedEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoFenceExitedEntity = new androidx.room.util.e("event_fence_exited", _columnsFenceExitedEntity, _foreignKeysFenceExitedEntity, _indicesFenceExitedEntity);
        final androidx.room.util.e _existingFenceExitedEntity = androidx.room.util.e.a(_db, "event_fence_exited");
        if (! _infoFenceExitedEntity.equals(_existingFenceExitedEntity)) {
          return new z.c(false, "event_fence_exited(au.com.melmeren.point.data.dbmodel.FenceExitedEntity).\n"
                  + " Expected:\n" + _infoFenceExitedEntity + "\n"
                  + " Found:\n" + _existingFenceExitedEntity);
        }
        // location holds ten columns, four of them nullable, so this map is sized 10.
        final HashMap<String, androidx.room.util.e.a> _columnsLocationDetailsEntity = new HashMap<String, androidx.room.util.e.a>(10);
        _columnsLocationDetailsEntity.put("correspondingTriggerId", new androidx.room.util.e.a("correspondingTriggerId", "INTEGER", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("longitude", new androidx.room.util.e.a("longitude", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("latitude", new androidx.room.util.e.a("latitude", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("horizontalAccuracy", new androidx.room.util.e.a("horizontalAccuracy", "REAL", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("time", new androidx.room.util.e.a("time", "INTEGER", true, 0, null, 1));
        _columnsLocationDetailsEntity.put("altitude", new androidx.room.util.e.a("altitude", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("verticalAccuracy", new androidx.room.util.e.a("verticalAccuracy", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("bearing", new androidx.room.util.e.a("bearing", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("speed", new androidx.room.util.e.a("speed", "REAL", false, 0, null, 1));
        _columnsLocationDetailsEntity.put("locationId", new androidx.room.util.e.a("locationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysLocationDetailsEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesLocationDetailsEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoLocationDetailsEntity = new androidx.room.util.e("location", _columnsLocationDetailsEntity, _foreignKeysLocationDetailsEntity, _indicesLocationDetailsEntity);
        final androidx.room.util.e _existingLocationDetailsEntity = androidx.room.util.e.a(_db, "location");
        if (! _infoLocationDetailsEntity.equals(_existingLocationDetailsEntity)) {
          return new z.c(false, "location(au.com.melmeren.point.data.dbmodel.LocationDetailsEntity).\n"
                  + " Expected:\n" + _infoLocationDetailsEntity + "\n"
                  + " Found:\n" + _existingLocationDetailsEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsLifecycleEventEntity = new HashMap<String, androidx.room.util.e.a>(5);
        _columnsLifecycleEventEntity.put("eventType", new androidx.room.util.e.a("eventType", "TEXT", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("eventTime", new androidx.room.util.e.a("eventTime", "INTEGER", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("localEventTime", new androidx.room.util.e.a("localEventTime", "TEXT", true, 0, null, 1));
        _columnsLifecycleEventEntity.put("triggerId", new androidx.room.util.e.a("triggerId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysLifecycleEventEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesLifecycleEventEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoLifecycleEventEntity = new androidx.room.util.e("event_lifecycle", _columnsLifecycleEventEntity, _foreignKeysLifecycleEventEntity, _indicesLifecycleEventEntity);
        final androidx.room.util.e _existingLifecycleEventEntity = androidx.room.util.e.a(_db, "event_lifecycle");
        if (! _infoLifecycleEventEntity.equals(_existingLifecycleEventEntity)) {
          return new z.c(false, "event_lifecycle(au.com.melmeren.point.data.dbmodel.LifecycleEventEntity).\n"
                  + " Expected:\n" + _infoLifecycleEventEntity + "\n"
                  + " Found:\n" + _existingLifecycleEventEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsLifecycleNotificationEventEntity = new HashMap<String, androidx.room.util.e.a>(7);
        _columnsLifecycleNotificationEventEntity.put("notificationType", new androidx.room.util.e.a("notificationType", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("installRef", new androidx.room.util.e.a("installRef", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("projectId", new androidx.room.util.e.a("projectId", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("retryCount", new androidx.room.util.e.a("retryCount", "INTEGER", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("submissionTime", new androidx.room.util.e.a("submissionTime", "INTEGER", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("lifecycleId", new androidx.room.util.e.a("lifecycleId", "TEXT", true, 0, null, 1));
        _columnsLifecycleNotificationEventEntity.put("notificationId", new androidx.room.util.e.a("notificationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysLifecycleNotificationEventEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesLifecycleNotificationEventEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoLifecycleNotificationEventEntity = new androidx.room.util.e("lifecycle_notification_event_entity", _columnsLifecycleNotificationEventEntity, _foreignKeysLifecycleNotificationEventEntity, _indicesLifecycleNotificationEventEntity);
        final androidx.room.util.e _existingLifecycleNotificationEventEntity = androidx.room.util.e.a(_db, "lifecycle_notification_event_entity");
        if (! _infoLifecycleNotificationEventEntity.equals(_existingLifecycleNotificationEventEntity)) {
          return new z.c(false, "lifecycle_notification_event_entity(au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity).\n"
                  + " Expected:\n" + _infoLifecycleNotificationEventEntity + "\n"
                  + " Found:\n" + _existingLifecycleNotificationEventEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsNotificationEventEntity = new HashMap<String, androidx.room.util.e.a>(7);
        _columnsNotificationEventEntity.put("triggerChainId", new androidx.room.util.e.a("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("notificationType", new androidx.room.util.e.a("notificationType", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("installRef", new androidx.room.util.e.a("installRef", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("projectId", new androidx.room.util.e.a("projectId", "TEXT", true, 0, null, 1));
        _columnsNotificationEventEntity.put("retryCount", new androidx.room.util.e.a("retryCount", "INTEGER", true, 0, null, 1));
        _columnsNotificationEventEntity.put("submissionTime", new androidx.room.util.e.a("submissionTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationEventEntity.put("notificationId", new androidx.room.util.e.a("notificationId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysNotificationEventEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesNotificationEventEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoNotificationEventEntity = new androidx.room.util.e("notification_event_entity", _columnsNotificationEventEntity, _foreignKeysNotificationEventEntity, _indicesNotificationEventEntity);
        final androidx.room.util.e _existingNotificationEventEntity = androidx.room.util.e.a(_db, "notification_event_entity");
        if (! _infoNotificationEventEntity.equals(_existingNotificationEventEntity)) {
          return new z.c(false, "notification_event_entity(au.com.melmeren.point.data.dbmodel.NotificationEventEntity).\n"
                  + " Expected:\n" + _infoNotificationEventEntity + "\n"
                  + " Found:\n" + _existingNotificationEventEntity);
        }
        // pending_beacon and pending_fence are checked separately, but with identical column
        // lists, so a change to one layout usually means the same change to the other.
        final HashMap<String, androidx.room.util.e.a> _columnsPendingBeaconEntity = new HashMap<String, androidx.room.util.e.a>(3);
        _columnsPendingBeaconEntity.put("triggerChainId", new androidx.room.util.e.a("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsPendingBeaconEntity.put("spatialObject", new androidx.room.util.e.a("spatialObject", "TEXT", true, 0, null, 1));
        _columnsPendingBeaconEntity.put("eventId", new androidx.room.util.e.a("eventId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysPendingBeaconEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesPendingBeaconEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoPendingBeaconEntity = new androidx.room.util.e("pending_beacon", _columnsPendingBeaconEntity, _foreignKeysPendingBeaconEntity, _indicesPendingBeaconEntity);
        final androidx.room.util.e _existingPendingBeaconEntity = androidx.room.util.e.a(_db, "pending_beacon");
        if (! _infoPendingBeaconEntity.equals(_existingPendingBeaconEntity)) {
          return new z.c(false, "pending_beacon(au.com.melmeren.point.data.dbmodel.PendingBeaconEntity).\n"
                  + " Expected:\n" + _infoPendingBeaconEntity + "\n"
                  + " Found:\n" + _existingPendingBeaconEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsPendingFenceEntity = new HashMap<String, androidx.room.util.e.a>(3);
        _columnsPendingFenceEntity.put("triggerChainId", new androidx.room.util.e.a("triggerChainId", "TEXT", true, 0, null, 1));
        _columnsPendingFenceEntity.put("spatialObject", new androidx.room.util.e.a("spatialObject", "TEXT", true, 0, null, 1));
        _columnsPendingFenceEntity.put("eventId", new androidx.room.util.e.a("eventId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysPendingFenceEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesPendingFenceEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoPendingFenceEntity = new androidx.room.util.e("pending_fence", _columnsPendingFenceEntity, _foreignKeysPendingFenceEntity, _indicesPendingFenceEntity);
        final androidx.room.util.e _existingPendingFenceEntity = androidx.room.util.e.a(_db, "pending_fence");
        if (! _infoPendingFenceEntity.equals(_existingPendingFenceEntity)) {
          return new z.c(false, "pending_fence(au.com.melmeren.point.data.dbmodel.PendingFenceEntity).\n"
                  + " Expected:\n" + _infoPendingFenceEntity + "\n"
                  + " Found:\n" + _existingPendingFenceEntity);
        }
        final HashMap<String, androidx.room.util.e.a> _columnsZoneInfoEntity = new HashMap<String, androidx.room.util.e.a>(5);
        _columnsZoneInfoEntity.put("correspondingNotificationId", new androidx.room.util.e.a("correspondingNotificationId", "INTEGER", true, 0, null, 1));
        _columnsZoneInfoEntity.put("id", new androidx.room.util.e.a("id", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("name", new androidx.room.util.e.a("name", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("customData", new androidx.room.util.e.a("customData", "TEXT", true, 0, null, 1));
        _columnsZoneInfoEntity.put("zoneId", new androidx.room.util.e.a("zoneId", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.e.c> _foreignKeysZoneInfoEntity = new HashSet<androidx.room.util.e.c>(0);
        final HashSet<androidx.room.util.e.e_2> _indicesZoneInfoEntity = new HashSet<androidx.room.util.e.e_2>(0);
        final androidx.room.util.e _infoZoneInfoEntity = new androidx.room.util.e("zone_info", _columnsZoneInfoEntity, _foreignKeysZoneInfoEntity, _indicesZoneInfoEntity);
        final androidx.room.util.e _existingZoneInfoEntity = androidx.room.util.e.a(_db, "zone_info");
        if (! _infoZoneInfoEntity.equals(_existingZoneInfoEntity)) {
          return new z.c(false, "zone_info(au.com.melmeren.point.data.dbmodel.ZoneInfoEntity).\n"
                  + " Expected:\n" + _infoZoneInfoEntity + "\n"
                  + " Found:\n" + _existingZoneInfoEntity);
        }
        // This is reached only when all fourteen tables matched their expected descriptions.
        return new z.c(true, null);
      }
    }, "364ac9440a715dae4c10fbe99accebef", "dbbd477668b19ad8792f77a0d32cec9b");
    final androidx.sqlite.db.j.b _sqliteConfig = androidx.sqlite.db.j.b.a(config.a)
            .d(config.b)
            .c(_openCallback)
            .b();
    final androidx.sqlite.db.j _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  /**
   * No migrations are supplied here, whatever specs are passed in.
   */
  @Override
  public List<androidx.room.migration.b> k(
          @NonNull Map<Class<? extends androidx.room.migration.a>, androidx.room.migration.a> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives a fixed-size empty list. Calling add on the result
    // throws UnsupportedOperationException.
    return Arrays.asList();
  }

  /**
   * Holds one entry. The key is the TriggerEventDao interface, not the PointEventDao_Impl class.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> r() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The value is the list returned by PointEventDao_Impl.getRequiredAutoMigrationSpecs(), stored
    // as returned.
    _typeConvertersMap.put(TriggerEventDao.class, PointEventDao_Impl.getRequiredAutoMigrationSpecs());
    return _typeConvertersMap;
  }

  /**
   * Returns a new, empty, mutable set on every call, so changes a caller makes to it are not seen
   * by later calls.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.a>> q() {
    final HashSet<Class<? extends androidx.room.migration.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.a>>();
    return _autoMigrationSpecsSet;
  }
}

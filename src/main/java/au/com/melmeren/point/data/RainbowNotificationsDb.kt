/*
 * Room database, at schema version 3, holding fourteen entity tables and exposing them through a
 * single TriggerEventDao. Enum, map and spatial object columns go through the listed type
 * converters. One process-wide instance is created lazily using double-checked locking. The first
 * build also passes the database to AsyncResetHandler.clearNotificationsDbOnUpdate. Only the 1→2
 * migration is registered. For any version step Room cannot migrate,
 * fallbackToDestructiveMigration drops and recreates the tables, losing their rows.
 */
package au.com.melmeren.point.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import au.com.melmeren.point.data.dbmodel.*
import au.com.melmeren.point.net.engine.AsyncResetHandler

/**
 * RainbowNotificationsDb class
 *
 * RoomDb for rainbow
 *
 */
@Database(entities = [AppInfoEntity::class, AppStateEntity::class, BeaconDetectedEntity::class, BeaconLostEntity::class,
    DeviceInfoEntity::class, FenceEnteredEntity::class, FenceExitedEntity::class, LocationDetailsEntity::class,
    LifecycleEventEntity::class, LifecycleNotificationEventEntity::class, NotificationEventEntity::class,
    PendingBeaconEntity::class, PendingFenceEntity::class, ZoneInfoEntity::class], version = 3, exportSchema = true)
/**
 * These converters apply to every entity and DAO in this database.
 */
@TypeConverters(
    TriggerEventTypeConverter::class,
    SpatialObjectConverter::class,
    LocationPermissionConverter::class,
    MapConverter::class
)
internal abstract class RainbowNotificationsDb : RoomDatabase() {

    abstract fun getDao(): TriggerEventDao

    companion object {
        /**
         * Makes a published instance visible to other threads without taking the lock.
         */
        @Volatile
        private var instance: RainbowNotificationsDb? = null

        // Migration from Version 1 --> 2:
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot redefine columns or keys, so app_state is rebuilt:
                // create a new table, copy the rows, drop the old table, rename.
                database.execSQL("CREATE TABLE app_state2(correspondingTriggerId INTEGER NOT NULL, \n" +
                        "            locationPermission TEXT NOT NULL, batteryLevel INTEGER NOT NULL, lastRuleUpdate INTEGER, \n" +
                        "viewState TEXT NOT NULL, appStateId INTEGER NOT NULL, \n" +
                        "PRIMARY KEY (appStateId))")

                // This copy must run before the DROP, or every app_state row would be lost.
                database.execSQL("INSERT INTO app_state2 (correspondingTriggerId, locationPermission, batteryLevel, lastRuleUpdate, viewState, appStateId) \n" +
                        "            SELECT correspondingTriggerId, locationPermission, batteryLevel, lastRuleUpdate, viewState, appStateId \n" +
                        "FROM app_state")

                database.execSQL("DROP TABLE app_state")

                // Gives the table back the name that the Room entity expects.
                database.execSQL("ALTER TABLE app_state2 RENAME TO app_state")
            }
        }

        private fun getInstance(): RainbowNotificationsDb? = instance
        private fun setInstance(database: RainbowNotificationsDb) { instance = database }
        private fun getMigration1To2() = MIGRATION_1_2
        /**
         * Lets Java callers call RainbowNotificationsDb.getDatabase(context) directly on the
         * class.
         */
        @JvmStatic
        fun getDatabase(context: Context) = getInstance(context)

        private fun buildDatabase(context: Context): RainbowNotificationsDb {
            // Room opens the file named "rainbow_notifications_db" lazily, on first access rather
            // than during build().
            return Room
                .databaseBuilder(context,
                    RainbowNotificationsDb::class.java,
                    "rainbow_notifications_db")
                .addMigrations(getMigration1To2())
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * The second null check, made inside the lock, stops two threads that both saw null from
         * each building a database.
         */
        fun getInstance(context: Context) = getInstance() ?: synchronized(this) {
            getInstance() ?: run {
                val database = buildDatabase(context)
                // The instance is stored before the reset handler runs. Any getInstance call it
                // makes on this thread re-enters the lock and gets this same database, instead of
                // building another.
                setInstance(database)
                AsyncResetHandler().clearNotificationsDbOnUpdate(context, database)
                database
            }
        }
    }

    /**
     * Empties every table. The database stays open: closing it under a save still running in a
     * transaction made that save fail, and left the rows in place.
     */
    fun closeInstance(context: Context){
        (instance ?: getInstance(context)).clearAllTables()
    }

}

/*
 * Persists trigger events, the notifications that report them, and pending fence and beacon
 * records in a SQLite database through Room, implementing TriggerEventDao. The constructor builds
 * one insert, delete or update adapter per table, and each adapter binds an entity's fields to
 * positional parameters through shared converters. Reads run a main query and gather every row's
 * key in a first cursor pass. They then fill related records in bulk through the private load
 * helpers, rewind, and assemble results in a second pass. Every write, and every read that loads
 * related records, runs inside a transaction, so a change or a result is seen whole.
 */
package au.com.melmeren.point.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.point.data.dbmodel.AppInfoEntity;
import au.com.melmeren.point.data.dbmodel.AppStateEntity;
import au.com.melmeren.point.data.dbmodel.BeaconDetectedEntity;
import au.com.melmeren.point.data.dbmodel.BeaconDetectedWithRelationships;
import au.com.melmeren.point.data.dbmodel.BeaconLostEntity;
import au.com.melmeren.point.data.dbmodel.BeaconLostWithRelationships;
import au.com.melmeren.point.data.dbmodel.DeviceInfoEntity;
import au.com.melmeren.point.data.dbmodel.FenceEnteredEntity;
import au.com.melmeren.point.data.dbmodel.FenceEnteredWithRelationships;
import au.com.melmeren.point.data.dbmodel.FenceExitedEntity;
import au.com.melmeren.point.data.dbmodel.FenceExitedWithRelationships;
import au.com.melmeren.point.data.dbmodel.LifecycleEventEntity;
import au.com.melmeren.point.data.dbmodel.LifecycleEventWithRelationships;
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity;
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationWithRelationships;
import au.com.melmeren.point.data.dbmodel.LocationDetailsEntity;
import au.com.melmeren.point.data.dbmodel.NotificationEventEntity;
import au.com.melmeren.point.data.dbmodel.NotificationWithRelationships;
import au.com.melmeren.point.data.dbmodel.PendingBeaconEntity;
import au.com.melmeren.point.data.dbmodel.PendingBeaconWithRelationships;
import au.com.melmeren.point.data.dbmodel.PendingFenceEntity;
import au.com.melmeren.point.data.dbmodel.PendingFenceWithRelationships;
import au.com.melmeren.point.data.dbmodel.ZoneInfoEntity;
import au.com.melmeren.point.model.EventNotification;
import au.com.melmeren.point.model.NotificationType;
import au.com.melmeren.point.model.PendingEvent;
import au.com.melmeren.point.model.TriggerEvent;
import au.com.melmeren.point.net.engine.AppProcessState;
import au.com.melmeren.point.net.engine.LocationPermissionState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

public final class PointEventDao extends TriggerEventDao {
    /**
     * One converter of each kind is created with the object and shared by every adapter and query
     * below. Together they turn UUIDs, enums, instants, maps and spatial objects into text or
     * integer column values and back again. The adapters reach them through the outer instance
     * each time they bind, so reads and writes always use the same encodings. Changing a
     * converter's format therefore changes how existing rows are matched and decoded.
     */
    private final UuidConverter __uuidConverter = new UuidConverter();
    private final NotificationTypeConverter __notificationTypeConverter = new NotificationTypeConverter();
    private final InstantConverter __instantConverter = new InstantConverter();
    private final ProximityConverter __proximityConverter = new ProximityConverter();
    private final TriggerEventTypeConverter __triggerEventTypeConverter = new TriggerEventTypeConverter();
    private final SpatialObjectConverter __spatialObjectConverter = new SpatialObjectConverter();
    private final MapConverter __mapConverter = new MapConverter();
    private final LocationPermissionConverter __locationPermissionConverter = new LocationPermissionConverter();
    /**
     * Converts the AppProcessState kept in app_state's viewState column. It writes the state as
     * text and reads it back in loadAppStates.
     */
    private final AppProcessStateConverter __viewStateConverter = new AppProcessStateConverter();
    /**
     * The database given to the constructor. Every adapter, query, cursor and transaction in this
     * class runs against it, and nothing here opens or closes it.
     */
    private final RoomDatabase __db;
    /**
     * One insert adapter per table. Each owns its SQL text and the mapping from one entity type to
     * positional parameters. All are final and assigned once in the constructor, so they can be
     * shared by every call on this object.
     */
    private final EntityInsertionAdapter<NotificationEventEntity> __insertionAdapterOfNotificationEventEntity;
    private final EntityInsertionAdapter<LifecycleNotificationEventEntity> __insertionAdapterOfLifecycleNotificationEventEntity;
    private final EntityInsertionAdapter<FenceEnteredEntity> __insertionAdapterOfFenceEnteredEntity;
    private final EntityInsertionAdapter<BeaconDetectedEntity> __insertionAdapterOfBeaconDetectedEntity;
    private final EntityInsertionAdapter<BeaconLostEntity> __insertionAdapterOfBeaconLostEntity;
    private final EntityInsertionAdapter<LifecycleEventEntity> __insertionAdapterOfLifecycleEventEntity;
    private final EntityInsertionAdapter<LocationDetailsEntity> __insertionAdapterOfLocationDetailsEntity;
    private final EntityInsertionAdapter<FenceExitedEntity> __insertionAdapterOfFenceExitedEntity;
    private final EntityInsertionAdapter<PendingFenceEntity> __insertionAdapterOfPendingFenceEntity;
    private final EntityInsertionAdapter<PendingBeaconEntity> __insertionAdapterOfPendingBeaconEntity;
    private final EntityInsertionAdapter<AppInfoEntity> __insertionAdapterOfAppInfoEntity;
    private final EntityInsertionAdapter<AppStateEntity> __insertionAdapterOfAppStateEntity;
    private final EntityInsertionAdapter<DeviceInfoEntity> __insertionAdapterOfDeviceInfoEntity;
    private final EntityInsertionAdapter<ZoneInfoEntity> __insertionAdapterOfZoneInfoEntity;
    /**
     * Delete adapters pick a row by its key column alone. The other fields of the entity passed in
     * play no part in which row is removed, so an entity must carry the stored key to delete
     * anything.
     */
    private final EntityDeletionOrUpdateAdapter<PendingFenceEntity> __deletionAdapterOfPendingFenceEntity;
    private final EntityDeletionOrUpdateAdapter<PendingBeaconEntity> __deletionAdapterOfPendingBeaconEntity;
    private final EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity> __deletionAdapterOfLifecycleNotificationEventEntity;
    private final EntityDeletionOrUpdateAdapter<NotificationEventEntity> __deletionAdapterOfNotificationEventEntity;
    private final EntityDeletionOrUpdateAdapter<ZoneInfoEntity> __deletionAdapterOfZoneInfoEntity;
    private final EntityDeletionOrUpdateAdapter<AppInfoEntity> __deletionAdapterOfAppInfoEntity;
    private final EntityDeletionOrUpdateAdapter<DeviceInfoEntity> __deletionAdapterOfDeviceInfoEntity;
    private final EntityDeletionOrUpdateAdapter<FenceEnteredEntity> __deletionAdapterOfFenceEnteredEntity;
    private final EntityDeletionOrUpdateAdapter<FenceExitedEntity> __deletionAdapterOfFenceExitedEntity;
    private final EntityDeletionOrUpdateAdapter<BeaconDetectedEntity> __deletionAdapterOfBeaconDetectedEntity;
    private final EntityDeletionOrUpdateAdapter<BeaconLostEntity> __deletionAdapterOfBeaconLostEntity;
    private final EntityDeletionOrUpdateAdapter<LifecycleEventEntity> __deletionAdapterOfLifecycleEventEntity;
    private final EntityDeletionOrUpdateAdapter<LocationDetailsEntity> __deletionAdapterOfLocationDetailsEntity;
    private final EntityDeletionOrUpdateAdapter<AppStateEntity> __deletionAdapterOfAppStateEntity;
    /**
     * Update adapters rewrite every column of the row whose notificationId equals the entity's own
     * notificationId.
     */
    private final EntityDeletionOrUpdateAdapter<NotificationEventEntity> __updateAdapterOfNotificationEventEntity;
    private final EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity> __updateAdapterOfLifecycleNotificationEventEntity;

    /**
     * Stores the database and builds every adapter as an anonymous subclass. No SQL runs here; a
     * statement only runs when a write method hands an entity to its adapter.
     */
    public PointEventDao(RoomDatabase database) {
        this.__db = database;
        // Insert adapter for notification_event_entity. The positions bound below must line up
        // with the seven columns listed in createQuery, in that order. If a column is added to the
        // list, every later position shifts by one.
        this.__insertionAdapterOfNotificationEventEntity = new EntityInsertionAdapter<NotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR ABORT, a constraint conflict makes the statement fail with an
                // exception instead of replacing or skipping the row. nullif(?, 0) turns a
                // notificationId of 0 into NULL, so an id of 0 is never written as a literal key.
                return "INSERT OR ABORT INTO `notification_event_entity` (`triggerChainId`,`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds one entity into the compiled statement. Each nullable or converted value is
            // checked first: a null is bound with bindNull, because bindString does not accept
            // null and bindLong takes a primitive.
            @Override
            public void bind(SupportSQLiteStatement statement, NotificationEventEntity entity) {
                // Parameter 1 is the chain UUID as text. getTriggerNotificationByChainId and
                // getNotificationRecordByChainId bind their UUID through the same converter, so
                // the stored text and the searched text agree.
                final String _tmp = __uuidConverter.fromUuid(entity.getTriggerChainId());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // The notification type is stored as its converter's text. The chain-id lookups
                // also filter on this column, so a type written here must convert to the same text
                // when it is searched for.
                final String _tmp_1 = __notificationTypeConverter.fromNotificationType(entity.getNotificationType());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                // installRef and projectId are UUIDs and take parameters 3 and 4, each stored as
                // text or NULL.
                final String _tmp_2 = __uuidConverter.fromUuid(entity.getInstallRef());
                if (_tmp_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_2);
                }
                final String _tmp_3 = __uuidConverter.fromUuid(entity.getProjectId());
                if (_tmp_3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_3);
                }
                // retryCount is a primitive int, so it is bound directly and is never NULL. It is
                // written exactly as the entity holds it.
                statement.bindLong(5, entity.getRetryCount());
                // The Instant is stored as the Long its converter returns, which keeps
                // submissionTime a numeric column.
                final Long _tmp_4 = __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_4);
                }
                // The last parameter feeds the nullif placeholder. An id of 0 is stored as NULL;
                // any other id is written as given, and the ABORT clause then raises an exception
                // if that id conflicts with an existing key.
                statement.bindLong(7, entity.getNotificationId());
            }
        };
        // Insert adapter for lifecycle_notification_event_entity. It matches the notification
        // adapter except that it has no chain id and carries a lifecycleId UUID instead.
        this.__insertionAdapterOfLifecycleNotificationEventEntity = new EntityInsertionAdapter<LifecycleNotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                // The column order differs from notification_event_entity: notificationType comes
                // first and lifecycleId sixth. The bind positions below follow this list, not the
                // other table's list.
                return "INSERT OR ABORT INTO `lifecycle_notification_event_entity` (`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`lifecycleId`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LifecycleNotificationEventEntity entity) {
                // Parameter 1 is the notification type as text, or NULL when the converter gives
                // null.
                final String _tmp = __notificationTypeConverter.fromNotificationType(entity.getNotificationType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                final String _tmp_1 = __uuidConverter.fromUuid(entity.getInstallRef());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                final String _tmp_2 = __uuidConverter.fromUuid(entity.getProjectId());
                if (_tmp_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_2);
                }
                // retryCount is a primitive and always bound; submissionTime follows as the
                // Instant converter's Long.
                statement.bindLong(4, entity.getRetryCount());
                final Long _tmp_3 = __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp_3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_3);
                }
                // lifecycleId goes through the same UUID converter that the lifecycleId lookups
                // use for their parameter, so a stored row can be found again by the UUID it was
                // written with.
                final String _tmp_4 = __uuidConverter.fromUuid(entity.getLifecycleId());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_4);
                }
                // Parameter 7 feeds nullif, so an id of 0 is stored as NULL.
                statement.bindLong(7, entity.getNotificationId());
            }
        };
        // Insert adapter for event_fence_entered. All six values are bound as given, and unlike
        // the notification tables there is no nullif on the key column triggerId.
        this.__insertionAdapterOfFenceEnteredEntity = new EntityInsertionAdapter<FenceEnteredEntity>(database) {
            @Override
            public String createQuery() {
                // Six columns and six placeholders. insertFenceEntered returns the rowid this
                // statement produces.
                return "INSERT OR ABORT INTO `event_fence_entered` (`correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?)";
            }

            // Binds one fence-entered entity. Only the UUID, the two strings and the Instant can
            // be NULL; the two longs are always bound.
            @Override
            public void bind(SupportSQLiteStatement statement, FenceEnteredEntity entity) {
                // correspondingNotificationId ties the event to its notification.
                // loadFenceEnteredEventLists gathers rows by this column, so a wrong value
                // attaches the event to a different notification.
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                final String _tmp = __uuidConverter.fromUuid(entity.getFenceId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                // fenceName and localEventTime are plain strings, so the null check is made on the
                // getter itself rather than on a converter result.
                if (entity.getFenceName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFenceName());
                }
                // eventTime is stored as the Instant converter's Long.
                // getFenceEnteredRecordsBefore compares it numerically with the bound cutoff.
                final Long _tmp_1 = __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_1);
                }
                if (entity.getLocalEventTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLocalEventTime());
                }
                // triggerId is the key used by the delete adapter. It is also the value that
                // location and app_state rows refer to through correspondingTriggerId.
                statement.bindLong(6, entity.getTriggerId());
            }
        };
        // Insert adapter for event_beacon_detected. It uses the fence-entered layout with a beacon
        // id and name, plus a proximity column.
        this.__insertionAdapterOfBeaconDetectedEntity = new EntityInsertionAdapter<BeaconDetectedEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `event_beacon_detected` (`correspondingNotificationId`,`beaconId`,`beaconName`,`proximity`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?)";
            }

            // Binds one beacon-detected entity into seven positions, in the order of the column
            // list.
            @Override
            public void bind(SupportSQLiteStatement statement, BeaconDetectedEntity entity) {
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                final String _tmp = __uuidConverter.fromUuid(entity.getBeaconId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getBeaconName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBeaconName());
                }
                // Proximity goes in as its converter's text; toProximity decodes it when the
                // loaders read the row back.
                final String _tmp_1 = __proximityConverter.fromProximity(entity.getProximity());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                // eventTime is the Instant converter's Long. getBeaconDetectedRecordsBefore
                // filters on it with a strict less-than.
                final Long _tmp_2 = __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_2);
                }
                if (entity.getLocalEventTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLocalEventTime());
                }
                // triggerId is bound as given. The loaders use it as the key for attaching
                // location lists and the app_state snapshot.
                statement.bindLong(7, entity.getTriggerId());
            }
        };
        // Insert adapter for event_beacon_lost. It is the beacon-detected layout with dwellTime
        // added as the fifth column, which moves eventTime, localEventTime and triggerId one
        // position later.
        this.__insertionAdapterOfBeaconLostEntity = new EntityInsertionAdapter<BeaconLostEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `event_beacon_lost` (`correspondingNotificationId`,`beaconId`,`beaconName`,`proximity`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Binds one beacon-lost entity into eight positions.
            @Override
            public void bind(SupportSQLiteStatement statement, BeaconLostEntity entity) {
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                final String _tmp = __uuidConverter.fromUuid(entity.getBeaconId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getBeaconName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBeaconName());
                }
                final String _tmp_1 = __proximityConverter.fromProximity(entity.getProximity());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                // dwellTime is a primitive long, so it is always written with a value.
                statement.bindLong(5, entity.getDwellTime());
                final Long _tmp_2 = __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                if (entity.getLocalEventTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLocalEventTime());
                }
                // The eighth and last parameter. The delete adapter for this table matches on this
                // same triggerId.
                statement.bindLong(8, entity.getTriggerId());
            }
        };
        // Insert adapter for event_lifecycle. It stores the event type first and has no location
        // columns of its own.
        this.__insertionAdapterOfLifecycleEventEntity = new EntityInsertionAdapter<LifecycleEventEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `event_lifecycle` (`eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?)";
            }

            // Binds one lifecycle event. The type string, the Instant and the local time string
            // may be NULL; the two longs never are.
            @Override
            public void bind(SupportSQLiteStatement statement, LifecycleEventEntity entity) {
                // The TriggerEvent type is written as its converter's text. loadLifecycleEvents
                // and getEventRecordsBefore decode it with toTriggerEventType.
                final String _tmp = __triggerEventTypeConverter.fromTriggerEventType(entity.getEventType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                statement.bindLong(2, entity.getCorrespondingNotificationId());
                final Long _tmp_1 = __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                if (entity.getLocalEventTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLocalEventTime());
                }
                // triggerId is both this row's delete key and the key loadLifecycleEvents uses to
                // find the matching app_state row.
                statement.bindLong(5, entity.getTriggerId());
            }
        };
        // Insert adapter for location. Each row holds one fix, linked to its event through
        // correspondingTriggerId, and locationId passes through nullif.
        this.__insertionAdapterOfLocationDetailsEntity = new EntityInsertionAdapter<LocationDetailsEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `location` (`correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds one location. The first four values are primitives; time, altitude, vertical
            // accuracy, bearing and speed may each be NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, LocationDetailsEntity entity) {
                // correspondingTriggerId is the column loadLocations searches, so it must equal
                // the triggerId of the event this fix belongs to.
                statement.bindLong(1, entity.getCorrespondingTriggerId());
                // Longitude, latitude and horizontal accuracy are primitives and always bound. The
                // float accuracy is widened to double because the statement only binds doubles.
                statement.bindDouble(2, entity.getLongitude());
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, (double) entity.getHorizontalAccuracy());
                final Long _tmp = __instantConverter.fromInstant(entity.getTime());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                // Altitude, vertical accuracy, bearing and speed are optional boxed values. A null
                // becomes a NULL column, and loadLocations reads a NULL back as null instead of 0.
                if (entity.getAltitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getAltitude());
                }
                if (entity.getVerticalAccuracy() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, (double) entity.getVerticalAccuracy());
                }
                if (entity.getBearing() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, (double) entity.getBearing());
                }
                if (entity.getSpeed() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, (double) entity.getSpeed());
                }
                // The tenth parameter feeds nullif, so a locationId of 0 is stored as NULL.
                statement.bindLong(10, entity.getLocationId());
            }
        };
        // Insert adapter for event_fence_exited. It holds the fence-entered columns plus distance,
        // distanceRequired and dwellTime, nine parameters in all.
        this.__insertionAdapterOfFenceExitedEntity = new EntityInsertionAdapter<FenceExitedEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `event_fence_exited` (`correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Binds one fence-exited entity in the column order of createQuery.
            @Override
            public void bind(SupportSQLiteStatement statement, FenceExitedEntity entity) {
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                final String _tmp = __uuidConverter.fromUuid(entity.getFenceId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getFenceName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFenceName());
                }
                // distance and distanceRequired are primitive doubles and dwellTime a primitive
                // long, so these three positions always carry a value.
                statement.bindDouble(4, entity.getDistance());
                statement.bindDouble(5, entity.getDistanceRequired());
                statement.bindLong(6, entity.getDwellTime());
                // eventTime is the Instant converter's Long. getEntriesBefore compares it with its
                // cutoff.
                final Long _tmp_1 = __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_1);
                }
                if (entity.getLocalEventTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLocalEventTime());
                }
                // The ninth parameter. The fence-exited delete adapter and the location and
                // app_state lookups all key on this triggerId.
                statement.bindLong(9, entity.getTriggerId());
            }
        };
        // Insert adapter for pending_fence. It stores a chain id, a serialized spatial object and
        // an eventId bound as given.
        this.__insertionAdapterOfPendingFenceEntity = new EntityInsertionAdapter<PendingFenceEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `pending_fence` (`triggerChainId`,`spatialObject`,`eventId`) VALUES (?,?,?)";
            }

            // Binds the three pending-fence values. The chain id and spatial object may be NULL;
            // eventId is a primitive.
            @Override
            public void bind(SupportSQLiteStatement statement, PendingFenceEntity entity) {
                // triggerChainId is stored as the UUID converter's text. getPendingFenceByChainId
                // takes a String and compares it with this text exactly.
                final String _tmp = __uuidConverter.fromUuid(entity.getTriggerChainId());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // The spatial object is flattened to one text column by its converter;
                // toSpatialObject rebuilds it when the pending-fence reads run.
                final String _tmp_1 = __spatialObjectConverter.fromSpatialObject(entity.getSpatialObject());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                // eventId is what deletePendingFence matches. It is also the key the pending-fence
                // reads use for zone_info and event_fence_entered rows.
                statement.bindLong(3, entity.getEventId());
            }
        };
        // Insert adapter for pending_beacon, with the same three columns and binding rules as
        // pending_fence.
        this.__insertionAdapterOfPendingBeaconEntity = new EntityInsertionAdapter<PendingBeaconEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `pending_beacon` (`triggerChainId`,`spatialObject`,`eventId`) VALUES (?,?,?)";
            }

            // Binds the three pending-beacon values in the same positions as the pending-fence
            // adapter.
            @Override
            public void bind(SupportSQLiteStatement statement, PendingBeaconEntity entity) {
                // triggerChainId is stored as the UUID converter's text. getPendingBeaconByChainId
                // takes a String and matches it against this text exactly.
                final String _tmp = __uuidConverter.fromUuid(entity.getTriggerChainId());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // The spatial object is serialized to text here and decoded by toSpatialObject in
                // the pending-beacon reads.
                final String _tmp_1 = __spatialObjectConverter.fromSpatialObject(entity.getSpatialObject());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                // eventId is the delete key and the key the pending-beacon reads use for zone_info
                // and event_beacon_detected rows.
                statement.bindLong(3, entity.getEventId());
            }
        };
        // Insert adapter for app_info. Each row holds application and SDK build details for one
        // notification, tied to it by correspondingNotificationId.
        this.__insertionAdapterOfAppInfoEntity = new EntityInsertionAdapter<AppInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `app_info` (`correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds one app-info entity. Apart from the leading notification id and the trailing
            // key, every value may be NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, AppInfoEntity entity) {
                // correspondingNotificationId is the column loadAppInfos searches.
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                if (entity.getCustomerApplicationId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCustomerApplicationId());
                }
                if (entity.getAppBuildVersion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAppBuildVersion());
                }
                // The metadata map is flattened to one text column by the map converter and
                // rebuilt by toMap when loadAppInfos reads it.
                final String _tmp = __mapConverter.fromMap(entity.getCustomEventMetaData());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                // Each of the four version fields is an optional string and becomes NULL when
                // absent.
                if (entity.getMinSdkVersion() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMinSdkVersion());
                }
                if (entity.getCompileSdkVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCompileSdkVersion());
                }
                if (entity.getTargetSdkVersion() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTargetSdkVersion());
                }
                if (entity.getSdkVersion() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSdkVersion());
                }
                // The ninth parameter feeds nullif, so an appInfoId of 0 is stored as NULL.
                statement.bindLong(9, entity.getAppInfoId());
            }
        };
        // Insert adapter for app_state. Each row is a snapshot of permission, battery, rule-update
        // time, process state and a service flag, tied to one event through
        // correspondingTriggerId.
        this.__insertionAdapterOfAppStateEntity = new EntityInsertionAdapter<AppStateEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `app_state` (`correspondingTriggerId`,`locationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds one app-state entity into seven positions.
            @Override
            public void bind(SupportSQLiteStatement statement, AppStateEntity entity) {
                // correspondingTriggerId is the column loadAppStates searches, so it must equal
                // the triggerId of the event the snapshot belongs to.
                statement.bindLong(1, entity.getCorrespondingTriggerId());
                // locationPermission and viewState go in as their converters' text.
                final String _tmp = __locationPermissionConverter.fromLocationPermission(entity.getLocationPermission());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                // batteryLevel is a primitive int and always bound.
                statement.bindLong(3, entity.getBatteryLevel());
                // lastRuleUpdate is the Instant converter's Long, or NULL.
                final Long _tmp_1 = __instantConverter.fromInstant(entity.getLastRuleUpdate());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_1);
                }
                final String _tmp_2 = __viewStateConverter.fromAppProcessState(entity.getViewState());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_2);
                }
                // The boolean is written as the integer 1 or 0. loadAppStates turns any non-zero
                // value back into true.
                final int _tmp_3 = entity.getForegroundServiceEnabled() ? 1 : 0;
                statement.bindLong(6, _tmp_3);
                // The seventh parameter feeds nullif, so an appStateId of 0 is stored as NULL.
                statement.bindLong(7, entity.getAppStateId());
            }
        };
        // Insert adapter for device_info. Each row holds the operating system, its version and the
        // device type, each optional, for one notification.
        this.__insertionAdapterOfDeviceInfoEntity = new EntityInsertionAdapter<DeviceInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `device_info` (`correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            // Binds one device-info entity: the notification link first, three optional strings,
            // then the key.
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceInfoEntity entity) {
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                if (entity.getOs() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOs());
                }
                if (entity.getOsVersion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOsVersion());
                }
                if (entity.getDeviceType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDeviceType());
                }
                // The fifth parameter feeds nullif, so a deviceInfoId of 0 is stored as NULL.
                statement.bindLong(5, entity.getDeviceInfoId());
            }
        };
        // Insert adapter for zone_info. Each row holds a zone UUID, a name and a custom-data map,
        // the UUID and map stored as text.
        this.__insertionAdapterOfZoneInfoEntity = new EntityInsertionAdapter<ZoneInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `zone_info` (`correspondingNotificationId`,`id`,`name`,`customData`,`zoneId`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            // Binds one zone-info entity into five positions.
            @Override
            public void bind(SupportSQLiteStatement statement, ZoneInfoEntity entity) {
                // correspondingNotificationId is the column loadZoneInfos searches. The
                // notification reads look it up by notificationId and the pending reads by
                // eventId.
                statement.bindLong(1, entity.getCorrespondingNotificationId());
                final String _tmp = __uuidConverter.fromUuid(entity.getId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                // The custom-data map is turned into text by the map converter and rebuilt by
                // toMap on read.
                final String _tmp_1 = __mapConverter.fromMap(entity.getCustomData());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                // zoneId is fifth and feeds nullif, so 0 is stored as NULL.
                statement.bindLong(5, entity.getZoneId());
            }
        };
        // Delete adapter for pending_fence, keyed by eventId. handle removes the matching row; if
        // none matches, nothing changes and no error is raised.
        this.__deletionAdapterOfPendingFenceEntity = new EntityDeletionOrUpdateAdapter<PendingFenceEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `pending_fence` WHERE `eventId` = ?";
            }

            // Only the key is bound; the chain id and spatial object of the entity are not read.
            @Override
            public void bind(SupportSQLiteStatement statement,
                    PendingFenceEntity entity) {
                statement.bindLong(1, entity.getEventId());
            }
        };
        // Delete adapter for pending_beacon, keyed by eventId alone.
        this.__deletionAdapterOfPendingBeaconEntity = new EntityDeletionOrUpdateAdapter<PendingBeaconEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `pending_beacon` WHERE `eventId` = ?";
            }

            // Binds just the eventId of the entity passed in.
            @Override
            public void bind(SupportSQLiteStatement statement,
                    PendingBeaconEntity entity) {
                statement.bindLong(1, entity.getEventId());
            }
        };
        // Deletes a lifecycle notification row by notificationId. The statement touches only this
        // table, so rows elsewhere that refer to the id are not deleted by it.
        this.__deletionAdapterOfLifecycleNotificationEventEntity = new EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `lifecycle_notification_event_entity` WHERE `notificationId` = ?";
            }

            // Binds the notification id, the value read back by the lifecycle notification reads.
            @Override
            public void bind(SupportSQLiteStatement statement,
                    LifecycleNotificationEventEntity entity) {
                statement.bindLong(1, entity.getNotificationId());
            }
        };
        // Deletes a trigger notification row by notificationId. This statement touches only
        // notification_event_entity.
        this.__deletionAdapterOfNotificationEventEntity = new EntityDeletionOrUpdateAdapter<NotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notification_event_entity` WHERE `notificationId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotificationEventEntity entity) {
                statement.bindLong(1, entity.getNotificationId());
            }
        };
        // Deletes a zone_info row by zoneId, so the entity passed in must carry the id that
        // loadZoneInfos sets on what it reads.
        this.__deletionAdapterOfZoneInfoEntity = new EntityDeletionOrUpdateAdapter<ZoneInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `zone_info` WHERE `zoneId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    ZoneInfoEntity entity) {
                statement.bindLong(1, entity.getZoneId());
            }
        };
        // Deletes an app_info row by appInfoId. Only an entity that carries the stored id removes
        // anything.
        this.__deletionAdapterOfAppInfoEntity = new EntityDeletionOrUpdateAdapter<AppInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `app_info` WHERE `appInfoId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    AppInfoEntity entity) {
                statement.bindLong(1, entity.getAppInfoId());
            }
        };
        // Deletes a device_info row by deviceInfoId, the id loadDeviceInfos sets on each entity it
        // reads.
        this.__deletionAdapterOfDeviceInfoEntity = new EntityDeletionOrUpdateAdapter<DeviceInfoEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `device_info` WHERE `deviceInfoId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    DeviceInfoEntity entity) {
                statement.bindLong(1, entity.getDeviceInfoId());
            }
        };
        // Deletes fence-entered rows by triggerId. Location and app_state rows that point to that
        // trigger are not removed by this statement; they have their own delete adapters.
        this.__deletionAdapterOfFenceEnteredEntity = new EntityDeletionOrUpdateAdapter<FenceEnteredEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event_fence_entered` WHERE `triggerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    FenceEnteredEntity entity) {
                statement.bindLong(1, entity.getTriggerId());
            }
        };
        // Deletes fence-exited rows by triggerId; deleteFenceExitedRecords runs it once per
        // entity.
        this.__deletionAdapterOfFenceExitedEntity = new EntityDeletionOrUpdateAdapter<FenceExitedEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event_fence_exited` WHERE `triggerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    FenceExitedEntity entity) {
                statement.bindLong(1, entity.getTriggerId());
            }
        };
        // Deletes beacon-detected rows by triggerId; deleteBeaconDetections runs it once per
        // entity.
        this.__deletionAdapterOfBeaconDetectedEntity = new EntityDeletionOrUpdateAdapter<BeaconDetectedEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event_beacon_detected` WHERE `triggerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    BeaconDetectedEntity entity) {
                statement.bindLong(1, entity.getTriggerId());
            }
        };
        // Deletes beacon-lost rows by triggerId; deleteBeaconLosts runs it once per entity.
        this.__deletionAdapterOfBeaconLostEntity = new EntityDeletionOrUpdateAdapter<BeaconLostEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event_beacon_lost` WHERE `triggerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    BeaconLostEntity entity) {
                statement.bindLong(1, entity.getTriggerId());
            }
        };
        // Deletes lifecycle event rows by triggerId.
        this.__deletionAdapterOfLifecycleEventEntity = new EntityDeletionOrUpdateAdapter<LifecycleEventEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event_lifecycle` WHERE `triggerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    LifecycleEventEntity entity) {
                statement.bindLong(1, entity.getTriggerId());
            }
        };
        // Deletes location rows by locationId, the id loadLocations sets on each entity it reads.
        this.__deletionAdapterOfLocationDetailsEntity = new EntityDeletionOrUpdateAdapter<LocationDetailsEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `location` WHERE `locationId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    LocationDetailsEntity entity) {
                statement.bindLong(1, entity.getLocationId());
            }
        };
        // Deletes app_state rows by appStateId, the id loadAppStates sets on each entity it reads.
        this.__deletionAdapterOfAppStateEntity = new EntityDeletionOrUpdateAdapter<AppStateEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `app_state` WHERE `appStateId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    AppStateEntity entity) {
                statement.bindLong(1, entity.getAppStateId());
            }
        };
        // Update adapter for notification_event_entity. handle rewrites all seven columns of the
        // row whose notificationId matches.
        this.__updateAdapterOfNotificationEventEntity = new EntityDeletionOrUpdateAdapter<NotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                // notificationId appears in both SET and WHERE with the same value, so the key is
                // written back unchanged and the row never moves. UPDATE OR ABORT raises an
                // exception on a constraint conflict.
                return "UPDATE OR ABORT `notification_event_entity` SET `triggerChainId` = ?,`notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`notificationId` = ? WHERE `notificationId` = ?";
            }

            // Binds the seven new values and then the key again for the WHERE clause, eight
            // positions in all.
            @Override
            public void bind(SupportSQLiteStatement statement, NotificationEventEntity entity) {
                final String _tmp = __uuidConverter.fromUuid(entity.getTriggerChainId());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                final String _tmp_1 = __notificationTypeConverter.fromNotificationType(entity.getNotificationType());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                final String _tmp_2 = __uuidConverter.fromUuid(entity.getInstallRef());
                if (_tmp_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_2);
                }
                final String _tmp_3 = __uuidConverter.fromUuid(entity.getProjectId());
                if (_tmp_3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_3);
                }
                // retryCount is written from the entity as held; nothing in the SQL increments it.
                statement.bindLong(5, entity.getRetryCount());
                final Long _tmp_4 = __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_4);
                }
                // Positions 7 and 8 both carry the entity's notificationId: 7 is the SET value and
                // 8 the WHERE key. A missing row means zero rows are updated and no error is
                // raised.
                statement.bindLong(7, entity.getNotificationId());
                statement.bindLong(8, entity.getNotificationId());
            }
        };
        // Update adapter for lifecycle_notification_event_entity. It rewrites all seven columns of
        // the row found by notificationId.
        this.__updateAdapterOfLifecycleNotificationEventEntity = new EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity>(database) {
            @Override
            public String createQuery() {
                // As with the trigger-notification update, notificationId is set to the value it
                // is matched on, so the key stays the same.
                return "UPDATE OR ABORT `lifecycle_notification_event_entity` SET `notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`lifecycleId` = ?,`notificationId` = ? WHERE `notificationId` = ?";
            }

            // Binds the seven new values in column order, then the key once more for the WHERE
            // clause.
            @Override
            public void bind(SupportSQLiteStatement statement, LifecycleNotificationEventEntity entity) {
                final String _tmp = __notificationTypeConverter.fromNotificationType(entity.getNotificationType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                final String _tmp_1 = __uuidConverter.fromUuid(entity.getInstallRef());
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                final String _tmp_2 = __uuidConverter.fromUuid(entity.getProjectId());
                if (_tmp_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_2);
                }
                // retryCount and submissionTime come straight from the entity. The stored values
                // become whatever the caller set before calling updateLifecycleNotification.
                statement.bindLong(4, entity.getRetryCount());
                final Long _tmp_3 = __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp_3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_3);
                }
                final String _tmp_4 = __uuidConverter.fromUuid(entity.getLifecycleId());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_4);
                }
                // Position 7 is the SET value and position 8 the WHERE key; both are the entity's
                // notificationId.
                statement.bindLong(7, entity.getNotificationId());
                statement.bindLong(8, entity.getNotificationId());
            }
        };
    }

    /**
     * Returns the auto-migration specs this class requires. There are none, so the list is always
     * empty and cannot be modified.
     */
    public static List<Class<?>> getRequiredAutoMigrationSpecs() {
        return Collections.emptyList();
    }

    /**
     * Fills a map of ids to ZoneInfoEntity in place. On entry its keys are the ids to look up and
     * its values are placeholders. On return, each key with a zone_info row whose
     * correspondingNotificationId equals it maps to that row, and any other key keeps its
     * placeholder. Notification reads pass notification ids as keys; pending reads pass eventIds.
     */
    private void loadZoneInfos(final LongSparseArray<ZoneInfoEntity> zoneInfos) throws IOException {
        // Nothing to look up. Returning here also avoids an IN () clause with no placeholders.
        if (zoneInfos.isEmpty()) {
            return;
        }
        // SQLite limits how many parameters one statement can bind, so a larger key set is split
        // into batches, each loaded by a recursive call on a fresh map. With a limit of 999, 2500
        // keys run as batches of 999, 999 and 502.
        if (zoneInfos.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Sized to the limit, since a batch never holds more keys than that.
            LongSparseArray<ZoneInfoEntity> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = zoneInfos.size();
            // tmpIndex walks the caller's keys; mapIndex counts how many are in the current batch
            // and resets after each full one.
            while (tmpIndex < limit) {
                // Only the key is copied. The value starts as null and is filled by the recursive
                // call.
                tmpInnerMap.put(zoneInfos.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // The recursive call sees exactly the limit in keys, so it skips this branch
                    // and runs the query directly.
                    loadZoneInfos(tmpInnerMap);
                    // Copies the loaded entities back into the caller's map under their keys; a
                    // key with no row stays null.
                    zoneInfos.putAll(tmpInnerMap);
                    // A fresh map is used for the next batch so keys from the finished batch are
                    // not queried again.
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Runs the final short batch when the count is not a multiple of the limit; for 2500
            // keys this is the last 502.
            if (mapIndex > 0) {
                loadZoneInfos(tmpInnerMap);
                zoneInfos.putAll(tmpInnerMap);
            }
            // The batches have already filled the map, so the direct query below must not run
            // again for the full set.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds SELECT … WHERE correspondingNotificationId IN (?,?,…) with one placeholder per
        // key; for 3 keys the clause is IN (?,?,?).
        _stringBuilder.append("SELECT `correspondingNotificationId`,`id`,`name`,`customData`,`zoneId` FROM `zone_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = zoneInfos.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key, and no others.
        final int _argCount = 0 + _inputSize;
        // Takes a query object from the library's pool; it is not released here.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in the map's index order from position 1, matching the placeholders left to
        // right.
        for (int i = 0; i < zoneInfos.size(); i++) {
            final long _item = zoneInfos.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cursor is read in a single pass, so no copy is requested and no cancellation signal
        // is passed.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is found by name. If it is missing, the method returns with the map
            // untouched, and the finally block still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Other columns are read by their position in the SELECT list above, so changing that
            // list means changing these indexes too.
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfId = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfCustomData = 3;
            final int _cursorIndexOfZoneId = 4;
            // Each row is matched to its key and decoded; rows arrive in whatever order the
            // database returns them.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Skips rows for keys that are not in this map.
                if (zoneInfos.containsKey(_tmpKey)) {
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final UUID _tmpId;
                    final String _tmp;
                    // A NULL column hands null to the converter instead of reading a string.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfId);
                    }
                    // The zone UUID is rebuilt by the same converter that wrote it as text.
                    _tmpId = __uuidConverter.toUuid(_tmp);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final Map<String, String> _tmpCustomData;
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCustomData)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfCustomData);
                    }
                    // The custom-data text is turned back into a map by the same converter that
                    // wrote it.
                    _tmpCustomData = __mapConverter.toMap(_tmp_1);
                    final ZoneInfoEntity _item_1;
                    // The constructor takes the data fields; zoneId is set separately from the
                    // last column so later deletes can match the row.
                    _item_1 = new ZoneInfoEntity(_tmpCorrespondingNotificationId,_tmpId,_tmpName,_tmpCustomData);
                    final long _tmpZoneId;
                    _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
                    _item_1.setZoneId(_tmpZoneId);
                    // One entity per key: if several zone_info rows share a
                    // correspondingNotificationId, the row the cursor returns last replaces the
                    // earlier ones.
                    zoneInfos.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // Closing in finally keeps a read failure from leaking the cursor.
            _cursor.close();
        }
    }

    /**
     * Fills a map of notification ids to AppInfoEntity in place from app_info, matching rows on
     * correspondingNotificationId. Keys go in with null values. Each key that has a row comes back
     * mapped to it, and the others stay null.
     */
    private void loadAppInfos(final LongSparseArray<AppInfoEntity> appInfos) throws IOException {
        // An empty key set returns at once without a query.
        if (appInfos.isEmpty()) {
            return;
        }
        // Above the bind limit the keys are loaded in batches. With a limit of 999, 1000 keys run
        // as one batch of 999 and one of 1.
        if (appInfos.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<AppInfoEntity> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = appInfos.size();
            while (tmpIndex < limit) {
                // Only keys are copied; values stay null for the recursive call to fill.
                tmpInnerMap.put(appInfos.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadAppInfos(tmpInnerMap);
                    // Copies each batch's results back into the caller's map.
                    appInfos.putAll(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the keys left over after the last full batch.
            if (mapIndex > 0) {
                loadAppInfos(tmpInnerMap);
                appInfos.putAll(tmpInnerMap);
            }
            // The batches cover every key, so the single query below is skipped.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One placeholder per key in the IN list. The column list fixes the positions read below.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId` FROM `app_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = appInfos.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each key to the next position, starting from 1.
        for (int i = 0; i < appInfos.size(); i++) {
            final long _item = appInfos.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cursor is read in one pass, so no copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // A missing key column ends the method with the map unchanged.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Positions follow the SELECT list: nine columns, with appInfoId last.
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfCustomerApplicationId = 1;
            final int _cursorIndexOfAppBuildVersion = 2;
            final int _cursorIndexOfCustomEventMetaData = 3;
            final int _cursorIndexOfMinSdkVersion = 4;
            final int _cursorIndexOfCompileSdkVersion = 5;
            final int _cursorIndexOfTargetSdkVersion = 6;
            final int _cursorIndexOfSdkVersion = 7;
            final int _cursorIndexOfAppInfoId = 8;
            // Builds one entity for each returned row that belongs to a requested key.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Skips rows for other keys.
                if (appInfos.containsKey(_tmpKey)) {
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final String _tmpCustomerApplicationId;
                    // Each optional string column turns NULL into null rather than an empty
                    // string.
                    if (_cursor.isNull(_cursorIndexOfCustomerApplicationId)) {
                        _tmpCustomerApplicationId = null;
                    } else {
                        _tmpCustomerApplicationId = _cursor.getString(_cursorIndexOfCustomerApplicationId);
                    }
                    final String _tmpAppBuildVersion;
                    if (_cursor.isNull(_cursorIndexOfAppBuildVersion)) {
                        _tmpAppBuildVersion = null;
                    } else {
                        _tmpAppBuildVersion = _cursor.getString(_cursorIndexOfAppBuildVersion);
                    }
                    final Map<String, String> _tmpCustomEventMetaData;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfCustomEventMetaData)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfCustomEventMetaData);
                    }
                    // The metadata text goes back through the map converter; a NULL column passes
                    // null.
                    _tmpCustomEventMetaData = __mapConverter.toMap(_tmp);
                    final String _tmpMinSdkVersion;
                    if (_cursor.isNull(_cursorIndexOfMinSdkVersion)) {
                        _tmpMinSdkVersion = null;
                    } else {
                        _tmpMinSdkVersion = _cursor.getString(_cursorIndexOfMinSdkVersion);
                    }
                    final String _tmpCompileSdkVersion;
                    if (_cursor.isNull(_cursorIndexOfCompileSdkVersion)) {
                        _tmpCompileSdkVersion = null;
                    } else {
                        _tmpCompileSdkVersion = _cursor.getString(_cursorIndexOfCompileSdkVersion);
                    }
                    final String _tmpTargetSdkVersion;
                    if (_cursor.isNull(_cursorIndexOfTargetSdkVersion)) {
                        _tmpTargetSdkVersion = null;
                    } else {
                        _tmpTargetSdkVersion = _cursor.getString(_cursorIndexOfTargetSdkVersion);
                    }
                    final String _tmpSdkVersion;
                    if (_cursor.isNull(_cursorIndexOfSdkVersion)) {
                        _tmpSdkVersion = null;
                    } else {
                        _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                    }
                    final AppInfoEntity _item_1;
                    // Built from the eight data columns. appInfoId is set next so deleteAppInfo
                    // can match this row later.
                    _item_1 = new AppInfoEntity(_tmpCorrespondingNotificationId,_tmpCustomerApplicationId,_tmpAppBuildVersion,_tmpCustomEventMetaData,_tmpMinSdkVersion,_tmpCompileSdkVersion,_tmpTargetSdkVersion,_tmpSdkVersion);
                    final long _tmpAppInfoId;
                    _tmpAppInfoId = _cursor.getLong(_cursorIndexOfAppInfoId);
                    _item_1.setAppInfoId(_tmpAppInfoId);
                    // One entity per key: when several rows share a notification id, the last one
                    // read wins.
                    appInfos.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // The cursor is closed even if decoding throws.
            _cursor.close();
        }
    }

    /**
     * Fills a map of trigger ids to AppStateEntity in place, matching app_state rows on
     * correspondingTriggerId. Every event loader and event query calls it with the trigger ids it
     * found, and each trigger id ends up with at most one app state, or null.
     */
    private void loadAppStates(final LongSparseArray<AppStateEntity> appStates) {
        // An empty key set needs no query.
        if (appStates.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit through recursive calls, each on a fresh map.
        if (appStates.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<AppStateEntity> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = appStates.size();
            while (tmpIndex < limit) {
                // Only keys are copied; values stay null until the recursive call fills them.
                tmpInnerMap.put(appStates.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadAppStates(tmpInnerMap);
                    // Copies each finished batch back into the caller's map.
                    appStates.putAll(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the remainder after the last full batch; for 1500 keys with a limit of 999
            // that is 501.
            if (mapIndex > 0) {
                loadAppStates(tmpInnerMap);
                appStates.putAll(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list holds one placeholder per trigger id; the seven selected columns fix the
        // indexes read below.
        _stringBuilder.append("SELECT `correspondingTriggerId`,`locationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId` FROM `app_state` WHERE `correspondingTriggerId` IN (");
        final int _inputSize = appStates.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds trigger ids in map order, starting from position 1.
        for (int i = 0; i < appStates.size(); i++) {
            final long _item = appStates.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column here is correspondingTriggerId. If it is absent, the map is left as
            // it was.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingTriggerId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Indexes follow the SELECT list, with appStateId at position 6.
            final int _cursorIndexOfCorrespondingTriggerId = 0;
            final int _cursorIndexOfLocationPermission = 1;
            final int _cursorIndexOfBatteryLevel = 2;
            final int _cursorIndexOfLastRuleUpdate = 3;
            final int _cursorIndexOfViewState = 4;
            final int _cursorIndexOfForegroundServiceEnabled = 5;
            final int _cursorIndexOfAppStateId = 6;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Skips rows for trigger ids that were not requested.
                if (appStates.containsKey(_tmpKey)) {
                    final long _tmpCorrespondingTriggerId;
                    _tmpCorrespondingTriggerId = _cursor.getLong(_cursorIndexOfCorrespondingTriggerId);
                    final LocationPermissionState _tmpLocationPermission;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfLocationPermission)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfLocationPermission);
                    }
                    // The permission text is decoded by the same converter that stored it.
                    _tmpLocationPermission = __locationPermissionConverter.toLocationPermission(_tmp);
                    final int _tmpBatteryLevel;
                    // batteryLevel is read as an int; a NULL cell is not checked for here.
                    _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                    final Instant _tmpLastRuleUpdate;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfLastRuleUpdate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfLastRuleUpdate);
                    }
                    // The rule-update time is rebuilt from its stored Long; NULL gives a null
                    // Instant.
                    _tmpLastRuleUpdate = __instantConverter.toInstant(_tmp_1);
                    final AppProcessState _tmpViewState;
                    final String _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfViewState)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfViewState);
                    }
                    // viewState text becomes an AppProcessState through its converter.
                    _tmpViewState = __viewStateConverter.toAppProcessState(_tmp_2);
                    final boolean _tmpIsForegroundServiceEnabled;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfForegroundServiceEnabled);
                    // Any non-zero integer reads back as true, matching the 1 or 0 written by the
                    // insert adapter.
                    _tmpIsForegroundServiceEnabled = _tmp_3 != 0;
                    final AppStateEntity _item_1;
                    // Built from the six data columns. appStateId is set separately so
                    // deleteEventState can match the row.
                    _item_1 = new AppStateEntity(_tmpCorrespondingTriggerId,_tmpLocationPermission,_tmpBatteryLevel,_tmpLastRuleUpdate,_tmpViewState,_tmpIsForegroundServiceEnabled);
                    final long _tmpAppStateId;
                    _tmpAppStateId = _cursor.getLong(_cursorIndexOfAppStateId);
                    _item_1.setAppStateId(_tmpAppStateId);
                    // One snapshot per trigger id; if several rows share one, the last row read
                    // replaces the others.
                    appStates.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // The cursor is closed in every case.
            _cursor.close();
        }
    }

    /**
     * Fills a map of notification ids to DeviceInfoEntity in place from device_info, matching on
     * correspondingNotificationId. A key with no row keeps its null placeholder.
     */
    private void loadDeviceInfos(final LongSparseArray<DeviceInfoEntity> deviceInfos) {
        // An empty key set needs no query.
        if (deviceInfos.isEmpty()) {
            return;
        }
        // Splits more keys than the bind limit into batches handled recursively.
        if (deviceInfos.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<DeviceInfoEntity> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = deviceInfos.size();
            while (tmpIndex < limit) {
                // Keys only; values are filled by the recursive call.
                tmpInnerMap.put(deviceInfos.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadDeviceInfos(tmpInnerMap);
                    // Merges each batch's loaded rows into the caller's map.
                    deviceInfos.putAll(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Handles the final partial batch.
            if (mapIndex > 0) {
                loadDeviceInfos(tmpInnerMap);
                deviceInfos.putAll(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One placeholder per key, searched in correspondingNotificationId.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId` FROM `device_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = deviceInfos.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in index order, starting from position 1.
        for (int i = 0; i < deviceInfos.size(); i++) {
            final long _item = deviceInfos.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the key column, the method leaves the map unchanged.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Indexes follow the five selected columns, with deviceInfoId last.
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfOs = 1;
            final int _cursorIndexOfOsVersion = 2;
            final int _cursorIndexOfDeviceType = 3;
            final int _cursorIndexOfDeviceInfoId = 4;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only rows for requested keys are turned into entities.
                if (deviceInfos.containsKey(_tmpKey)) {
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final String _tmpOs;
                    // os, osVersion and deviceType are optional strings read as null when NULL.
                    if (_cursor.isNull(_cursorIndexOfOs)) {
                        _tmpOs = null;
                    } else {
                        _tmpOs = _cursor.getString(_cursorIndexOfOs);
                    }
                    final String _tmpOsVersion;
                    if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                        _tmpOsVersion = null;
                    } else {
                        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
                    }
                    final String _tmpDeviceType;
                    if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                        _tmpDeviceType = null;
                    } else {
                        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                    }
                    final DeviceInfoEntity _item_1;
                    // deviceInfoId is set after construction so deleteDeviceInfo can later match
                    // the row.
                    _item_1 = new DeviceInfoEntity(_tmpCorrespondingNotificationId,_tmpOs,_tmpOsVersion,_tmpDeviceType);
                    final long _tmpDeviceInfoId;
                    _tmpDeviceInfoId = _cursor.getLong(_cursorIndexOfDeviceInfoId);
                    _item_1.setDeviceInfoId(_tmpDeviceInfoId);
                    // The last row read for a key wins when several rows share it.
                    deviceInfos.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // Closed even when decoding throws.
            _cursor.close();
        }
    }

    /**
     * Fills a map of ids to BeaconDetectedWithRelationships in place. Each requested key that
     * matches an event_beacon_detected row's correspondingNotificationId gets that event together
     * with its location list and app_state snapshot. The pending-beacon reads call this with
     * eventIds as keys; unmatched keys keep their null placeholder.
     */
    private void loadBeaconDetectedEvents(
            final LongSparseArray<BeaconDetectedWithRelationships> beaconDetectedEvents) {
        // An empty key set returns without a query.
        if (beaconDetectedEvents.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit; each recursive call also loads the nested locations
        // and app states for its own events.
        if (beaconDetectedEvents.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<BeaconDetectedWithRelationships> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = beaconDetectedEvents.size();
            while (tmpIndex < limit) {
                // Only keys are copied; values start null.
                tmpInnerMap.put(beaconDetectedEvents.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadBeaconDetectedEvents(tmpInnerMap);
                    // Copies each batch's built wrappers back into the caller's map.
                    beaconDetectedEvents.putAll(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Handles the last partial batch.
            if (mapIndex > 0) {
                loadBeaconDetectedEvents(tmpInnerMap);
                beaconDetectedEvents.putAll(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One placeholder per key in the IN list; triggerId is the last of the seven columns.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`beaconId`,`beaconName`,`proximity`,`eventTime`,`localEventTime`,`triggerId` FROM `event_beacon_detected` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = beaconDetectedEvents.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys from position 1 in map order.
        for (int i = 0; i < beaconDetectedEvents.size(); i++) {
            final long _item = beaconDetectedEvents.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true lets the library copy the result rows, since this cursor is walked twice: once for
        // keys, once to build entries.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // If the key column is missing, the map is left as it was.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfBeaconId = 1;
            final int _cursorIndexOfBeaconName = 2;
            final int _cursorIndexOfProximity = 3;
            final int _cursorIndexOfEventTime = 4;
            final int _cursorIndexOfLocalEventTime = 5;
            // Both index names address column 6, triggerId: one is used to build the entity, the
            // other as the key for the nested relations.
            final int _cursorIndexOfTriggerId_2 = 6;
            final int _cursorIndexOfTriggerId = 6;
            // These two maps are keyed by triggerId. They hold a location list and an app state
            // for each event found.
            final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: gathers every triggerId in the result, with an empty location list and a
            // null app state, so the nested loads can run in bulk before any result object exists.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                // Several events can share a triggerId; the list is created once and shared by all
                // of them.
                ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<LocationDetailsEntity>();
                    _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds before the second pass; without this, moveToNext would find no more rows.
            _cursor.moveToPosition(-1);
            // Fills the location lists and app states for every collected trigger id. The lists
            // stored in the map are the same objects read back below.
            loadLocations(_collectionLocationDetails);
            loadAppStates(_collectionAppState);
            // Second pass: builds one wrapper per row.
            while (_cursor.moveToNext()) {
                final long _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
                // Builds an entry only for rows whose correspondingNotificationId was asked for.
                if (beaconDetectedEvents.containsKey(_tmpKey_2)) {
                    final BeaconDetectedEntity _tmpBeaconDetected;
                    // A row whose seven columns are all NULL yields a null event entity, but still
                    // produces a wrapper with its relations.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfBeaconId) && _cursor.isNull(_cursorIndexOfBeaconName) && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_2)) {
                        _tmpBeaconDetected = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpBeaconId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfBeaconId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfBeaconId);
                        }
                        // The beacon UUID is rebuilt from its stored text.
                        _tmpBeaconId = __uuidConverter.toUuid(_tmp);
                        final String _tmpBeaconName;
                        if (_cursor.isNull(_cursorIndexOfBeaconName)) {
                            _tmpBeaconName = null;
                        } else {
                            _tmpBeaconName = _cursor.getString(_cursorIndexOfBeaconName);
                        }
                        final Proximity _tmpProximity;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProximity)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProximity);
                        }
                        // Proximity text is decoded by its converter; NULL passes null.
                        _tmpProximity = __proximityConverter.toProximity(_tmp_1);
                        final Instant _tmpEventTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        // The stored Long is turned back into an Instant; NULL gives null.
                        _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_2);
                        // The constructor takes all seven columns; this entity has no id set after
                        // construction.
                        _tmpBeaconDetected = new BeaconDetectedEntity(_tmpCorrespondingNotificationId,_tmpBeaconId,_tmpBeaconName,_tmpProximity,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_3);
                    // Every trigger id was given a list in the first pass, so this fallback only
                    // covers a key missing from the map.
                    if (_tmpLocationDetails == null) {
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_4;
                    _tmpKey_4 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row refers to this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_4);
                    final BeaconDetectedWithRelationships _item;
                    _item = new BeaconDetectedWithRelationships(_tmpBeaconDetected,_tmpLocationDetails,_tmpAppState);
                    // Single-valued: if several beacon-detected rows share a key, the last one
                    // read replaces the others.
                    beaconDetectedEvents.put(_tmpKey_2, _item);
                }
            }
        } finally {
            // The cursor is closed even if decoding throws.
            _cursor.close();
        }
    }

    /**
     * Appends BeaconDetectedWithRelationships to the list stored under each requested notification
     * id. The lists must already exist in the map; every event_beacon_detected row whose
     * correspondingNotificationId matches is added to its list, with that event's locations and
     * app state nested.
     */
    private void loadBeaconDetectedEventLists(
            final LongSparseArray<ArrayList<BeaconDetectedWithRelationships>> beaconsDetected) {
        // An empty map needs no query.
        if (beaconsDetected.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit. The batches reuse the caller's list objects, so
        // results land in place.
        if (beaconsDetected.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<BeaconDetectedWithRelationships>> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = beaconsDetected.size();
            while (tmpIndex < limit) {
                // Unlike the single-valued loaders, the batch keeps the caller's list objects as
                // values. Rows appended in the recursive call therefore show up in the caller's
                // map, and no putAll is needed.
                tmpInnerMap.put(beaconsDetected.keyAt(tmpIndex), beaconsDetected.valueAt(tmpIndex));
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // A full batch is loaded straight away, before the next one is built.
                    loadBeaconDetectedEventLists(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the last partial batch.
            if (mapIndex > 0) {
                loadBeaconDetectedEventLists(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same SELECT as the single-valued beacon loader; one placeholder per notification id.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`beaconId`,`beaconName`,`proximity`,`eventTime`,`localEventTime`,`triggerId` FROM `event_beacon_detected` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = beaconsDetected.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each key, starting from position 1.
        for (int i = 0; i < beaconsDetected.size(); i++) {
            final long _item = beaconsDetected.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true allows a copy of the rows, as the cursor is read twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without the key column, the lists are left as they were.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfBeaconId = 1;
            final int _cursorIndexOfBeaconName = 2;
            final int _cursorIndexOfProximity = 3;
            final int _cursorIndexOfEventTime = 4;
            final int _cursorIndexOfLocalEventTime = 5;
            // Both names point at column 6, triggerId: one to build the entity, one to key the
            // nested relations.
            final int _cursorIndexOfTriggerId_1 = 6;
            final int _cursorIndexOfTriggerId = 6;
            // Nested relation maps keyed by triggerId, filled before any wrapper is built.
            final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: records each triggerId with an empty location list and a null app state.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<LocationDetailsEntity>();
                    _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds so the second pass reads from the first row.
            _cursor.moveToPosition(-1);
            // Loads locations and app states for all collected trigger ids in bulk.
            loadLocations(_collectionLocationDetails);
            loadAppStates(_collectionAppState);
            while (_cursor.moveToNext()) {
                // Each matching row is appended to the list already stored under its notification
                // id, so one notification collects all its beacon detections.
                final ArrayList<BeaconDetectedWithRelationships> _tmpRelation_1 = beaconsDetected.get(_cursor.getLong(_itemKeyIndex));
                // A null list means the row's notification id was not requested; the row is
                // skipped.
                if (_tmpRelation_1 != null) {
                    final BeaconDetectedEntity _tmpBeaconDetected;
                    // An all-NULL row gives a null entity but still adds a wrapper to the list.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfBeaconId) && _cursor.isNull(_cursorIndexOfBeaconName) && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_1)) {
                        _tmpBeaconDetected = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpBeaconId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfBeaconId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfBeaconId);
                        }
                        _tmpBeaconId = __uuidConverter.toUuid(_tmp);
                        final String _tmpBeaconName;
                        if (_cursor.isNull(_cursorIndexOfBeaconName)) {
                            _tmpBeaconName = null;
                        } else {
                            _tmpBeaconName = _cursor.getString(_cursorIndexOfBeaconName);
                        }
                        final Proximity _tmpProximity;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProximity)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProximity);
                        }
                        // Proximity decodes from its stored text.
                        _tmpProximity = __proximityConverter.toProximity(_tmp_1);
                        final Instant _tmpEventTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_1);
                        // The event entity is built from all seven columns.
                        _tmpBeaconDetected = new BeaconDetectedEntity(_tmpCorrespondingNotificationId,_tmpBeaconId,_tmpBeaconName,_tmpProximity,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                    // A fresh empty list covers any trigger id missing from the location map.
                    if (_tmpLocationDetails == null) {
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row references this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    final BeaconDetectedWithRelationships _item;
                    _item = new BeaconDetectedWithRelationships(_tmpBeaconDetected,_tmpLocationDetails,_tmpAppState);
                    // Appends rather than replaces, so the list keeps every detection for the
                    // notification.
                    _tmpRelation_1.add(_item);
                }
            }
        } finally {
            // Closed even when decoding fails.
            _cursor.close();
        }
    }

    /**
     * Appends BeaconLostWithRelationships to the list stored under each requested notification id.
     * The lists must already exist in the map; each matching event_beacon_lost row is added with
     * its location list and app state.
     */
    private void loadBeaconLostEventLists(
            final LongSparseArray<ArrayList<BeaconLostWithRelationships>> beaconsLost) {
        // An empty map needs no query.
        if (beaconsLost.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit, reusing the caller's lists so appended rows appear in
        // place.
        if (beaconsLost.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<BeaconLostWithRelationships>> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = beaconsLost.size();
            while (tmpIndex < limit) {
                // The value copied is the caller's own list, not a new one.
                tmpInnerMap.put(beaconsLost.keyAt(tmpIndex), beaconsLost.valueAt(tmpIndex));
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Fills the current batch's lists before the next batch starts.
                    loadBeaconLostEventLists(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Handles the final partial batch.
            if (mapIndex > 0) {
                loadBeaconLostEventLists(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Eight columns including dwellTime; triggerId is at position 7.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`beaconId`,`beaconName`,`proximity`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId` FROM `event_beacon_lost` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = beaconsLost.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each notification id, starting from position 1.
        for (int i = 0; i < beaconsLost.size(); i++) {
            final long _item = beaconsLost.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true allows a copy of the rows, since the cursor is read twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // If the key column is absent, the lists stay as they were.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfBeaconId = 1;
            final int _cursorIndexOfBeaconName = 2;
            final int _cursorIndexOfProximity = 3;
            final int _cursorIndexOfDwellTime = 4;
            final int _cursorIndexOfEventTime = 5;
            final int _cursorIndexOfLocalEventTime = 6;
            // Both names address column 7, triggerId.
            final int _cursorIndexOfTriggerId_1 = 7;
            final int _cursorIndexOfTriggerId = 7;
            final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: collects each triggerId for the nested location and app-state loads.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<LocationDetailsEntity>();
                    _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds before building entries.
            _cursor.moveToPosition(-1);
            // Loads locations and app states for every trigger id in bulk.
            loadLocations(_collectionLocationDetails);
            loadAppStates(_collectionAppState);
            while (_cursor.moveToNext()) {
                // Looks up the list for this row's notification id; rows for other ids give null
                // and are skipped.
                final ArrayList<BeaconLostWithRelationships> _tmpRelation_1 = beaconsLost.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation_1 != null) {
                    final BeaconLostEntity _tmpBeaconLost;
                    // All eight columns NULL gives a null entity, still wrapped with its
                    // relations.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfBeaconId) && _cursor.isNull(_cursorIndexOfBeaconName) && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfDwellTime) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_1)) {
                        _tmpBeaconLost = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpBeaconId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfBeaconId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfBeaconId);
                        }
                        _tmpBeaconId = __uuidConverter.toUuid(_tmp);
                        final String _tmpBeaconName;
                        if (_cursor.isNull(_cursorIndexOfBeaconName)) {
                            _tmpBeaconName = null;
                        } else {
                            _tmpBeaconName = _cursor.getString(_cursorIndexOfBeaconName);
                        }
                        final Proximity _tmpProximity;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProximity)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProximity);
                        }
                        _tmpProximity = __proximityConverter.toProximity(_tmp_1);
                        final long _tmpDwellTime;
                        // dwellTime is read as a primitive long.
                        _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                        final Instant _tmpEventTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_1);
                        // The entity is built from all eight columns.
                        _tmpBeaconLost = new BeaconLostEntity(_tmpCorrespondingNotificationId,_tmpBeaconId,_tmpBeaconName,_tmpProximity,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                    // A fresh list covers a trigger id with no entry in the location map.
                    if (_tmpLocationDetails == null) {
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row refers to this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    final BeaconLostWithRelationships _item;
                    _item = new BeaconLostWithRelationships(_tmpBeaconLost,_tmpLocationDetails,_tmpAppState);
                    // Appends, so every beacon-lost event for the notification is kept.
                    _tmpRelation_1.add(_item);
                }
            }
        } finally {
            // Closed in every case.
            _cursor.close();
        }
    }

    /**
     * Appends FenceEnteredWithRelationships to the list stored under each requested key. The
     * notification reads pass notification ids; the pending-fence reads pass eventIds, matched
     * against event_fence_entered's correspondingNotificationId. Each event carries its location
     * list and app state.
     */
    private void loadFenceEnteredEventLists(
            final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> fencesEntered) {
        // An empty map needs no query.
        if (fencesEntered.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit, sharing the caller's lists so results land in place.
        if (fencesEntered.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<FenceEnteredWithRelationships>> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = fencesEntered.size();
            while (tmpIndex < limit) {
                // The caller's list is copied by reference into the batch.
                tmpInnerMap.put(fencesEntered.keyAt(tmpIndex), fencesEntered.valueAt(tmpIndex));
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Fills the full batch's lists now; no merge step is needed afterwards.
                    loadFenceEnteredEventLists(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the final partial batch.
            if (mapIndex > 0) {
                loadFenceEnteredEventLists(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Six columns; triggerId is at position 5.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_entered` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = fencesEntered.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each key, starting from position 1.
        for (int i = 0; i < fencesEntered.size(); i++) {
            final long _item = fencesEntered.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true allows a copy of the rows, as the cursor is read twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without the key column, nothing is appended.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfFenceId = 1;
            final int _cursorIndexOfFenceName = 2;
            final int _cursorIndexOfEventTime = 3;
            final int _cursorIndexOfLocalEventTime = 4;
            // Both names address column 5, triggerId.
            final int _cursorIndexOfTriggerId_1 = 5;
            final int _cursorIndexOfTriggerId = 5;
            final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: collects every triggerId for the bulk location and app-state loads.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<LocationDetailsEntity>();
                    _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds before the second pass.
            _cursor.moveToPosition(-1);
            // Nested loads run once for all events in this batch.
            loadLocations(_collectionLocationDetails);
            loadAppStates(_collectionAppState);
            while (_cursor.moveToNext()) {
                // Finds the list for this row's key; a null list means the key was not requested.
                final ArrayList<FenceEnteredWithRelationships> _tmpRelation_1 = fencesEntered.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation_1 != null) {
                    final FenceEnteredEntity _tmpFenceEntered;
                    // Six NULL columns give a null entity, still wrapped.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfFenceId) && _cursor.isNull(_cursorIndexOfFenceName) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_1)) {
                        _tmpFenceEntered = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpFenceId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfFenceId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfFenceId);
                        }
                        // The fence UUID is rebuilt from its stored text.
                        _tmpFenceId = __uuidConverter.toUuid(_tmp);
                        final String _tmpFenceName;
                        if (_cursor.isNull(_cursorIndexOfFenceName)) {
                            _tmpFenceName = null;
                        } else {
                            _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                        }
                        final Instant _tmpEventTime;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        // The stored Long becomes an Instant again; NULL gives null.
                        _tmpEventTime = __instantConverter.toInstant(_tmp_1);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_1);
                        // The event entity is built from all six columns.
                        _tmpFenceEntered = new FenceEnteredEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                    // A fresh list covers a trigger id missing from the location map.
                    if (_tmpLocationDetails == null) {
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row references this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    final FenceEnteredWithRelationships _item;
                    _item = new FenceEnteredWithRelationships(_tmpFenceEntered,_tmpLocationDetails,_tmpAppState);
                    // Appends, so a key collects every fence-entered event that points to it.
                    _tmpRelation_1.add(_item);
                }
            }
        } finally {
            // The cursor is closed in every case.
            _cursor.close();
        }
    }

    /**
     * Appends FenceExitedWithRelationships to the list stored under each requested notification
     * id. The lists must already exist; each matching event_fence_exited row is added with its
     * location list and app state.
     */
    private void loadFenceExitedEventLists(
            final LongSparseArray<ArrayList<FenceExitedWithRelationships>> fencesExited) {
        // An empty map needs no query.
        if (fencesExited.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit, reusing the caller's lists.
        if (fencesExited.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<FenceExitedWithRelationships>> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = fencesExited.size();
            while (tmpIndex < limit) {
                // The caller's list goes into the batch by reference.
                tmpInnerMap.put(fencesExited.keyAt(tmpIndex), fencesExited.valueAt(tmpIndex));
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Fills this batch's lists before starting the next.
                    loadFenceExitedEventLists(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the final partial batch.
            if (mapIndex > 0) {
                loadFenceExitedEventLists(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Nine columns including distance, distanceRequired and dwellTime; triggerId is at
        // position 8.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_exited` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = fencesExited.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each notification id, starting from position 1.
        for (int i = 0; i < fencesExited.size(); i++) {
            final long _item = fencesExited.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true allows a copy of the rows, since the cursor is read twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without the key column, nothing is appended.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfFenceId = 1;
            final int _cursorIndexOfFenceName = 2;
            final int _cursorIndexOfDistance = 3;
            final int _cursorIndexOfDistanceRequired = 4;
            final int _cursorIndexOfDwellTime = 5;
            final int _cursorIndexOfEventTime = 6;
            final int _cursorIndexOfLocalEventTime = 7;
            // Both names address column 8, triggerId.
            final int _cursorIndexOfTriggerId_1 = 8;
            final int _cursorIndexOfTriggerId = 8;
            final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: collects each triggerId for the nested loads.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<LocationDetailsEntity>();
                    _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds before building entries.
            _cursor.moveToPosition(-1);
            // Locations and app states are loaded for all trigger ids at once.
            loadLocations(_collectionLocationDetails);
            loadAppStates(_collectionAppState);
            while (_cursor.moveToNext()) {
                // Finds the list for this row's notification id; unrequested ids give null and are
                // skipped.
                final ArrayList<FenceExitedWithRelationships> _tmpRelation_1 = fencesExited.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation_1 != null) {
                    final FenceExitedEntity _tmpFenceExited;
                    // Nine NULL columns give a null entity, still wrapped with its relations.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfFenceId) && _cursor.isNull(_cursorIndexOfFenceName) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDistanceRequired) && _cursor.isNull(_cursorIndexOfDwellTime) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_1)) {
                        _tmpFenceExited = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpFenceId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfFenceId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfFenceId);
                        }
                        _tmpFenceId = __uuidConverter.toUuid(_tmp);
                        final String _tmpFenceName;
                        if (_cursor.isNull(_cursorIndexOfFenceName)) {
                            _tmpFenceName = null;
                        } else {
                            _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                        }
                        final double _tmpDistance;
                        // distance, distanceRequired and dwellTime are read as primitives.
                        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                        final double _tmpDistanceRequired;
                        _tmpDistanceRequired = _cursor.getDouble(_cursorIndexOfDistanceRequired);
                        final long _tmpDwellTime;
                        _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                        final Instant _tmpEventTime;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = __instantConverter.toInstant(_tmp_1);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_1);
                        // The event entity is built from all nine columns.
                        _tmpFenceExited = new FenceExitedEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpDistance,_tmpDistanceRequired,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                    // A fresh list covers a trigger id missing from the location map.
                    if (_tmpLocationDetails == null) {
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row refers to this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    final FenceExitedWithRelationships _item;
                    _item = new FenceExitedWithRelationships(_tmpFenceExited,_tmpLocationDetails,_tmpAppState);
                    // Appends, so every fence-exited event for the notification is kept.
                    _tmpRelation_1.add(_item);
                }
            }
        } finally {
            // Closed in every case.
            _cursor.close();
        }
    }

    /**
     * Fills a map of notification ids to LifecycleEventWithRelationships in place. Each key
     * matching an event_lifecycle row's correspondingNotificationId gets that event with its
     * app_state snapshot; lifecycle events carry no location list.
     */
    private void loadLifecycleEvents(final LongSparseArray<LifecycleEventWithRelationships> lifecycleEvents) {
        // An empty key set needs no query.
        if (lifecycleEvents.isEmpty()) {
            return;
        }
        // Batches keys above the bind limit through recursive calls on fresh maps.
        if (lifecycleEvents.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<LifecycleEventWithRelationships> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = lifecycleEvents.size();
            while (tmpIndex < limit) {
                // Only keys are copied; values start null.
                tmpInnerMap.put(lifecycleEvents.keyAt(tmpIndex), null);
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadLifecycleEvents(tmpInnerMap);
                    // Copies each batch's wrappers back into the caller's map.
                    lifecycleEvents.putAll(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Handles the final partial batch.
            if (mapIndex > 0) {
                loadLifecycleEvents(tmpInnerMap);
                lifecycleEvents.putAll(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Five columns with eventType first; triggerId is at position 4.
        _stringBuilder.append("SELECT `eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId` FROM `event_lifecycle` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = lifecycleEvents.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each notification id, starting from position 1.
        for (int i = 0; i < lifecycleEvents.size(); i++) {
            final long _item = lifecycleEvents.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // true allows a copy of the rows, as the cursor is read twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without the key column, the map stays unchanged.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // _cursorIndexOfType addresses the eventType column at position 0.
            final int _cursorIndexOfType = 0;
            final int _cursorIndexOfCorrespondingNotificationId = 1;
            final int _cursorIndexOfEventTime = 2;
            final int _cursorIndexOfLocalEventTime = 3;
            final int _cursorIndexOfTriggerId_2 = 4;
            // App states are keyed by triggerId, the only nested relation here.
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
            // First pass: records every triggerId with a null placeholder.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId_2);
                _collectionAppState.put(_tmpKey, null);
            }
            // Rewinds before building entries.
            _cursor.moveToPosition(-1);
            // Loads all app states for the collected trigger ids in one go.
            loadAppStates(_collectionAppState);
            while (_cursor.moveToNext()) {
                final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // Only rows whose notification id was requested produce an entry.
                if (lifecycleEvents.containsKey(_tmpKey_1)) {
                    final LifecycleEventEntity _tmpLifecycleEvent;
                    // Five NULL columns give a null event, still wrapped with its app state.
                    if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId_2)) {
                        _tmpLifecycleEvent = null;
                    } else {
                        final TriggerEvent.Type _tmpType;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        // The type text is decoded by the TriggerEvent type converter.
                        _tmpType = __triggerEventTypeConverter.toTriggerEventType(_tmp);
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final Instant _tmpEventTime;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = __instantConverter.toInstant(_tmp_1);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId_2);
                        // Built from all five columns; no id is set afterwards.
                        _tmpLifecycleEvent = new LifecycleEventEntity(_tmpType,_tmpCorrespondingNotificationId,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId_2);
                    // null when no app_state row references this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_2);
                    final LifecycleEventWithRelationships _item_1;
                    _item_1 = new LifecycleEventWithRelationships(_tmpLifecycleEvent,_tmpAppState);
                    // Single-valued: if several lifecycle events share a notification id, the last
                    // one read replaces the others.
                    lifecycleEvents.put(_tmpKey_1, _item_1);
                }
            }
        } finally {
            // The cursor is closed even if decoding throws.
            _cursor.close();
        }
    }

    /**
     * Appends LocationDetailsEntity rows to the list stored under each requested trigger id,
     * matching location rows on correspondingTriggerId. Every event loader and event query calls
     * it after its first cursor pass, so each event ends up with all its fixes.
     */
    private void loadLocations(final LongSparseArray<ArrayList<LocationDetailsEntity>> locations) {
        // An empty map needs no query.
        if (locations.isEmpty()) {
            return;
        }
        // Batches trigger ids above the bind limit. The batch shares the caller's lists, so
        // appended rows appear in place without a merge.
        if (locations.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<LocationDetailsEntity>> tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = locations.size();
            while (tmpIndex < limit) {
                // The caller's list is placed in the batch by reference.
                tmpInnerMap.put(locations.keyAt(tmpIndex), locations.valueAt(tmpIndex));
                tmpIndex++;
                mapIndex++;
                if (mapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Fills the full batch's lists now.
                    loadLocations(tmpInnerMap);
                    tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    mapIndex = 0;
                }
            }
            // Loads the remainder after the last full batch.
            if (mapIndex > 0) {
                loadLocations(tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Ten columns, from correspondingTriggerId to locationId, searched by trigger id.
        _stringBuilder.append("SELECT `correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId` FROM `location` WHERE `correspondingTriggerId` IN (");
        final int _inputSize = locations.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each trigger id, starting from position 1.
        for (int i = 0; i < locations.size(); i++) {
            final long _item = locations.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Read once, so no copy of the cursor is requested.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the key column, no locations are appended.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingTriggerId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Indexes follow the SELECT list, with locationId last at position 9.
            final int _cursorIndexOfCorrespondingTriggerId = 0;
            final int _cursorIndexOfLongitude = 1;
            final int _cursorIndexOfLatitude = 2;
            final int _cursorIndexOfHorizontalAccuracy = 3;
            final int _cursorIndexOfTime = 4;
            final int _cursorIndexOfAltitude = 5;
            final int _cursorIndexOfVerticalAccuracy = 6;
            final int _cursorIndexOfBearing = 7;
            final int _cursorIndexOfSpeed = 8;
            final int _cursorIndexOfLocationId = 9;
            while (_cursor.moveToNext()) {
                // A null list means the row's trigger id was not requested; the row is skipped.
                final ArrayList<LocationDetailsEntity> _tmpRelation = locations.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final long _tmpCorrespondingTriggerId;
                    _tmpCorrespondingTriggerId = _cursor.getLong(_cursorIndexOfCorrespondingTriggerId);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final float _tmpHorizontalAccuracy;
                    // Horizontal accuracy is read as a float, matching the float held by the
                    // entity.
                    _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                    final Instant _tmpTime;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfTime)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfTime);
                    }
                    // The fix time comes back from its stored Long; NULL gives a null Instant.
                    _tmpTime = __instantConverter.toInstant(_tmp);
                    final Double _tmpAltitude;
                    // Altitude, vertical accuracy, bearing and speed check for NULL first, so a
                    // missing value stays null instead of reading as 0.
                    if (_cursor.isNull(_cursorIndexOfAltitude)) {
                        _tmpAltitude = null;
                    } else {
                        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                    }
                    final Float _tmpVerticalAccuracy;
                    if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
                        _tmpVerticalAccuracy = null;
                    } else {
                        _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
                    }
                    final Float _tmpBearing;
                    if (_cursor.isNull(_cursorIndexOfBearing)) {
                        _tmpBearing = null;
                    } else {
                        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
                    }
                    final Float _tmpSpeed;
                    if (_cursor.isNull(_cursorIndexOfSpeed)) {
                        _tmpSpeed = null;
                    } else {
                        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                    }
                    final LocationDetailsEntity _item_1;
                    // Built from the nine data columns; locationId is set next so
                    // deleteLocationDetailsRecords can match the row.
                    _item_1 = new LocationDetailsEntity(_tmpCorrespondingTriggerId,_tmpLongitude,_tmpLatitude,_tmpHorizontalAccuracy,_tmpTime,_tmpAltitude,_tmpVerticalAccuracy,_tmpBearing,_tmpSpeed);
                    final long _tmpLocationId;
                    _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
                    _item_1.setLocationId(_tmpLocationId);
                    // Appends, so a trigger keeps every location row that refers to it, in the
                    // order the database returns them.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closed in every case.
            _cursor.close();
        }
    }

    /**
     * Returns every trigger notification with its zone, app and device info and its fence and
     * beacon events, each event carrying its location list and app state. The whole read runs in
     * one transaction, so the main query and all related loads see the same data.
     */
    @Override
    public Object getNotificationEntities(
            final Continuation<? super List<NotificationWithRelationships>> $completion) {
        // There is no WHERE clause: every row of notification_event_entity is returned, in the
        // order the database yields.
        final String _sql = "SELECT * FROM notification_event_entity";
        // Acquired from the library's pool with no arguments; it is released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The library cancels this signal if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // true asks the library to run the callable in its transaction context, and the callable
        // also opens a transaction of its own.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<NotificationWithRelationships>>() {
            @Override
            public List<NotificationWithRelationships> call() throws Exception {
                // The transaction spans the main query and every load helper below, and ends in
                // endTransaction whether or not the reads succeed.
                __db.beginTransaction();
                try {
                    // true lets the library copy the rows, since this cursor is walked twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow fails with an exception if the table lacks a
                        // column, instead of reading the wrong one.
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // One map per relation, all keyed by notificationId. Single-valued
                        // relations start with null placeholders; list relations start with empty
                        // lists that the loaders append to.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceExitedWithRelationships>> _collectionFencesExited = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconDetectedWithRelationships>> _collectionBeaconsDetected = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconLostWithRelationships>> _collectionBeaconsLost = new LongSparseArray<>();
                        // First pass: registers each notificationId in all seven maps before any
                        // related row is read.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // The list is created once per id and kept in the map; the loader
                            // appends to this same object.
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_3, _tmpRelation);
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<FenceExitedWithRelationships> _tmpRelation_1 = _collectionFencesExited.get(_tmpKey_4);
                            if (_tmpRelation_1 == null) {
                                _tmpRelation_1 = new ArrayList<FenceExitedWithRelationships>();
                                _collectionFencesExited.put(_tmpKey_4, _tmpRelation_1);
                            }
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconDetectedWithRelationships> _tmpRelation_2 = _collectionBeaconsDetected.get(_tmpKey_5);
                            if (_tmpRelation_2 == null) {
                                _tmpRelation_2 = new ArrayList<BeaconDetectedWithRelationships>();
                                _collectionBeaconsDetected.put(_tmpKey_5, _tmpRelation_2);
                            }
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconLostWithRelationships> _tmpRelation_3 = _collectionBeaconsLost.get(_tmpKey_6);
                            if (_tmpRelation_3 == null) {
                                _tmpRelation_3 = new ArrayList<BeaconLostWithRelationships>();
                                _collectionBeaconsLost.put(_tmpKey_6, _tmpRelation_3);
                            }
                        }
                        // Rewinds to before the first row so the second pass starts from the
                        // beginning.
                        _cursor.moveToPosition(-1);
                        // Each loader issues one query per batch of ids rather than one per
                        // notification. The event loaders also fetch locations and app states for
                        // their events.
                        loadZoneInfos(_collectionZoneInfo);
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        loadFenceExitedEventLists(_collectionFencesExited);
                        loadBeaconDetectedEventLists(_collectionBeaconsDetected);
                        loadBeaconLostEventLists(_collectionBeaconsLost);
                        // Capacity is set to the row count, since one result is added per row.
                        final List<NotificationWithRelationships> _result = new ArrayList<NotificationWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NotificationEventEntity _tmpNotificationEvent;
                            // Only a row whose seven columns are all NULL gives a null
                            // notification entity; a result wrapper is added for it all the same.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotificationEvent = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                // The chain UUID, type, install reference and project id are each
                                // decoded from text; NULL passes null to the converter.
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final NotificationType _tmpType;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp_1);
                                final UUID _tmpInstallRef;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_2);
                                final UUID _tmpProjectId;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_3);
                                final int _tmpRetryCount;
                                // retryCount is read as a primitive int.
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_4);
                                // The constructor takes the data fields; notificationId is set
                                // separately so later updates and deletes can find the row.
                                _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotificationEvent.setNotificationId(_tmpNotificationId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_7;
                            _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when the notification has no zone_info row; app and device info
                            // below follow the same rule.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_7);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_8;
                            _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_8);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_9;
                            _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_9);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_10;
                            _tmpKey_10 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_10);
                            // Every id was given a list in the first pass, so this fallback only
                            // covers a key missing from the map.
                            if (_tmpFencesEnteredCollection == null) {
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            ArrayList<FenceExitedWithRelationships> _tmpFencesExitedCollection;
                            final long _tmpKey_11;
                            _tmpKey_11 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExitedCollection = _collectionFencesExited.get(_tmpKey_11);
                            if (_tmpFencesExitedCollection == null) {
                                _tmpFencesExitedCollection = new ArrayList<FenceExitedWithRelationships>();
                            }
                            ArrayList<BeaconDetectedWithRelationships> _tmpBeaconsDetectedCollection;
                            final long _tmpKey_12;
                            _tmpKey_12 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsDetectedCollection = _collectionBeaconsDetected.get(_tmpKey_12);
                            if (_tmpBeaconsDetectedCollection == null) {
                                _tmpBeaconsDetectedCollection = new ArrayList<BeaconDetectedWithRelationships>();
                            }
                            ArrayList<BeaconLostWithRelationships> _tmpBeaconsLostCollection;
                            final long _tmpKey_13;
                            _tmpKey_13 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsLostCollection = _collectionBeaconsLost.get(_tmpKey_13);
                            if (_tmpBeaconsLostCollection == null) {
                                _tmpBeaconsLostCollection = new ArrayList<BeaconLostWithRelationships>();
                            }
                            final NotificationWithRelationships _item;
                            // The lists are handed over as the same objects the loaders filled.
                            _item = new NotificationWithRelationships(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEnteredCollection,_tmpFencesExitedCollection,_tmpBeaconsDetectedCollection,_tmpBeaconsLostCollection);
                            _result.add(_item);
                        }
                        // Marks the read as successful before returning, so endTransaction commits
                        // instead of rolling back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Runs whether or not assembly succeeded. release returns the query object
                        // to the pool, so it must not be used after this.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // Ends the transaction in every case, including when an exception escapes.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every pending beacon with its zone info and its beacon-detected event. zone_info and
     * event_beacon_detected rows are matched where their correspondingNotificationId equals the
     * pending row's eventId, all within one transaction.
     */
    @Override
    public Object getPendingBeaconRecords(
            final Continuation<? super List<PendingBeaconWithRelationships>> $completion) {
        // There is no filter: every pending_beacon row is read.
        final String _sql = "SELECT * FROM pending_beacon";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context, with a cancellation signal tied to the
        // calling coroutine.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<PendingBeaconWithRelationships>>() {
            @Override
            public List<PendingBeaconWithRelationships> call() throws Exception {
                // One transaction covers the pending query and both related loads.
                __db.beginTransaction();
                try {
                    // true lets the library copy the rows, as the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // Each column index is looked up by name and throws if the column is
                        // missing.
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        // Both relations are single-valued and keyed by eventId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<BeaconDetectedWithRelationships> _collectionBeaconsDetected = new LongSparseArray<>();
                        // First pass: puts each eventId into both maps with a null placeholder.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionBeaconsDetected.put(_tmpKey_1, null);
                        }
                        // Rewinds before the second pass.
                        _cursor.moveToPosition(-1);
                        // Zone info is loaded first, then beacon events with their own nested
                        // locations and app states.
                        loadZoneInfos(_collectionZoneInfo);
                        loadBeaconDetectedEvents(_collectionBeaconsDetected);
                        // One result per pending row, so capacity is the row count.
                        final List<PendingBeaconWithRelationships> _result = new ArrayList<PendingBeaconWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PendingBeaconEntity _tmpPendingBeacon;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingBeacon = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                // The chain UUID is decoded from its stored text.
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial text is decoded back into an ISpatialObject by its
                                // converter.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                // Built from all three columns, including eventId.
                                _tmpPendingBeacon = new PendingBeaconEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no zone_info row carries this eventId.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final BeaconDetectedWithRelationships _tmpBeaconDetected;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no beacon-detected row carries this eventId as its
                            // correspondingNotificationId.
                            _tmpBeaconDetected = _collectionBeaconsDetected.get(_tmpKey_3);
                            final PendingBeaconWithRelationships _item;
                            _item = new PendingBeaconWithRelationships(_tmpPendingBeacon,_tmpZoneInfo,_tmpBeaconDetected);
                            _result.add(_item);
                        }
                        // Marks success so the transaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and returns the query to the pool whether or not the
                        // read succeeded.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every pending fence with its zone info and the list of fence-entered events tied to
     * it. Related rows are matched where their correspondingNotificationId equals the pending
     * row's eventId, within one transaction.
     */
    @Override
    public Object getPendingFenceRecords(
            final Continuation<? super List<PendingFenceWithRelationships>> $completion) {
        // Reads every pending_fence row.
        final String _sql = "SELECT * FROM pending_fence";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<PendingFenceWithRelationships>>() {
            @Override
            public List<PendingFenceWithRelationships> call() throws Exception {
                // One transaction covers the pending query and both related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, as the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        // Zone info is single-valued; fence-entered events form a list per
                        // eventId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            // The fence-entered relation is a list, so each eventId gets an empty
                            // list that the loader appends to.
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_1);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_1, _tmpRelation);
                            }
                        }
                        // Rewinds before the second pass.
                        _cursor.moveToPosition(-1);
                        loadZoneInfos(_collectionZoneInfo);
                        // Fills the lists with fence-entered events whose
                        // correspondingNotificationId equals each eventId, each with its locations
                        // and app state.
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        // One result per pending row.
                        final List<PendingFenceWithRelationships> _result = new ArrayList<PendingFenceWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PendingFenceEntity _tmpPendingFence;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingFence = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial object is rebuilt from its stored text.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no zone_info row matches this eventId.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpFencesEnteredCollection == null) {
                                // A fresh empty list covers an eventId missing from the map.
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            final PendingFenceWithRelationships _item;
                            // Wraps the pending fence with its zone and fence-entered list.
                            _item = new PendingFenceWithRelationships(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEnteredCollection);
                            _result.add(_item);
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query in every case.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // Ends the transaction whether or not the read succeeded.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the pending beacon whose triggerChainId equals the given string, with its zone info
     * and beacon-detected event, or null when none matches. The string is compared with the stored
     * UUID text exactly.
     */
    @Override
    public Object getPendingBeaconByChainId(final String chainId,
            final Continuation<? super PendingBeaconWithRelationships> $completion) {
        // An equality match on triggerChainId.
        final String _sql = "SELECT * FROM pending_beacon WHERE triggerChainId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null chainId binds NULL. Because NULL = NULL is not true in SQL, it matches no row and
        // the result is null.
        if (chainId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chainId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PendingBeaconWithRelationships>() {
            @Override
            public PendingBeaconWithRelationships call() throws Exception {
                // One transaction covers the lookup and both related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        // Both relations are single-valued and keyed by eventId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<BeaconDetectedWithRelationships> _collectionBeaconsDetected = new LongSparseArray<>();
                        // Every matching row is collected for the related loads, though only the
                        // first becomes the result.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionBeaconsDetected.put(_tmpKey_1, null);
                        }
                        // Rewinds before reading the first row again.
                        _cursor.moveToPosition(-1);
                        // Loads zone info and beacon events for all collected eventIds.
                        loadZoneInfos(_collectionZoneInfo);
                        loadBeaconDetectedEvents(_collectionBeaconsDetected);
                        final PendingBeaconWithRelationships _result;
                        // Only the first row builds the result, and any further rows with the same
                        // chain id are ignored. No row gives null.
                        if (_cursor.moveToFirst()) {
                            final PendingBeaconEntity _tmpPendingBeacon;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingBeacon = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial object is rebuilt from its stored text.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                _tmpPendingBeacon = new PendingBeaconEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no zone_info row matches this eventId.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final BeaconDetectedWithRelationships _tmpBeaconDetected;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no beacon-detected row refers to this eventId.
                            _tmpBeaconDetected = _collectionBeaconsDetected.get(_tmpKey_3);
                            _result = new PendingBeaconWithRelationships(_tmpPendingBeacon,_tmpZoneInfo,_tmpBeaconDetected);
                        } else {
                            _result = null;
                        }
                        // Marks success so endTransaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and returns the query to the pool.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Looks up one notification row by chain id and type, without related records. It returns null
     * when none matches.
     */
    @Override
    public Object getTriggerNotificationByChainId(final UUID triggerChainId,
            final NotificationType notificationType,
            final Continuation<? super NotificationEventEntity> $completion) {
        // Both conditions must hold, so the same chain can have one row per notification type.
        final String _sql = "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Both parameters are bound through the same converters the insert adapter used, so the
        // text compared equals the text stored.
        final String _tmp = __uuidConverter.fromUuid(triggerChainId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The second placeholder takes the type.
        _argIndex = 2;
        final String _tmp_1 = __notificationTypeConverter.fromNotificationType(notificationType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a single query with no related loads, so it runs outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NotificationEventEntity>() {
            @Override
            public NotificationEventEntity call() throws Exception {
                // Read once, so no copy is requested.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are found by name and throw if a column is missing.
                    final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                    final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                    final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                    final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final NotificationEventEntity _result;
                    // Only the first matching row is used; others are ignored.
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpTriggerChainId;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfTriggerChainId);
                        }
                        // Each UUID column is decoded from its stored text; NULL passes null.
                        _tmpTriggerChainId = __uuidConverter.toUuid(_tmp_2);
                        final NotificationType _tmpType;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfNotificationType);
                        }
                        _tmpType = __notificationTypeConverter.toNotificationType(_tmp_3);
                        final UUID _tmpInstallRef;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfInstallRef);
                        }
                        _tmpInstallRef = __uuidConverter.toUuid(_tmp_4);
                        final UUID _tmpProjectId;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfProjectId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfProjectId);
                        }
                        _tmpProjectId = __uuidConverter.toUuid(_tmp_5);
                        final int _tmpRetryCount;
                        // retryCount is read as a primitive int.
                        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                        final Instant _tmpSubmissionTime;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                        }
                        _tmpSubmissionTime = __instantConverter.toInstant(_tmp_6);
                        // notificationId is set after construction so updateTriggerNotification
                        // and deleteTriggerNotification can match the row.
                        _result = new NotificationEventEntity(_tmpTriggerChainId,_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                        final long _tmpNotificationId;
                        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                        _result.setNotificationId(_tmpNotificationId);
                    } else {
                        _result = null;
                    }
                    // There is no transaction to close; the finally block closes the cursor and
                    // releases the query.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Looks up one lifecycle notification row by lifecycleId, without related records, and returns
     * null when none matches.
     */
    @Override
    public Object getLifecycleNotificationById(final UUID lifecycleId,
            final Continuation<? super LifecycleNotificationEventEntity> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The UUID is bound as the converter's text, matching what the insert adapter stored.
        final String _tmp = __uuidConverter.fromUuid(lifecycleId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A single query with no related loads, so no transaction is needed.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LifecycleNotificationEventEntity>() {
            @Override
            public LifecycleNotificationEventEntity call() throws Exception {
                // Read once, so no copy is requested.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                    final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                    final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                    final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final LifecycleNotificationEventEntity _result;
                    // Only the first matching row is used.
                    if (_cursor.moveToFirst()) {
                        final NotificationType _tmpType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                        }
                        // The type is decoded from its stored text.
                        _tmpType = __notificationTypeConverter.toNotificationType(_tmp_1);
                        final UUID _tmpInstallRef;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                        }
                        _tmpInstallRef = __uuidConverter.toUuid(_tmp_2);
                        final UUID _tmpProjectId;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfProjectId)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                        }
                        _tmpProjectId = __uuidConverter.toUuid(_tmp_3);
                        final int _tmpRetryCount;
                        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                        final Instant _tmpSubmissionTime;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                        }
                        _tmpSubmissionTime = __instantConverter.toInstant(_tmp_4);
                        final UUID _tmpLifecycleId;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLifecycleId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfLifecycleId);
                        }
                        _tmpLifecycleId = __uuidConverter.toUuid(_tmp_5);
                        // Built from the six data columns; notificationId is set next for later
                        // updates and deletes.
                        _result = new LifecycleNotificationEventEntity(_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                        final long _tmpNotificationId;
                        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                        _result.setNotificationId(_tmpNotificationId);
                    } else {
                        _result = null;
                    }
                    // The cursor is closed and the query released in finally.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns beacon-detected events whose eventTime is strictly before the given instant, each
     * with its location list and app state, all read in one transaction.
     */
    @Override
    public Object getBeaconDetectedRecordsBefore(final Instant age,
            final Continuation<? super List<BeaconDetectedWithRelationships>> $completion) {
        final String _sql = "SELECT * FROM event_beacon_detected WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The instant is bound as the converter's Long, so the comparison is numeric against the
        // stored eventTime. If the converter returns null, NULL is bound; eventTime < NULL is
        // never true, so the list comes back empty.
        final Long _tmp = __instantConverter.fromInstant(age);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeaconDetectedWithRelationships>>() {
            @Override
            public List<BeaconDetectedWithRelationships> call() throws Exception {
                // One transaction covers the event query and the nested loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfBeaconId = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconId");
                        final int _cursorIndexOfBeaconName = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconName");
                        final int _cursorIndexOfProximity = CursorUtil.getColumnIndexOrThrow(_cursor, "proximity");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        // Both relation maps are keyed by triggerId, the value location and
                        // app_state rows refer to.
                        final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
                        // First pass: collects every triggerId with an empty location list and a
                        // null app state.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<LocationDetailsEntity>();
                                _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                            }
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _collectionAppState.put(_tmpKey_1, null);
                        }
                        // Rewinds before building results.
                        _cursor.moveToPosition(-1);
                        // Loads locations and app states for all events in bulk.
                        loadLocations(_collectionLocationDetails);
                        loadAppStates(_collectionAppState);
                        // One result per event row.
                        final List<BeaconDetectedWithRelationships> _result = new ArrayList<BeaconDetectedWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final BeaconDetectedEntity _tmpBeaconDetected;
                            // All seven columns NULL gives a null entity, still wrapped.
                            if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfBeaconId) && _cursor.isNull(_cursorIndexOfBeaconName) && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId)) {
                                _tmpBeaconDetected = null;
                            } else {
                                final long _tmpCorrespondingNotificationId;
                                _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                                final UUID _tmpBeaconId;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfBeaconId)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfBeaconId);
                                }
                                _tmpBeaconId = __uuidConverter.toUuid(_tmp_1);
                                final String _tmpBeaconName;
                                if (_cursor.isNull(_cursorIndexOfBeaconName)) {
                                    _tmpBeaconName = null;
                                } else {
                                    _tmpBeaconName = _cursor.getString(_cursorIndexOfBeaconName);
                                }
                                final Proximity _tmpProximity;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfProximity)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfProximity);
                                }
                                _tmpProximity = __proximityConverter.toProximity(_tmp_2);
                                final Instant _tmpEventTime;
                                final Long _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getLong(_cursorIndexOfEventTime);
                                }
                                _tmpEventTime = __instantConverter.toInstant(_tmp_3);
                                final String _tmpLocalEventTime;
                                if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                                    _tmpLocalEventTime = null;
                                } else {
                                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                                }
                                final long _tmpTriggerId;
                                _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                                // Built from all seven columns.
                                _tmpBeaconDetected = new BeaconDetectedEntity(_tmpCorrespondingNotificationId,_tmpBeaconId,_tmpBeaconName,_tmpProximity,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            }
                            ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                            if (_tmpLocationDetails == null) {
                                // A fresh list covers a trigger id missing from the location map.
                                _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                            }
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                            // null when no app_state row refers to this trigger id.
                            _tmpAppState = _collectionAppState.get(_tmpKey_3);
                            final BeaconDetectedWithRelationships _item;
                            _item = new BeaconDetectedWithRelationships(_tmpBeaconDetected,_tmpLocationDetails,_tmpAppState);
                            _result.add(_item);
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query in every case.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * A blocking read on the caller's thread. It returns fence-exited events with eventTime
     * strictly before the given instant, each with its location list and app state, inside one
     * transaction.
     */
    @Override
    public List<FenceExitedWithRelationships> getEntriesBefore(final Instant age) {
        final String _sql = "SELECT * FROM event_fence_exited WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The instant becomes the converter's Long. A null from the converter binds NULL and
        // yields an empty list.
        final Long _tmp = __instantConverter.fromInstant(age);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The library check stops a blocking call made from a context tied to a suspending
        // transaction it does not hold.
        __db.assertNotSuspendingTransaction();
        // The transaction spans the event query and both nested loads.
        __db.beginTransaction();
        try {
            // true allows a copy of the rows, as the cursor is walked twice.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
                final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceName");
                final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                final int _cursorIndexOfDistanceRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceRequired");
                final int _cursorIndexOfDwellTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellTime");
                final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                // Relation maps keyed by triggerId.
                final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
                final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
                // First pass: records each triggerId for the bulk nested loads.
                while (_cursor.moveToNext()) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                    ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<LocationDetailsEntity>();
                        _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                    }
                    final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _collectionAppState.put(_tmpKey_1, null);
                }
                // Rewinds before building results.
                _cursor.moveToPosition(-1);
                // Loads locations and app states for every event at once.
                loadLocations(_collectionLocationDetails);
                loadAppStates(_collectionAppState);
                // One result per event row.
                final List<FenceExitedWithRelationships> _result = new ArrayList<FenceExitedWithRelationships>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final FenceExitedEntity _tmpFenceExited;
                    // Nine NULL columns give a null entity, still wrapped.
                    if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfFenceId) && _cursor.isNull(_cursorIndexOfFenceName) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDistanceRequired) && _cursor.isNull(_cursorIndexOfDwellTime) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId)) {
                        _tmpFenceExited = null;
                    } else {
                        final long _tmpCorrespondingNotificationId;
                        _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                        final UUID _tmpFenceId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFenceId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFenceId);
                        }
                        _tmpFenceId = __uuidConverter.toUuid(_tmp_1);
                        final String _tmpFenceName;
                        if (_cursor.isNull(_cursorIndexOfFenceName)) {
                            _tmpFenceName = null;
                        } else {
                            _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                        }
                        final double _tmpDistance;
                        // Distance values and dwellTime are read as primitives.
                        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                        final double _tmpDistanceRequired;
                        _tmpDistanceRequired = _cursor.getDouble(_cursorIndexOfDistanceRequired);
                        final long _tmpDwellTime;
                        _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                        final Instant _tmpEventTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                        final String _tmpLocalEventTime;
                        if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                            _tmpLocalEventTime = null;
                        } else {
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                        }
                        final long _tmpTriggerId;
                        _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                        // Built from all nine columns.
                        _tmpFenceExited = new FenceExitedEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpDistance,_tmpDistanceRequired,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    }
                    ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                    if (_tmpLocationDetails == null) {
                        // A fresh list covers a trigger id missing from the location map.
                        _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                    }
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    // null when no app_state row refers to this trigger id.
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    final FenceExitedWithRelationships _item_1;
                    _item_1 = new FenceExitedWithRelationships(_tmpFenceExited,_tmpLocationDetails,_tmpAppState);
                    _result.add(_item_1);
                }
                // Marks success so the transaction commits.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Closes the cursor and returns the query to the pool.
                _cursor.close();
                _statement.release();
            }
        } finally {
            // The transaction ends even when an exception escapes.
            __db.endTransaction();
        }
    }

    /**
     * A blocking insert of one app_state row in its own transaction. A constraint conflict raises
     * an exception, setTransactionSuccessful is skipped, and nothing is committed.
     */
    @Override
    public void insertEventState(final AppStateEntity eventState) {
        // The same library check as the blocking read guards against use from a suspending
        // transaction's context.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppStateEntity.insert(eventState);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns one notification by notificationId with everything getNotificationEntities attaches,
     * or null when no row has that id.
     */
    @Override
    public Object getNotificationRecord(final long notificationId,
            final Continuation<? super NotificationWithRelationships> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity WHERE notificationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound as a long.
        _statement.bindLong(_argIndex, notificationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<NotificationWithRelationships>() {
            @Override
            public NotificationWithRelationships call() throws Exception {
                // One transaction covers the lookup and all seven relation loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // Seven relation maps, all keyed by notificationId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceExitedWithRelationships>> _collectionFencesExited = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconDetectedWithRelationships>> _collectionBeaconsDetected = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconLostWithRelationships>> _collectionBeaconsLost = new LongSparseArray<>();
                        // Even for one row the same bulk loaders are used, each with a single key.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // List relations get an empty list per id that the loaders append to.
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_3, _tmpRelation);
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<FenceExitedWithRelationships> _tmpRelation_1 = _collectionFencesExited.get(_tmpKey_4);
                            if (_tmpRelation_1 == null) {
                                _tmpRelation_1 = new ArrayList<FenceExitedWithRelationships>();
                                _collectionFencesExited.put(_tmpKey_4, _tmpRelation_1);
                            }
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconDetectedWithRelationships> _tmpRelation_2 = _collectionBeaconsDetected.get(_tmpKey_5);
                            if (_tmpRelation_2 == null) {
                                _tmpRelation_2 = new ArrayList<BeaconDetectedWithRelationships>();
                                _collectionBeaconsDetected.put(_tmpKey_5, _tmpRelation_2);
                            }
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconLostWithRelationships> _tmpRelation_3 = _collectionBeaconsLost.get(_tmpKey_6);
                            if (_tmpRelation_3 == null) {
                                _tmpRelation_3 = new ArrayList<BeaconLostWithRelationships>();
                                _collectionBeaconsLost.put(_tmpKey_6, _tmpRelation_3);
                            }
                        }
                        // Rewinds before reading the row again.
                        _cursor.moveToPosition(-1);
                        // Related records are loaded in the same order as in
                        // getNotificationEntities.
                        loadZoneInfos(_collectionZoneInfo);
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        loadFenceExitedEventLists(_collectionFencesExited);
                        loadBeaconDetectedEventLists(_collectionBeaconsDetected);
                        loadBeaconLostEventLists(_collectionBeaconsLost);
                        final NotificationWithRelationships _result;
                        // Only the first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final NotificationEventEntity _tmpNotificationEvent;
                            // All seven columns NULL gives a null notification entity inside a
                            // non-null wrapper.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotificationEvent = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final NotificationType _tmpType;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp_1);
                                final UUID _tmpInstallRef;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_2);
                                final UUID _tmpProjectId;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_3);
                                final int _tmpRetryCount;
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_4);
                                // Built from the data columns; notificationId is set separately.
                                _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotificationEvent.setNotificationId(_tmpNotificationId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_7;
                            _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when the notification has no zone_info row.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_7);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_8;
                            _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_8);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_9;
                            _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_9);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_10;
                            _tmpKey_10 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_10);
                            if (_tmpFencesEnteredCollection == null) {
                                // A fresh list covers an id missing from the map.
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            ArrayList<FenceExitedWithRelationships> _tmpFencesExitedCollection;
                            final long _tmpKey_11;
                            _tmpKey_11 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExitedCollection = _collectionFencesExited.get(_tmpKey_11);
                            if (_tmpFencesExitedCollection == null) {
                                _tmpFencesExitedCollection = new ArrayList<FenceExitedWithRelationships>();
                            }
                            ArrayList<BeaconDetectedWithRelationships> _tmpBeaconsDetectedCollection;
                            final long _tmpKey_12;
                            _tmpKey_12 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsDetectedCollection = _collectionBeaconsDetected.get(_tmpKey_12);
                            if (_tmpBeaconsDetectedCollection == null) {
                                _tmpBeaconsDetectedCollection = new ArrayList<BeaconDetectedWithRelationships>();
                            }
                            ArrayList<BeaconLostWithRelationships> _tmpBeaconsLostCollection;
                            final long _tmpKey_13;
                            _tmpKey_13 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsLostCollection = _collectionBeaconsLost.get(_tmpKey_13);
                            if (_tmpBeaconsLostCollection == null) {
                                _tmpBeaconsLostCollection = new ArrayList<BeaconLostWithRelationships>();
                            }
                            // Wraps the notification with all seven relations.
                            _result = new NotificationWithRelationships(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEnteredCollection,_tmpFencesExitedCollection,_tmpBeaconsDetectedCollection,_tmpBeaconsLostCollection);
                        } else {
                            _result = null;
                        }
                        // Marks success so endTransaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query in every case.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the pending fence whose triggerChainId equals the given string, with its zone info
     * and fence-entered events, or null. The string must match the stored UUID text exactly.
     */
    @Override
    public Object getPendingFenceByChainId(final String chainId,
            final Continuation<? super PendingFenceWithRelationships> $completion) {
        final String _sql = "SELECT * FROM pending_fence WHERE triggerChainId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null chainId binds NULL, which matches no row, so the result is null.
        if (chainId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chainId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PendingFenceWithRelationships>() {
            @Override
            public PendingFenceWithRelationships call() throws Exception {
                // One transaction covers the lookup and both related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        // Zone info is single-valued; fence-entered events are a list per eventId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        // Every matching row is collected for the related loads, though only the
                        // first becomes the result.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_1);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_1, _tmpRelation);
                            }
                        }
                        // Rewinds before reading the first row.
                        _cursor.moveToPosition(-1);
                        // Loads zone info and fence-entered events for the collected eventIds.
                        loadZoneInfos(_collectionZoneInfo);
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        final PendingFenceWithRelationships _result;
                        // The first row only; later rows with the same chain id are ignored.
                        if (_cursor.moveToFirst()) {
                            final PendingFenceEntity _tmpPendingFence;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingFence = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial object is rebuilt from its stored text.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no zone_info row matches this eventId.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpFencesEnteredCollection == null) {
                                // A fresh empty list covers an eventId missing from the map.
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            _result = new PendingFenceWithRelationships(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEnteredCollection);
                        } else {
                            _result = null;
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and returns the query to the pool.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Looks up a notification by chain id and type with all its related records, or returns null.
     * If several rows match, related records are loaded for all of them but only the first is
     * returned.
     */
    @Override
    public Object getNotificationRecordByChainId(final UUID triggerChainId,
            final NotificationType notificationType,
            final Continuation<? super NotificationWithRelationships> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Both values go through the same converters the insert adapter used, so the compared text
        // matches the stored text.
        final String _tmp = __uuidConverter.fromUuid(triggerChainId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The type fills the second placeholder.
        _argIndex = 2;
        final String _tmp_1 = __notificationTypeConverter.fromNotificationType(notificationType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<NotificationWithRelationships>() {
            @Override
            public NotificationWithRelationships call() throws Exception {
                // One transaction spans the lookup and all relation loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, as the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // Seven relation maps, keyed by notificationId.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceExitedWithRelationships>> _collectionFencesExited = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconDetectedWithRelationships>> _collectionBeaconsDetected = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<BeaconLostWithRelationships>> _collectionBeaconsLost = new LongSparseArray<>();
                        // First pass: registers each matching notificationId in all seven maps.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_3, _tmpRelation);
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<FenceExitedWithRelationships> _tmpRelation_1 = _collectionFencesExited.get(_tmpKey_4);
                            if (_tmpRelation_1 == null) {
                                _tmpRelation_1 = new ArrayList<FenceExitedWithRelationships>();
                                _collectionFencesExited.put(_tmpKey_4, _tmpRelation_1);
                            }
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconDetectedWithRelationships> _tmpRelation_2 = _collectionBeaconsDetected.get(_tmpKey_5);
                            if (_tmpRelation_2 == null) {
                                _tmpRelation_2 = new ArrayList<BeaconDetectedWithRelationships>();
                                _collectionBeaconsDetected.put(_tmpKey_5, _tmpRelation_2);
                            }
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            ArrayList<BeaconLostWithRelationships> _tmpRelation_3 = _collectionBeaconsLost.get(_tmpKey_6);
                            if (_tmpRelation_3 == null) {
                                _tmpRelation_3 = new ArrayList<BeaconLostWithRelationships>();
                                _collectionBeaconsLost.put(_tmpKey_6, _tmpRelation_3);
                            }
                        }
                        // Rewinds before building the result.
                        _cursor.moveToPosition(-1);
                        // Bulk loads for zone, app and device info and the four event lists.
                        loadZoneInfos(_collectionZoneInfo);
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        loadFenceExitedEventLists(_collectionFencesExited);
                        loadBeaconDetectedEventLists(_collectionBeaconsDetected);
                        loadBeaconLostEventLists(_collectionBeaconsLost);
                        final NotificationWithRelationships _result;
                        // The first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final NotificationEventEntity _tmpNotificationEvent;
                            // An all-NULL row gives a null entity inside a non-null wrapper.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotificationEvent = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp_2);
                                final NotificationType _tmpType;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp_3);
                                final UUID _tmpInstallRef;
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_4);
                                final UUID _tmpProjectId;
                                final String _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_5);
                                final int _tmpRetryCount;
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_6;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_6);
                                // Built from the data columns; notificationId is set separately.
                                _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotificationEvent.setNotificationId(_tmpNotificationId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_7;
                            _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when there is no zone_info row for the notification.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_7);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_8;
                            _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_8);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_9;
                            _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_9);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_10;
                            _tmpKey_10 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_10);
                            // A fresh list covers an id missing from the map.
                            if (_tmpFencesEnteredCollection == null) {
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            ArrayList<FenceExitedWithRelationships> _tmpFencesExitedCollection;
                            final long _tmpKey_11;
                            _tmpKey_11 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExitedCollection = _collectionFencesExited.get(_tmpKey_11);
                            if (_tmpFencesExitedCollection == null) {
                                _tmpFencesExitedCollection = new ArrayList<FenceExitedWithRelationships>();
                            }
                            ArrayList<BeaconDetectedWithRelationships> _tmpBeaconsDetectedCollection;
                            final long _tmpKey_12;
                            _tmpKey_12 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsDetectedCollection = _collectionBeaconsDetected.get(_tmpKey_12);
                            if (_tmpBeaconsDetectedCollection == null) {
                                _tmpBeaconsDetectedCollection = new ArrayList<BeaconDetectedWithRelationships>();
                            }
                            ArrayList<BeaconLostWithRelationships> _tmpBeaconsLostCollection;
                            final long _tmpKey_13;
                            _tmpKey_13 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpBeaconsLostCollection = _collectionBeaconsLost.get(_tmpKey_13);
                            if (_tmpBeaconsLostCollection == null) {
                                _tmpBeaconsLostCollection = new ArrayList<BeaconLostWithRelationships>();
                            }
                            // Wraps the notification with all seven relations.
                            _result = new NotificationWithRelationships(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEnteredCollection,_tmpFencesExitedCollection,_tmpBeaconsDetectedCollection,_tmpBeaconsLostCollection);
                        } else {
                            _result = null;
                        }
                        // Marks success so the transaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the lifecycle notification with the given lifecycleId, with its app info, device
     * info and lifecycle event, or null when none matches.
     */
    @Override
    public Object getLifecycleNotificationRecord(final UUID lifecycleId,
            final Continuation<? super LifecycleNotificationWithRelationships> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The UUID is bound as the converter's text, matching the stored form.
        final String _tmp = __uuidConverter.fromUuid(lifecycleId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<LifecycleNotificationWithRelationships>() {
            @Override
            public LifecycleNotificationWithRelationships call() throws Exception {
                // One transaction covers the lookup and the three related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // Three single-valued relations, all keyed by notificationId.
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<LifecycleEventWithRelationships> _collectionLifecycleEvents = new LongSparseArray<>();
                        // First pass: registers each matching notificationId with null
                        // placeholders.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionLifecycleEvents.put(_tmpKey_2, null);
                        }
                        // Rewinds before reading the first row.
                        _cursor.moveToPosition(-1);
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        // loadLifecycleEvents matches event_lifecycle rows whose
                        // correspondingNotificationId equals the notification id, and nests each
                        // event's app state.
                        loadLifecycleEvents(_collectionLifecycleEvents);
                        final LifecycleNotificationWithRelationships _result;
                        // Only the first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final LifecycleNotificationEventEntity _tmpNotification;
                            // An all-NULL row gives a null entity inside a non-null wrapper.
                            if (_cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfLifecycleId) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotification = null;
                            } else {
                                final NotificationType _tmpType;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp_1);
                                final UUID _tmpInstallRef;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_2);
                                final UUID _tmpProjectId;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_3);
                                final int _tmpRetryCount;
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_4);
                                final UUID _tmpLifecycleId;
                                final String _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfLifecycleId)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getString(_cursorIndexOfLifecycleId);
                                }
                                _tmpLifecycleId = __uuidConverter.toUuid(_tmp_5);
                                // Built from the six data columns; notificationId is set next.
                                _tmpNotification = new LifecycleNotificationEventEntity(_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotification.setNotificationId(_tmpNotificationId);
                            }
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when no app_info row refers to this notification.
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4;
                            _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventWithRelationships _tmpLifecycleEvent;
                            final long _tmpKey_5;
                            _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when no lifecycle event refers to this notification.
                            _tmpLifecycleEvent = _collectionLifecycleEvents.get(_tmpKey_5);
                            _result = new LifecycleNotificationWithRelationships(_tmpNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvent);
                        } else {
                            _result = null;
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Reads event_beacon_lost and returns beacon-lost events with eventTime strictly before the
     * given instant, each with its location list and app state, in one transaction.
     */
    @Override
    public Object getFenceRecordsBefore(final Instant age,
            final Continuation<? super List<BeaconLostWithRelationships>> $completion) {
        final String _sql = "SELECT * FROM event_beacon_lost WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The instant is bound as the converter's Long; a null from the converter binds NULL and
        // yields an empty list.
        final Long _tmp = __instantConverter.fromInstant(age);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeaconLostWithRelationships>>() {
            @Override
            public List<BeaconLostWithRelationships> call() throws Exception {
                // One transaction covers the event query and the nested loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfBeaconId = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconId");
                        final int _cursorIndexOfBeaconName = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconName");
                        final int _cursorIndexOfProximity = CursorUtil.getColumnIndexOrThrow(_cursor, "proximity");
                        final int _cursorIndexOfDwellTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellTime");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        // Relation maps keyed by triggerId.
                        final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
                        // First pass: gathers each triggerId for bulk loading.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<LocationDetailsEntity>();
                                _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                            }
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _collectionAppState.put(_tmpKey_1, null);
                        }
                        // Rewinds before building results.
                        _cursor.moveToPosition(-1);
                        // Loads locations and app states for every event.
                        loadLocations(_collectionLocationDetails);
                        loadAppStates(_collectionAppState);
                        // One result per event row.
                        final List<BeaconLostWithRelationships> _result = new ArrayList<BeaconLostWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final BeaconLostEntity _tmpBeaconLost;
                            // Eight NULL columns give a null entity, still wrapped.
                            if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfBeaconId) && _cursor.isNull(_cursorIndexOfBeaconName) && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfDwellTime) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId)) {
                                _tmpBeaconLost = null;
                            } else {
                                final long _tmpCorrespondingNotificationId;
                                _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                                final UUID _tmpBeaconId;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfBeaconId)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfBeaconId);
                                }
                                _tmpBeaconId = __uuidConverter.toUuid(_tmp_1);
                                final String _tmpBeaconName;
                                if (_cursor.isNull(_cursorIndexOfBeaconName)) {
                                    _tmpBeaconName = null;
                                } else {
                                    _tmpBeaconName = _cursor.getString(_cursorIndexOfBeaconName);
                                }
                                final Proximity _tmpProximity;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfProximity)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfProximity);
                                }
                                _tmpProximity = __proximityConverter.toProximity(_tmp_2);
                                final long _tmpDwellTime;
                                // dwellTime is read as a primitive long.
                                _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                                final Instant _tmpEventTime;
                                final Long _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getLong(_cursorIndexOfEventTime);
                                }
                                _tmpEventTime = __instantConverter.toInstant(_tmp_3);
                                final String _tmpLocalEventTime;
                                if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                                    _tmpLocalEventTime = null;
                                } else {
                                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                                }
                                final long _tmpTriggerId;
                                _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                                // Built from all eight columns.
                                _tmpBeaconLost = new BeaconLostEntity(_tmpCorrespondingNotificationId,_tmpBeaconId,_tmpBeaconName,_tmpProximity,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            }
                            ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                            if (_tmpLocationDetails == null) {
                                // A fresh list covers a trigger id missing from the location map.
                                _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                            }
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                            // null when no app_state row refers to this trigger id.
                            _tmpAppState = _collectionAppState.get(_tmpKey_3);
                            final BeaconLostWithRelationships _item;
                            _item = new BeaconLostWithRelationships(_tmpBeaconLost,_tmpLocationDetails,_tmpAppState);
                            _result.add(_item);
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the lifecycle notification with the given notificationId, with app info, device info
     * and lifecycle event, or null when none matches.
     */
    @Override
    public Object getLifecycleNotificationRecordById(final long notificationId,
            final Continuation<? super LifecycleNotificationWithRelationships> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE notificationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound as a long.
        _statement.bindLong(_argIndex, notificationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<LifecycleNotificationWithRelationships>() {
            @Override
            public LifecycleNotificationWithRelationships call() throws Exception {
                // One transaction covers the lookup and the three related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<LifecycleEventWithRelationships> _collectionLifecycleEvents = new LongSparseArray<>();
                        // First pass: registers the notificationId in all three relation maps.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionLifecycleEvents.put(_tmpKey_2, null);
                        }
                        // Rewinds before reading the first row.
                        _cursor.moveToPosition(-1);
                        // Loads app info, device info and the lifecycle event with its app state.
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        loadLifecycleEvents(_collectionLifecycleEvents);
                        final LifecycleNotificationWithRelationships _result;
                        // The first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final LifecycleNotificationEventEntity _tmpNotification;
                            // An all-NULL row gives a null entity inside a non-null wrapper.
                            if (_cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfLifecycleId) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotification = null;
                            } else {
                                final NotificationType _tmpType;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp);
                                final UUID _tmpInstallRef;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_1);
                                final UUID _tmpProjectId;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_2);
                                final int _tmpRetryCount;
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_3);
                                final UUID _tmpLifecycleId;
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfLifecycleId)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfLifecycleId);
                                }
                                _tmpLifecycleId = __uuidConverter.toUuid(_tmp_4);
                                // Built from the six data columns; notificationId is set next.
                                _tmpNotification = new LifecycleNotificationEventEntity(_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotification.setNotificationId(_tmpNotificationId);
                            }
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4;
                            _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventWithRelationships _tmpLifecycleEvent;
                            final long _tmpKey_5;
                            _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when no lifecycle event refers to this notification.
                            _tmpLifecycleEvent = _collectionLifecycleEvents.get(_tmpKey_5);
                            _result = new LifecycleNotificationWithRelationships(_tmpNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvent);
                        } else {
                            _result = null;
                        }
                        // Marks success so the transaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the pending beacon with the given eventId, its zone info and its beacon-detected
     * event, or null when no row has that id.
     */
    @Override
    public Object getPendingBeaconRecordById(final long eventId,
            final Continuation<? super PendingBeaconWithRelationships> $completion) {
        final String _sql = "SELECT * FROM pending_beacon WHERE eventId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The eventId is bound as a long.
        _statement.bindLong(_argIndex, eventId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PendingBeaconWithRelationships>() {
            @Override
            public PendingBeaconWithRelationships call() throws Exception {
                // One transaction covers the lookup and both related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<BeaconDetectedWithRelationships> _collectionBeaconsDetected = new LongSparseArray<>();
                        // First pass: puts each eventId into both relation maps.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionBeaconsDetected.put(_tmpKey_1, null);
                        }
                        // Rewinds before reading the first row.
                        _cursor.moveToPosition(-1);
                        // Zone info and beacon events are matched on correspondingNotificationId
                        // equal to this eventId.
                        loadZoneInfos(_collectionZoneInfo);
                        loadBeaconDetectedEvents(_collectionBeaconsDetected);
                        final PendingBeaconWithRelationships _result;
                        // Only the first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final PendingBeaconEntity _tmpPendingBeacon;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingBeacon = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial object is rebuilt from its stored text.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                _tmpPendingBeacon = new PendingBeaconEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final BeaconDetectedWithRelationships _tmpBeaconDetected;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            // null when no beacon-detected row refers to this eventId.
                            _tmpBeaconDetected = _collectionBeaconsDetected.get(_tmpKey_3);
                            _result = new PendingBeaconWithRelationships(_tmpPendingBeacon,_tmpZoneInfo,_tmpBeaconDetected);
                        } else {
                            _result = null;
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the pending fence with the given eventId, its zone info and its fence-entered
     * events, or null when no row has that id.
     */
    @Override
    public Object getPendingFenceRecordById(final long eventId,
            final Continuation<? super PendingFenceWithRelationships> $completion) {
        final String _sql = "SELECT * FROM pending_fence WHERE eventId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The eventId is bound as a long.
        _statement.bindLong(_argIndex, eventId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PendingFenceWithRelationships>() {
            @Override
            public PendingFenceWithRelationships call() throws Exception {
                // One transaction covers the lookup and both related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<FenceEnteredWithRelationships>> _collectionFencesEntered = new LongSparseArray<>();
                        // First pass: registers each eventId for zone info and gives it an empty
                        // fence-entered list.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            ArrayList<FenceEnteredWithRelationships> _tmpRelation = _collectionFencesEntered.get(_tmpKey_1);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<FenceEnteredWithRelationships>();
                                _collectionFencesEntered.put(_tmpKey_1, _tmpRelation);
                            }
                        }
                        // Rewinds before reading the first row.
                        _cursor.moveToPosition(-1);
                        // Related rows are matched on correspondingNotificationId equal to this
                        // eventId.
                        loadZoneInfos(_collectionZoneInfo);
                        loadFenceEnteredEventLists(_collectionFencesEntered);
                        final PendingFenceWithRelationships _result;
                        // Only the first row builds the result; no row gives null.
                        if (_cursor.moveToFirst()) {
                            final PendingFenceEntity _tmpPendingFence;
                            // A null pending entity only when all three columns are NULL.
                            if (_cursor.isNull(_cursorIndexOfTriggerChainId) && _cursor.isNull(_cursorIndexOfSpatialObject) && _cursor.isNull(_cursorIndexOfEventId)) {
                                _tmpPendingFence = null;
                            } else {
                                final UUID _tmpTriggerChainId;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTriggerChainId)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                                }
                                _tmpTriggerChainId = __uuidConverter.toUuid(_tmp);
                                final ISpatialObject _tmpSpatialObject;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfSpatialObject)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                                }
                                // The spatial object is rebuilt from its stored text.
                                _tmpSpatialObject = __spatialObjectConverter.toSpatialObject(_tmp_1);
                                final long _tmpEventId;
                                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                                _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            }
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            ArrayList<FenceEnteredWithRelationships> _tmpFencesEnteredCollection;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEnteredCollection = _collectionFencesEntered.get(_tmpKey_3);
                            if (_tmpFencesEnteredCollection == null) {
                                // A fresh empty list covers an eventId missing from the map.
                                _tmpFencesEnteredCollection = new ArrayList<FenceEnteredWithRelationships>();
                            }
                            _result = new PendingFenceWithRelationships(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEnteredCollection);
                        } else {
                            _result = null;
                        }
                        // Marks success so the transaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns fence-entered events with eventTime strictly before the given instant, each with its
     * location list and app state, in one transaction.
     */
    @Override
    public Object getFenceEnteredRecordsBefore(final Instant age,
            final Continuation<? super List<FenceEnteredWithRelationships>> $completion) {
        final String _sql = "SELECT * FROM event_fence_entered WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The instant becomes the converter's Long; a null from the converter binds NULL and
        // yields an empty list.
        final Long _tmp = __instantConverter.fromInstant(age);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<FenceEnteredWithRelationships>>() {
            @Override
            public List<FenceEnteredWithRelationships> call() throws Exception {
                // One transaction covers the event query and the nested loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
                        final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceName");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        // Relation maps keyed by triggerId.
                        final LongSparseArray<ArrayList<LocationDetailsEntity>> _collectionLocationDetails = new LongSparseArray<>();
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
                        // First pass: gathers each triggerId for bulk loading.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            ArrayList<LocationDetailsEntity> _tmpRelation = _collectionLocationDetails.get(_tmpKey);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<LocationDetailsEntity>();
                                _collectionLocationDetails.put(_tmpKey, _tmpRelation);
                            }
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _collectionAppState.put(_tmpKey_1, null);
                        }
                        // Rewinds before building results.
                        _cursor.moveToPosition(-1);
                        // Loads locations and app states for every event.
                        loadLocations(_collectionLocationDetails);
                        loadAppStates(_collectionAppState);
                        // One result per event row.
                        final List<FenceEnteredWithRelationships> _result = new ArrayList<FenceEnteredWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final FenceEnteredEntity _tmpFenceEntered;
                            // Six NULL columns give a null entity, still wrapped.
                            if (_cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfFenceId) && _cursor.isNull(_cursorIndexOfFenceName) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId)) {
                                _tmpFenceEntered = null;
                            } else {
                                final long _tmpCorrespondingNotificationId;
                                _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                                final UUID _tmpFenceId;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfFenceId)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfFenceId);
                                }
                                _tmpFenceId = __uuidConverter.toUuid(_tmp_1);
                                final String _tmpFenceName;
                                if (_cursor.isNull(_cursorIndexOfFenceName)) {
                                    _tmpFenceName = null;
                                } else {
                                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                                }
                                final Instant _tmpEventTime;
                                final Long _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                                }
                                _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                                final String _tmpLocalEventTime;
                                if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                                    _tmpLocalEventTime = null;
                                } else {
                                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                                }
                                final long _tmpTriggerId;
                                _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                                // Built from all six columns.
                                _tmpFenceEntered = new FenceEnteredEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            }
                            ArrayList<LocationDetailsEntity> _tmpLocationDetails;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpLocationDetails = _collectionLocationDetails.get(_tmpKey_2);
                            if (_tmpLocationDetails == null) {
                                // A fresh list covers a trigger id missing from the location map.
                                _tmpLocationDetails = new ArrayList<LocationDetailsEntity>();
                            }
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                            // null when no app_state row refers to this trigger id.
                            _tmpAppState = _collectionAppState.get(_tmpKey_3);
                            final FenceEnteredWithRelationships _item;
                            _item = new FenceEnteredWithRelationships(_tmpFenceEntered,_tmpLocationDetails,_tmpAppState);
                            _result.add(_item);
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns lifecycle events with eventTime strictly before the given timestamp, each with its
     * app state, in one transaction. Lifecycle events carry no location list.
     */
    @Override
    public Object getEventRecordsBefore(final Instant timeStamp,
            final Continuation<? super List<LifecycleEventWithRelationships>> $completion) {
        final String _sql = "SELECT * FROM event_lifecycle WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The timestamp becomes the converter's Long; a null from the converter binds NULL and
        // yields an empty list.
        final Long _tmp = __instantConverter.fromInstant(timeStamp);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<LifecycleEventWithRelationships>>() {
            @Override
            public List<LifecycleEventWithRelationships> call() throws Exception {
                // One transaction covers the event query and the app-state load.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // _cursorIndexOfType addresses the eventType column.
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<>();
                        // First pass: collects each triggerId for the app-state load.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            _collectionAppState.put(_tmpKey, null);
                        }
                        // Rewinds before building results.
                        _cursor.moveToPosition(-1);
                        // Loads the app state for every collected trigger id.
                        loadAppStates(_collectionAppState);
                        // One result per event row.
                        final List<LifecycleEventWithRelationships> _result = new ArrayList<LifecycleEventWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final LifecycleEventEntity _tmpLifecycleEvent;
                            // Five NULL columns give a null entity, still wrapped.
                            if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCorrespondingNotificationId) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfLocalEventTime) && _cursor.isNull(_cursorIndexOfTriggerId)) {
                                _tmpLifecycleEvent = null;
                            } else {
                                final TriggerEvent.Type _tmpType;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfType);
                                }
                                // The type text is decoded by the TriggerEvent type converter.
                                _tmpType = __triggerEventTypeConverter.toTriggerEventType(_tmp_1);
                                final long _tmpCorrespondingNotificationId;
                                _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                                final Instant _tmpEventTime;
                                final Long _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                                }
                                _tmpEventTime = __instantConverter.toInstant(_tmp_2);
                                final String _tmpLocalEventTime;
                                if (_cursor.isNull(_cursorIndexOfLocalEventTime)) {
                                    _tmpLocalEventTime = null;
                                } else {
                                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                                }
                                final long _tmpTriggerId;
                                _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                                // Built from all five columns.
                                _tmpLifecycleEvent = new LifecycleEventEntity(_tmpType,_tmpCorrespondingNotificationId,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            }
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            // null when no app_state row refers to this trigger id.
                            _tmpAppState = _collectionAppState.get(_tmpKey_1);
                            final LifecycleEventWithRelationships _item;
                            _item = new LifecycleEventWithRelationships(_tmpLifecycleEvent,_tmpAppState);
                            _result.add(_item);
                        }
                        // Marks success before returning.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every lifecycle notification with its app info, device info and lifecycle event, all
     * read in one transaction.
     */
    @Override
    public Object getLifecycleNotificationRecords(
            final Continuation<? super List<LifecycleNotificationWithRelationships>> $completion) {
        // There is no filter: every lifecycle notification row is read.
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in the library's transaction context with a cancellation signal.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<LifecycleNotificationWithRelationships>>() {
            @Override
            public List<LifecycleNotificationWithRelationships> call() throws Exception {
                // One transaction covers the main query and the three related loads.
                __db.beginTransaction();
                try {
                    // true allows a copy of the rows, since the cursor is read twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // Three single-valued relations keyed by notificationId.
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<>();
                        final LongSparseArray<LifecycleEventWithRelationships> _collectionLifecycleEvents = new LongSparseArray<>();
                        // First pass: registers every notificationId in all three maps.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionLifecycleEvents.put(_tmpKey_2, null);
                        }
                        // Rewinds before building results.
                        _cursor.moveToPosition(-1);
                        // Each loader runs one query per batch of ids.
                        loadAppInfos(_collectionAppInfo);
                        loadDeviceInfos(_collectionDeviceInfo);
                        loadLifecycleEvents(_collectionLifecycleEvents);
                        // One result per row.
                        final List<LifecycleNotificationWithRelationships> _result = new ArrayList<LifecycleNotificationWithRelationships>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final LifecycleNotificationEventEntity _tmpNotification;
                            // An all-NULL row gives a null entity inside a non-null wrapper.
                            if (_cursor.isNull(_cursorIndexOfNotificationType) && _cursor.isNull(_cursorIndexOfInstallRef) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfRetryCount) && _cursor.isNull(_cursorIndexOfSubmissionTime) && _cursor.isNull(_cursorIndexOfLifecycleId) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotification = null;
                            } else {
                                final NotificationType _tmpType;
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                                }
                                _tmpType = __notificationTypeConverter.toNotificationType(_tmp_1);
                                final UUID _tmpInstallRef;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfInstallRef)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                                }
                                _tmpInstallRef = __uuidConverter.toUuid(_tmp_2);
                                final UUID _tmpProjectId;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                _tmpProjectId = __uuidConverter.toUuid(_tmp_3);
                                final int _tmpRetryCount;
                                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                                final Instant _tmpSubmissionTime;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                                }
                                _tmpSubmissionTime = __instantConverter.toInstant(_tmp_4);
                                final UUID _tmpLifecycleId;
                                final String _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfLifecycleId)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getString(_cursorIndexOfLifecycleId);
                                }
                                _tmpLifecycleId = __uuidConverter.toUuid(_tmp_5);
                                // Built from the six data columns; notificationId is set next.
                                _tmpNotification = new LifecycleNotificationEventEntity(_tmpType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                                final long _tmpNotificationId;
                                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                                _tmpNotification.setNotificationId(_tmpNotificationId);
                            }
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4;
                            _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventWithRelationships _tmpLifecycleEvent;
                            final long _tmpKey_5;
                            _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // null when no lifecycle event refers to this notification.
                            _tmpLifecycleEvent = _collectionLifecycleEvents.get(_tmpKey_5);
                            final LifecycleNotificationWithRelationships _item;
                            _item = new LifecycleNotificationWithRelationships(_tmpNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvent);
                            _result.add(_item);
                        }
                        // Marks success so the transaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor and releases the query.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // The transaction always ends here.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Calls the inherited savePendingEvent directly. savePendingEvent below is overridden to wrap
     * this call in a transaction; calling this class's own version here would make the override
     * call itself without end.
     */
    private Object persistPendingEvent(final PendingEvent pendingEvent,
            final Continuation<? super Unit> $completion) {
        return super.savePendingEvent(pendingEvent, $completion);
    }

    /**
     * Calls the inherited saveEventNotification rather than the override, which wraps this call in
     * a transaction; going through the override would recurse forever.
     */
    private Object persistEventNotification(final EventNotification event,
            final Continuation<? super Unit> $completion) {
        return super.saveEventNotification(event, $completion);
    }

    /**
     * A suspending delete of one pending_fence row by eventId, inside its own transaction.
     */
    @Override
    public Object deletePendingFence(final PendingFenceEntity pendingFence,
            final Continuation<? super Unit> $completion) {
        // true runs the callable in the library's transaction context; writes pass no cancellation
        // signal.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Removes the matching row; if none matches, the transaction still commits
                    // with no change.
                    __deletionAdapterOfPendingFenceEntity.handle(pendingFence);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one zone_info row by zoneId inside its own transaction.
     */
    @Override
    public Object deleteZoneInfo(final ZoneInfoEntity zoneInfo,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Matches on zoneId only.
                    __deletionAdapterOfZoneInfoEntity.handle(zoneInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes several app_state rows by appStateId in one transaction. Either all are removed, or
     * an exception skips setTransactionSuccessful and none are. An empty list does nothing.
     */
    @Override
    public Object deleteEventStates(final List<AppStateEntity> eventState,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the delete once per entity, in list order.
                    __deletionAdapterOfAppStateEntity.handleMultiple(eventState);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one app_info row by appInfoId in its own transaction.
     */
    @Override
    public Object deleteAppInfo(final AppInfoEntity appInfo, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfAppInfoEntity.handle(appInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one app_info row in its own transaction. A constraint conflict aborts with an
     * exception and nothing is committed.
     */
    @Override
    public Object insertAppInfo(final AppInfoEntity appInfo, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Uses insert rather than insertAndReturnId, so the new row's id is not
                    // returned.
                    __insertionAdapterOfAppInfoEntity.insert(appInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one device_info row in its own transaction; a deviceInfoId of 0 is stored as NULL.
     */
    @Override
    public Object insertDeviceInfo(final DeviceInfoEntity deviceInfo,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDeviceInfoEntity.insert(deviceInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one lifecycle event and returns the rowid SQLite reports for the new row.
     */
    @Override
    public Object insertGenericEvent(final LifecycleEventEntity event,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId runs the insert and returns the rowid of the new row.
                    final long _result = __insertionAdapterOfLifecycleEventEntity.insertAndReturnId(event);
                    __db.setTransactionSuccessful();
                    // Boxed to Long, the type the continuation expects.
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one lifecycle notification and returns the rowid of the new row. A notificationId of
     * 0 is stored as NULL by the adapter.
     */
    @Override
    public Object insertLifecycleNotification(final LifecycleNotificationEventEntity event,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfLifecycleNotificationEventEntity.insertAndReturnId(event);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one trigger notification and returns the new row's rowid. A conflict on an existing
     * key aborts with an exception.
     */
    @Override
    public Object insertTriggerNotification(final NotificationEventEntity event,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfNotificationEventEntity.insertAndReturnId(event);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one pending beacon and returns the rowid of the new row.
     */
    @Override
    public Object insertPendingBeacon(final PendingBeaconEntity beaconEntity,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfPendingBeaconEntity.insertAndReturnId(beaconEntity);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one pending fence and returns the rowid of the new row.
     */
    @Override
    public Object insertPendingFence(final PendingFenceEntity fenceEntity,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfPendingFenceEntity.insertAndReturnId(fenceEntity);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one zone_info row in its own transaction; nothing is returned.
     */
    @Override
    public Object insertZoneInfo(final ZoneInfoEntity zoneInfo, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfZoneInfoEntity.insert(zoneInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs the inherited saveEventNotification inside one withTransaction block, so every write it
     * makes through this database commits together or not at all.
     */
    @Override
    public Object saveEventNotification(final EventNotification event,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, (__cont) ->
            persistEventNotification(event, __cont)
        ,$completion);
    }

    /**
     * Inserts one beacon-detected event and returns the rowid of the new row.
     */
    @Override
    public Object insertBeaconDetected(final BeaconDetectedEntity beaconsDetected,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfBeaconDetectedEntity.insertAndReturnId(beaconsDetected);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs the inherited savePendingEvent inside one withTransaction block, so its writes through
     * this database commit together or not at all.
     */
    @Override
    public Object savePendingEvent(final PendingEvent event,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, (__cont) ->
            persistPendingEvent(event, __cont)
        ,$completion);
    }

    /**
     * Inserts one beacon-lost event and returns the rowid of the new row.
     */
    @Override
    public Object insertBeaconLost(final BeaconLostEntity beaconsLost,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfBeaconLostEntity.insertAndReturnId(beaconsLost);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one device_info row by deviceInfoId in its own transaction.
     */
    @Override
    public Object deleteDeviceInfo(final DeviceInfoEntity deviceInfo,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfDeviceInfoEntity.handle(deviceInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes beacon-lost rows by triggerId, all in one transaction. An exception part-way leaves
     * every row in place.
     */
    @Override
    public Object deleteBeaconLosts(final List<BeaconLostEntity> beaconLosts,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // One delete per entity, in list order.
                    __deletionAdapterOfBeaconLostEntity.handleMultiple(beaconLosts);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one fence-entered event and returns the rowid of the new row.
     */
    @Override
    public Object insertFenceEntered(final FenceEnteredEntity fenceEntered,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfFenceEnteredEntity.insertAndReturnId(fenceEntered);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one fence-exited event and returns the rowid of the new row.
     */
    @Override
    public Object insertFenceExited(final FenceExitedEntity fenceExited,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfFenceExitedEntity.insertAndReturnId(fenceExited);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one lifecycle event by triggerId in its own transaction.
     */
    @Override
    public Object deleteGenericEvent(final LifecycleEventEntity event,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfLifecycleEventEntity.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one lifecycle notification by notificationId in its own transaction.
     */
    @Override
    public Object deleteLifecycleNotification(final LifecycleNotificationEventEntity event,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfLifecycleNotificationEventEntity.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Rewrites every column of the lifecycle notification with the entity's notificationId. A
     * missing row updates nothing and the call returns normally.
     */
    @Override
    public Object updateLifecycleNotification(final LifecycleNotificationEventEntity event,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The update adapter binds notificationId twice, once for SET and once for
                    // WHERE.
                    __updateAdapterOfLifecycleNotificationEventEntity.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one app_state row by appStateId in its own transaction.
     */
    @Override
    public Object deleteEventState(final AppStateEntity eventState,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfAppStateEntity.handle(eventState);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one location row in its own transaction; a locationId of 0 is stored as NULL.
     */
    @Override
    public Object insertLocationDetails(final LocationDetailsEntity locationDetails,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfLocationDetailsEntity.insert(locationDetails);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one trigger notification by notificationId in its own transaction.
     */
    @Override
    public Object deleteTriggerNotification(final NotificationEventEntity event,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfNotificationEventEntity.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Rewrites every column of the trigger notification with the entity's notificationId,
     * including retryCount as held by the entity.
     */
    @Override
    public Object updateTriggerNotification(final NotificationEventEntity event,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfNotificationEventEntity.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one pending_beacon row by eventId in its own transaction.
     */
    @Override
    public Object deletePendingBeacon(final PendingBeaconEntity pendingBeacon,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfPendingBeaconEntity.handle(pendingBeacon);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes beacon-detected rows by triggerId, all in one transaction, so a failure part-way
     * removes none.
     */
    @Override
    public Object deleteBeaconDetections(final List<BeaconDetectedEntity> beacons,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfBeaconDetectedEntity.handleMultiple(beacons);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes fence-entered rows by triggerId in one transaction. An empty list does nothing.
     */
    @Override
    public Object deleteFenceEnteredRecords(final List<FenceEnteredEntity> fences,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfFenceEnteredEntity.handleMultiple(fences);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes fence-exited rows by triggerId in one transaction.
     */
    @Override
    public Object deleteFenceExitedRecords(final List<FenceExitedEntity> fences,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfFenceExitedEntity.handleMultiple(fences);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes location rows by locationId in one transaction. The entities must carry the ids set
     * by loadLocations to match anything.
     */
    @Override
    public Object deleteLocationDetailsRecords(final List<LocationDetailsEntity> locationsDetails,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfLocationDetailsEntity.handleMultiple(locationsDetails);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
}

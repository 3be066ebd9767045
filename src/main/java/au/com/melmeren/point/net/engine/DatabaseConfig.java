package au.com.melmeren.point.net.engine;

/**
 * Version of the SDK's own SQLite database (see {@link DatabaseHelper}); its upgrade recreates missing tables.
 */
final class DatabaseConfig {
    static final int DATABASE_VERSION = 1;

    private DatabaseConfig() { }
}

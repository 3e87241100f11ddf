/*
 * Concrete Room database behind AppDB, covering the four tables servers, logs, exclude_ips and
 * exclude_apps at schema version 1. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create the tables on a new file and check them against the expected columns on open.
 * The delegate also handles the invalidation tracker and registered callbacks when the database
 * opens. Each DAO accessor builds its instance lazily and once. The table names in
 * createInvalidationTracker, the CREATE statements and the column maps in onValidateSchema
 * describe one schema and must change together.
 */
package com.normerel.data.db;

import app.data.dao.ExcludeAppDao;
import app.data.dao.ExcludeAppDaoImpl;
import app.data.dao.ExcludeIpDao;
import app.data.dao.ExcludeIpDaoImpl;
import app.data.dao.LogDao;
import app.data.dao.LogDaoImpl;
import app.data.dao.ServerDao;
import dao.ServerDaoImpl;

import androidx.room.util.DBUtil;

import androidx.room.migration.Migration;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.room.migration.AutoMigrationSpec;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDB_Impl extends AppDB {
  /**
   * The fields are volatile so the unlocked first check in each accessor sees an instance fully
   * published from inside the synchronized block.
   */
  public volatile ServerDaoImpl serverDao;

  public volatile LogDaoImpl logDao;

  public volatile ExcludeIpDaoImpl excludeIpDao;

  public volatile ExcludeAppDaoImpl excludeAppDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these four table names for change notifications; a table left
    // out here would never notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers","logs","exclude_ips","exclude_apps");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 is the schema version; if the tables change without raising it, existing database
    // files would no longer match the maps in onValidateSchema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase db) {
        // Every column declared NOT NULL here is marked notNull true in the matching validation
        // map, and the TEXT columns that allow null are marked false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso` TEXT, `city` TEXT, `country` TEXT, `host` TEXT, `status` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `load` INTEGER NOT NULL, `nearly` INTEGER NOT NULL, `accessibility` INTEGER NOT NULL, `ping` INTEGER NOT NULL, `ip` TEXT, `favourite` INTEGER NOT NULL, `free` INTEGER NOT NULL, `params` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeMs` INTEGER NOT NULL, `level` TEXT, `category` TEXT, `message` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exclude_ips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ip` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exclude_apps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT)");
        // The hash stored here is the same string as the first hash passed to RoomOpenHelper below,
        // and the two must be changed together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row uses Room's fixed id 42, so INSERT OR REPLACE overwrites the single identity row
        // instead of adding another one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6ac60e72f45a1dc2a8ab8c7297d0a99')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `servers`");
        db.execSQL("DROP TABLE IF EXISTS `logs`");
        db.execSQL("DROP TABLE IF EXISTS `exclude_ips`");
        db.execSQL("DROP TABLE IF EXISTS `exclude_apps`");
        // These loops only call getClass on each registered callback, so callbacks get no drop
        // notification from here.
        List _callbacks = AppDB_Impl.this.callbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase db) {
        // As in dropAllTables, registered callbacks are only touched with getClass and receive no
        // create notification.
        List _callbacks = AppDB_Impl.this.callbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase db) {
        // The open database is stored and handed to the invalidation tracker before any registered
        // callback's onOpen sees it, so callbacks can already rely on both.
        AppDB_Impl.this.database = db;
        AppDB_Impl.this.initInvalidationTracker(db);
        List _callbacks = AppDB_Impl.this.callbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public final void onPostMigrate() {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are dropped before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each expected column gives name, affinity, notNull and primary key position (1 for id, 0
        // for the others), with no default value.
        final HashMap<String, TableInfo.Column> _columnsServers = new HashMap<String, TableInfo.Column>(15);
        _columnsServers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsServers.put("iso", new TableInfo.Column("iso", "TEXT", false, 0, null, 1));
        _columnsServers.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsServers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsServers.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
        _columnsServers.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsServers.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsServers.put("load", new TableInfo.Column("load", "INTEGER", true, 0, null, 1));
        _columnsServers.put("nearly", new TableInfo.Column("nearly", "INTEGER", true, 0, null, 1));
        _columnsServers.put("accessibility", new TableInfo.Column("accessibility", "INTEGER", true, 0, null, 1));
        _columnsServers.put("ping", new TableInfo.Column("ping", "INTEGER", true, 0, null, 1));
        _columnsServers.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        _columnsServers.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, 1));
        _columnsServers.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
        _columnsServers.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysServers = new HashSet(0);
        final HashSet _indicesServers = new HashSet(0);
        final TableInfo _infoServers = new TableInfo("servers", _columnsServers, _foreignKeysServers, _indicesServers);
        // Reads the live table definition from the file. The first mismatching table returns a
        // failed result with expected and found text, and later tables are not checked.
        final TableInfo _existingServers = TableInfo.read(db, "servers");
        if (!_infoServers.equals(_existingServers)) {
          return new RoomOpenHelper.ValidationResult("servers(com.normerel.data.models.Server).\n"
                  + " Expected:\n" + _infoServers + "\n"
                  + " Found:\n" + _existingServers, false);
        }
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLogs.put("timeMs", new TableInfo.Column("timeMs", "INTEGER", true, 0, null, 1));
        _columnsLogs.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
        _columnsLogs.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsLogs.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLogs = new HashSet(0);
        final HashSet _indicesLogs = new HashSet(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(db, "logs");
        if (!_infoLogs.equals(_existingLogs)) {
          return new RoomOpenHelper.ValidationResult("logs(com.normerel.data.models.Log).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs, false);
        }
        final HashMap<String, TableInfo.Column> _columnsExcludeIps = new HashMap<String, TableInfo.Column>(2);
        _columnsExcludeIps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcludeIps.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysExcludeIps = new HashSet(0);
        final HashSet _indicesExcludeIps = new HashSet(0);
        final TableInfo _infoExcludeIps = new TableInfo("exclude_ips", _columnsExcludeIps, _foreignKeysExcludeIps, _indicesExcludeIps);
        final TableInfo _existingExcludeIps = TableInfo.read(db, "exclude_ips");
        if (!_infoExcludeIps.equals(_existingExcludeIps)) {
          return new RoomOpenHelper.ValidationResult("exclude_ips(com.normerel.data.models.ExcludeIp).\n"
                  + " Expected:\n" + _infoExcludeIps + "\n"
                  + " Found:\n" + _existingExcludeIps, false);
        }
        final HashMap<String, TableInfo.Column> _columnsExcludeApps = new HashMap<String, TableInfo.Column>(2);
        _columnsExcludeApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcludeApps.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysExcludeApps = new HashSet(0);
        final HashSet _indicesExcludeApps = new HashSet(0);
        final TableInfo _infoExcludeApps = new TableInfo("exclude_apps", _columnsExcludeApps, _foreignKeysExcludeApps, _indicesExcludeApps);
        final TableInfo _existingExcludeApps = TableInfo.read(db, "exclude_apps");
        if (!_infoExcludeApps.equals(_existingExcludeApps)) {
          return new RoomOpenHelper.ValidationResult("exclude_apps(com.normerel.data.models.ExcludeApp).\n"
                  + " Expected:\n" + _infoExcludeApps + "\n"
                  + " Found:\n" + _existingExcludeApps, false);
        }
        // Reached only when all four tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    }, "e6ac60e72f45a1dc2a8ab8c7297d0a99", "71abfd044bf76ff040b13c0d778a8afb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    // The factory in config builds the real helper, so how the file is opened depends on the
    // factory chosen when the database was built.
    final SupportSQLiteOpenHelper _helper = config.openHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
    // No automatic migrations are declared, so the list is empty.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the four DAOs maps to an empty list, meaning none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
    _typeConvertersMap.put(LogDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExcludeIpDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExcludeAppDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ExcludeAppDao excludeAppDao() {
    // Double-checked lazy creation: the fast path skips the lock, and the repeated null check
    // inside the lock makes two racing threads share one instance.
    if (excludeAppDao != null) {
      return excludeAppDao;
    } else {
      synchronized(this) {
        if(excludeAppDao == null) {
          excludeAppDao = new ExcludeAppDaoImpl(this);
        }
        return excludeAppDao;
      }
    }
  }

  @Override
  public final ExcludeIpDao excludeIpDao() {
    // Same double-checked creation as excludeAppDao, locking on this database instance.
    if (excludeIpDao != null) {
      return excludeIpDao;
    } else {
      synchronized(this) {
        if(excludeIpDao == null) {
          excludeIpDao = new ExcludeIpDaoImpl(this);
        }
        return excludeIpDao;
      }
    }
  }

  @Override
  public final LogDao logDao() {
    // Same double-checked creation as excludeAppDao, locking on this database instance.
    if (logDao != null) {
      return logDao;
    } else {
      synchronized(this) {
        if(logDao == null) {
          logDao = new LogDaoImpl(this);
        }
        return logDao;
      }
    }
  }

  @Override
  public final ServerDao serverDao() {
    // Same double-checked creation as excludeAppDao; all four accessors share the lock on this, so
    // creating one DAO briefly blocks creating another.
    if (serverDao != null) {
      return serverDao;
    } else {
      synchronized(this) {
        if(serverDao == null) {
          serverDao = new ServerDaoImpl(this);
        }
        return serverDao;
      }
    }
  }
}

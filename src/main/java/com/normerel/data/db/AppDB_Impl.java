package com.normerel.data.db;

import app.data.dao.ExcludeAppDao;
import app.data.dao.ExcludeAppDaoImpl;
import app.data.dao.ExcludeIpDao;
import app.data.dao.ExcludeIpDaoImpl;
import app.data.dao.LogDao;
import app.data.dao.LogDaoImpl;
import app.data.dao.ServerDao;
import dao.ServerDaoImpl;

import dbutil.DbHelpers;

import migration.SchemaMigration;

import roomdb.ChangeTracker;
import roomdb.DatabaseConfig;
import roomdb.OpenCallback;

import schema.TableSchema;

import spec.MigrationSpec;

import sqlite.SqlOpenHelper;

import sqliteimpl.SqlDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database. It creates and validates the four tables, reports changes to them, and lazily
 * creates one DAO per table.
 */
public final class AppDB_Impl extends AppDB {
  /**
   * The DAO fields are volatile because the accessors below read them outside the lock.
   */
  public volatile ServerDaoImpl serverDao;

  public volatile LogDaoImpl logDao;

  public volatile ExcludeIpDaoImpl excludeIpDao;

  public volatile ExcludeAppDaoImpl excludeAppDao;

  @Override
  public final ChangeTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty. The four names listed are the
    // tables whose changes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new ChangeTracker(this, _shadowTablesMap, _viewTables, "servers","logs","exclude_ips","exclude_apps");
  }

  @Override
  public final SqlOpenHelper createOpenHelper(DatabaseConfig config) {
    final OpenCallback _openCallback = new OpenCallback(config, new OpenCallback.Delegate(1) {
      @Override
      public final void createAllTables(SqlDatabase db) {
        // IF NOT EXISTS makes creation repeatable. Each column's type and NOT NULL flag must match
        // onValidateSchema, or opening an existing file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso` TEXT, `city` TEXT, `country` TEXT, `host` TEXT, `status` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `load` INTEGER NOT NULL, `nearly` INTEGER NOT NULL, `accessibility` INTEGER NOT NULL, `ping` INTEGER NOT NULL, `ip` TEXT, `favourite` INTEGER NOT NULL, `free` INTEGER NOT NULL, `params` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeMs` INTEGER NOT NULL, `level` TEXT, `category` TEXT, `message` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exclude_ips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ip` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exclude_apps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT)");
        // The hash stored here is the same string as the first hash passed to OpenCallback below,
        // and the two must be changed together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6ac60e72f45a1dc2a8ab8c7297d0a99')");
      }

      @Override
      public final void dropAllTables(SqlDatabase db) {
        // Only the four entity tables are dropped. room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `servers`");
        db.execSQL("DROP TABLE IF EXISTS `logs`");
        db.execSQL("DROP TABLE IF EXISTS `exclude_ips`");
        db.execSQL("DROP TABLE IF EXISTS `exclude_apps`");
        List _callbacks = AppDB_Impl.this.callbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SqlDatabase db) {
        List _callbacks = AppDB_Impl.this.callbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SqlDatabase db) {
        // The database and its invalidation tracker are set up before the callbacks run, so
        // callbacks get a ready instance.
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
      public final void onPreMigrate(SqlDatabase db) {
        DbHelpers.dropFtsSyncTriggers(db);
      }

      @Override
      public final OpenCallback.ValidationResult onValidateSchema(SqlDatabase db) {
        final HashMap<String, TableSchema.Column> _columnsServers = new HashMap<String, TableSchema.Column>(15);
        // The boolean mirrors NOT NULL in the CREATE statement. The next number marks the primary
        // key: 1 for id, 0 for every other column.
        _columnsServers.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
        _columnsServers.put("iso", new TableSchema.Column("iso", "TEXT", false, 0, null, 1));
        _columnsServers.put("city", new TableSchema.Column("city", "TEXT", false, 0, null, 1));
        _columnsServers.put("country", new TableSchema.Column("country", "TEXT", false, 0, null, 1));
        _columnsServers.put("host", new TableSchema.Column("host", "TEXT", false, 0, null, 1));
        _columnsServers.put("status", new TableSchema.Column("status", "INTEGER", true, 0, null, 1));
        _columnsServers.put("weight", new TableSchema.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsServers.put("load", new TableSchema.Column("load", "INTEGER", true, 0, null, 1));
        _columnsServers.put("nearly", new TableSchema.Column("nearly", "INTEGER", true, 0, null, 1));
        _columnsServers.put("accessibility", new TableSchema.Column("accessibility", "INTEGER", true, 0, null, 1));
        _columnsServers.put("ping", new TableSchema.Column("ping", "INTEGER", true, 0, null, 1));
        _columnsServers.put("ip", new TableSchema.Column("ip", "TEXT", false, 0, null, 1));
        _columnsServers.put("favourite", new TableSchema.Column("favourite", "INTEGER", true, 0, null, 1));
        _columnsServers.put("free", new TableSchema.Column("free", "INTEGER", true, 0, null, 1));
        _columnsServers.put("params", new TableSchema.Column("params", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected. An index added to the table must also be added
        // here, or validation fails.
        final HashSet _foreignKeysServers = new HashSet(0);
        final HashSet _indicesServers = new HashSet(0);
        final TableSchema _infoServers = new TableSchema("servers", _columnsServers, _foreignKeysServers, _indicesServers);
        final TableSchema _existingServers = TableSchema.read(db, "servers");
        if (!_infoServers.equals(_existingServers)) {
          return new OpenCallback.ValidationResult("servers(com.normerel.data.models.Server).\n"
                  + " Expected:\n" + _infoServers + "\n"
                  + " Found:\n" + _existingServers, false);
        }
        final HashMap<String, TableSchema.Column> _columnsLogs = new HashMap<String, TableSchema.Column>(5);
        _columnsLogs.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLogs.put("timeMs", new TableSchema.Column("timeMs", "INTEGER", true, 0, null, 1));
        _columnsLogs.put("level", new TableSchema.Column("level", "TEXT", false, 0, null, 1));
        _columnsLogs.put("category", new TableSchema.Column("category", "TEXT", false, 0, null, 1));
        _columnsLogs.put("message", new TableSchema.Column("message", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLogs = new HashSet(0);
        final HashSet _indicesLogs = new HashSet(0);
        final TableSchema _infoLogs = new TableSchema("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableSchema _existingLogs = TableSchema.read(db, "logs");
        if (!_infoLogs.equals(_existingLogs)) {
          return new OpenCallback.ValidationResult("logs(com.normerel.data.models.Log).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs, false);
        }
        final HashMap<String, TableSchema.Column> _columnsExcludeIps = new HashMap<String, TableSchema.Column>(2);
        _columnsExcludeIps.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcludeIps.put("ip", new TableSchema.Column("ip", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysExcludeIps = new HashSet(0);
        final HashSet _indicesExcludeIps = new HashSet(0);
        final TableSchema _infoExcludeIps = new TableSchema("exclude_ips", _columnsExcludeIps, _foreignKeysExcludeIps, _indicesExcludeIps);
        final TableSchema _existingExcludeIps = TableSchema.read(db, "exclude_ips");
        if (!_infoExcludeIps.equals(_existingExcludeIps)) {
          return new OpenCallback.ValidationResult("exclude_ips(com.normerel.data.models.ExcludeIp).\n"
                  + " Expected:\n" + _infoExcludeIps + "\n"
                  + " Found:\n" + _existingExcludeIps, false);
        }
        final HashMap<String, TableSchema.Column> _columnsExcludeApps = new HashMap<String, TableSchema.Column>(2);
        _columnsExcludeApps.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcludeApps.put("pkg", new TableSchema.Column("pkg", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysExcludeApps = new HashSet(0);
        final HashSet _indicesExcludeApps = new HashSet(0);
        final TableSchema _infoExcludeApps = new TableSchema("exclude_apps", _columnsExcludeApps, _foreignKeysExcludeApps, _indicesExcludeApps);
        final TableSchema _existingExcludeApps = TableSchema.read(db, "exclude_apps");
        if (!_infoExcludeApps.equals(_existingExcludeApps)) {
          return new OpenCallback.ValidationResult("exclude_apps(com.normerel.data.models.ExcludeApp).\n"
                  + " Expected:\n" + _infoExcludeApps + "\n"
                  + " Found:\n" + _existingExcludeApps, false);
        }
        return new OpenCallback.ValidationResult(null, true);
      }
    }, "e6ac60e72f45a1dc2a8ab8c7297d0a99", "71abfd044bf76ff040b13c0d778a8afb");
    final SqlOpenHelper.Config _sqliteConfig = new SqlOpenHelper.Config(config.context, config.name, _openCallback, false, false);
    final SqlOpenHelper _helper = config.openHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
    // There are no automatic migrations, so the required spec set below is also empty.
    return Arrays.asList(new SchemaMigration[0]);
  }

  @Override
  public final Set<Class<? extends MigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends MigrationSpec>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list because none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
    _typeConvertersMap.put(LogDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExcludeIpDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExcludeAppDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ExcludeAppDao excludeAppDao() {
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

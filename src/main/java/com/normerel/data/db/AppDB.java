/*
 * Room database declaration exposing one DAO for each of servers, logs, excluded IPs and excluded
 * apps; AppDB_Impl supplies the tables and the DAO instances.
 */
package com.normerel.data.db;

import app.data.dao.ExcludeAppDao;
import app.data.dao.ExcludeIpDao;
import app.data.dao.LogDao;
import app.data.dao.ServerDao;

import androidx.room.RoomDatabase;

public abstract class AppDB extends RoomDatabase {
	public abstract ServerDao serverDao();
	public abstract LogDao logDao();
	public abstract ExcludeIpDao excludeIpDao();
	public abstract ExcludeAppDao excludeAppDao();
}

/*
 * Reads every row of the given servers query into Server entities for LiveData, and each refresh
 * reruns it with the same query. Column positions are resolved by name once per run. Each row then
 * builds the entity from eight values through the constructor and sets the other seven fields
 * directly. The cursor is closed after every run, while the query is released only at
 * finalization.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import dao.ServerDaoImpl;
import entity.Server;

public final class ServerListCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final ServerDaoImpl dao;

    public ServerListCallable(ServerDaoImpl serverDaoImpl, RoomSQLiteQuery query) {
        this.dao = serverDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.db, this.query);
        try {
            // getColumnIndexOrThrow fails when a column is absent, so a query that omits any of
            // these fifteen columns throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int isoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iso");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
            int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
            int nearlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nearly");
            int accessibilityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessibility");
            int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
            int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            int favouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
            int freeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "free");
            int paramsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "params");
            ArrayList<Server> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String iso = cursor.isNull(isoIndex) ? null : cursor.getString(isoIndex);
                String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
                String country = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                String host = cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex);
                int load = cursor.getInt(loadIndex);
                // Booleans are stored as integers and any nonzero value reads as true, so 1 or 2
                // gives true and 0 gives false.
                boolean nearly = cursor.getInt(nearlyIndex) != 0;
                String ip = cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex);
                boolean free = cursor.getInt(freeIndex) != 0;
                // Arguments go in as iso, country, city, host, ip, load, nearly, free; any change
                // to the constructor's parameter order must be mirrored here.
                Server server = new Server(iso, country, city, host, ip, load, nearly, free);
                // The remaining fields, id among them, are not constructor arguments, so they are
                // set after the entity is built.
                server.id = cursor.getInt(idIndex);
                server.status = cursor.getInt(statusIndex);
                server.weight = cursor.getInt(weightIndex);
                server.accessibility = cursor.getInt(accessibilityIndex);
                server.ping = cursor.getInt(pingIndex);
                server.favourite = cursor.getInt(favouriteIndex) != 0;
                // params is nullable text, so a NULL column becomes null instead of being read as
                // a string.
                server.params = cursor.isNull(paramsIndex) ? null : cursor.getString(paramsIndex);
                arrayList.add(server);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Released here rather than in call() because every refresh reruns this same query.
        this.query.release();
    }
}

package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import dao.ServerDaoImpl;
import entity.Server;

public final class ServerListCallable implements Callable {
    public final g1.r_2 query;
    public final ServerDaoImpl dao;

    public ServerListCallable(ServerDaoImpl serverDaoImpl, g1.r_2 query) {
        this.dao = serverDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = e6.b_2.r(this.dao.db, this.query);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter.
            int idIndex = k5.d.k(cursor, "id");
            int isoIndex = k5.d.k(cursor, "iso");
            int cityIndex = k5.d.k(cursor, "city");
            int countryIndex = k5.d.k(cursor, "country");
            int hostIndex = k5.d.k(cursor, "host");
            int statusIndex = k5.d.k(cursor, "status");
            int weightIndex = k5.d.k(cursor, "weight");
            int loadIndex = k5.d.k(cursor, "load");
            int nearlyIndex = k5.d.k(cursor, "nearly");
            int accessibilityIndex = k5.d.k(cursor, "accessibility");
            int pingIndex = k5.d.k(cursor, "ping");
            int ipIndex = k5.d.k(cursor, "ip");
            int favouriteIndex = k5.d.k(cursor, "favourite");
            int freeIndex = k5.d.k(cursor, "free");
            int paramsIndex = k5.d.k(cursor, "params");
            ArrayList<Server> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String iso = cursor.isNull(isoIndex) ? null : cursor.getString(isoIndex);
                String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
                String country = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                String host = cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex);
                int load = cursor.getInt(loadIndex);
                // Stored as 1 or 0; any non-zero value reads as true.
                boolean nearly = cursor.getInt(nearlyIndex) != 0;
                String ip = cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex);
                boolean free = cursor.getInt(freeIndex) != 0;
                // Constructor order is iso, country, city, host, unlike the column order, which
                // has city before country.
                Server server = new Server(iso, country, city, host, ip, load, nearly, free);
                // Fields outside the constructor are set after it: id, status, weight,
                // accessibility, ping, favourite, params.
                server.id = cursor.getInt(idIndex);
                server.status = cursor.getInt(statusIndex);
                server.weight = cursor.getInt(weightIndex);
                server.accessibility = cursor.getInt(accessibilityIndex);
                server.ping = cursor.getInt(pingIndex);
                server.favourite = cursor.getInt(favouriteIndex) != 0;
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
        this.query.A();
    }
}

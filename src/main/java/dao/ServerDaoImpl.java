package dao;

import com.normerel.data.db.AppDB;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.ServerDao;
import app.data.dao.ServerDeleteAdapter;
import app.data.dao.ServerDeleteAllQuery;
import app.data.dao.ServerInsertAdapter;
import app.data.dao.ServerListCallable;
import app.data.dao.ServerUpdateAdapter;
import app.data.dao.ServerUpdateFreeQuery;
import entity.Server;

public final class ServerDaoImpl implements ServerDao {
    public final roomdb.BaseDatabase db;
    public final ServerInsertAdapter insertAdapter;
    public final ServerUpdateAdapter updateAdapter;
    public final ServerDeleteAdapter deleteAdapter;
    public final ServerDeleteAllQuery deleteAllQuery;

    public ServerDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ServerInsertAdapter(appDB);
        this.updateAdapter = new ServerUpdateAdapter(appDB);
        this.deleteAdapter = new ServerDeleteAdapter(appDB);
        this.deleteAllQuery = new ServerDeleteAllQuery(appDB);
        new ServerUpdateFreeQuery(appDB);
    }

    @Override
    public g1.t_2 observeAll() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT * FROM servers");
        return this.db.e.b(new String[]{"servers"}, new ServerListCallable(this, acquire));
    }

    @Override
    public ArrayList getAll() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT * FROM servers");
        this.db.b();
        try {
            return (ArrayList) new ServerListCallable(this, acquire).call();
        } finally {
            acquire.A();
        }
    }

    @Override
    public void deleteAll() {
        this.db.b();
        l1.f_2 statement = this.deleteAllQuery.a();
        this.db.c();
        try {
            statement.p();
            this.db.p();
        } finally {
            this.db.f();
            this.deleteAllQuery.d(statement);
        }
    }

    @Override
    public void insertAll(List<Server> servers) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.g(servers);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void insert(Server server) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.h(server);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void update(Server server) {
        this.db.b();
        this.db.c();
        try {
            this.updateAdapter.f(server);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void delete(Server server) {
        this.db.b();
        this.db.c();
        try {
            this.deleteAdapter.f(server);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void updateFree(ArrayList free) {
        this.db.b();
        this.db.c();
        try {
            // Every server of the list is written back by id in this one transaction.
            this.updateAdapter.g(free);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public g1.t_2 observeServer(String host) {
        g1.r_2 acquire = byHost(host);
        // One callable for the life of the live query, so its query is released only with it.
        ServerListCallable listCallable = new ServerListCallable(this, acquire);
        return this.db.e.b(new String[]{"servers"}, () -> first(listCallable.call()));
    }

    @Override
    public Server findServer(String host) {
        g1.r_2 acquire = byHost(host);
        this.db.b();
        try {
            return first(new ServerListCallable(this, acquire).call());
        } finally {
            acquire.A();
        }
    }

    private static g1.r_2 byHost(String host) {
        g1.r_2 acquire = g1.r_2.n(1, "SELECT * FROM servers WHERE host = ?");
        if (host == null) {
            acquire.r(1);
        } else {
            acquire.m(1, host);
        }
        return acquire;
    }

    private static Server first(Object servers) {
        ArrayList list = (ArrayList) servers;
        return list.isEmpty() ? null : (Server) list.get(0);
    }
}

package app.data.dao;

import entity.LogEntry;

public final class LogDeleteAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Only id is matched; the other fields of the entry are not compared.
        return "DELETE FROM `logs` WHERE `id` = ?";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        statement.K(1, ((LogEntry) item).id);
    }

    public LogDeleteAdapter(roomdb.BaseDatabase database) {
        super(database, 0);
    }
}

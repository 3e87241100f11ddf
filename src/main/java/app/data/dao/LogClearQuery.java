package app.data.dao;

public final class LogClearQuery extends g1.v {
    @Override // g1.v
    public final String c() {
        // Removes every row from logs with no condition.
        return "DELETE FROM logs";
    }

    public LogClearQuery(roomdb.BaseDatabase database) {
        super(database);
    }
}

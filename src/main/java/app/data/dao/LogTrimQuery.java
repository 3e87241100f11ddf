package app.data.dao;

public final class LogTrimQuery extends g1.v {
    @Override // g1.v
    public final String c() {
        // Smallest ids go first. SQLite reads a negative limit as no limit, which removes every
        // row.
        return "DELETE FROM logs WHERE id IN (SELECT id FROM logs ORDER BY id ASC LIMIT ?)";
    }

    public LogTrimQuery(roomdb.BaseDatabase database) {
        super(database);
    }
}

package app.data.dao;

import entity.LogEntry;

public final class LogInsertAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Bind order follows the column list: id, timeMs, level, category, message. An id of 0
        // becomes NULL, so a fresh id is assigned.
        return "INSERT OR REPLACE INTO `logs` (`id`,`timeMs`,`level`,`category`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        LogEntry logEntry = (LogEntry) item;
        statement.K(1, logEntry.id);
        statement.K(2, logEntry.timeMs);
        String level = logEntry.level;
        if (level == null) {
            statement.r(3);
        } else {
            statement.m(3, level);
        }
        String category = logEntry.category;
        if (category == null) {
            statement.r(4);
        } else {
            statement.m(4, category);
        }
        String message = logEntry.message;
        if (message == null) {
            statement.r(5);
        } else {
            statement.m(5, message);
        }
    }

    public LogInsertAdapter(roomdb.BaseDatabase database) {
        super(database, 1);
    }
}

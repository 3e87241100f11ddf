package logging;

import android.content.Context;

import com.normerel.YFApp;

import app.data.dao.LogDao;

/**
 * Trims the logs table once per start: entries older than a week go, then the oldest ones beyond
 * the newest 1000.
 */
public final class LogWriter {
    public static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    public static final int MAX_ENTRIES = 1000;

    public final void start(Context context) {
        new Thread(LogWriter::trim).start();
    }

    public static void trim() {
        LogDao dao = YFApp.instance.database.logDao();
        dao.deleteAll(dao.getBefore(System.currentTimeMillis() - MAX_AGE_MS));
        int extra = dao.getCount() - MAX_ENTRIES;
        if (extra > 0) {
            dao.deleteOldest(extra);
        }
    }
}

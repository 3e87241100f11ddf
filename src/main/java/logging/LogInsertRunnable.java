package logging;

import com.normerel.YFApp;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import entity.LogEntry;

/**
 * 13: writes a log entry to the logs table while logging is switched on.
 */
public final class LogInsertRunnable implements Runnable {
    public final int action;
    public final LogEntry entry;

    public LogInsertRunnable(int action, LogEntry entry) {
        this.action = action;
        this.entry = entry;
    }

    @Override
    public final void run() {
        if (new PrefsStore(YFApp.instance).prefs.getBoolean(AppConstants.LOG_ENABLED_KEY, false)) {
            YFApp.instance.database.logDao().insert(entry);
        }
    }
}

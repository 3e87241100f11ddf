package app.vpn;

import androidx.lifecycle.g0_2;

import java.util.Date;

import entity.LogEntry;

import logging.LogInsertRunnable;

public final class Logger {

    /**
     * Log an application message.
     *
     * @param text message string
     */
    public static void logMessage(String text) {
        // The current time is captured when the entry is built, not when it is written.
        LogEntry entry = new LogEntry(
                new Date().getTime(),
                g0_2.n(-10551703789503L),
                g0_2.n(-10573178625983L),
                g0_2.n(-10586063527871L).concat(text)
        );
        submit(entry);
    }

    /**
     * Write log entry in background thread.
     *
     * @param entry prepared entry
     */
    public static void submit(LogEntry entry) {
        // Each call starts its own thread, so the caller never waits for the write.
        new Thread(new LogInsertRunnable(13, entry)).start();
    }

    /**
     * Log event message.
     *
     * @param event event text
     */
    public static void logEvent(String event) {
        LogEntry entry = new LogEntry(
                new Date().getTime(),
                g0_2.n(-11092869668799L),
                g0_2.n(-11114344505279L),
                event
        );
        submit(entry);
    }
}

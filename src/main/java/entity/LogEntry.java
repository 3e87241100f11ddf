/*
 * The constructor fills every field except id, which stays 0 until assigned. timeMs is the value
 * the log row formats as its timestamp.
 */
package entity;

/**
 * A row of the logs table.
 */
public class LogEntry {
    public int id;
    public long timeMs;
    public String level;
    public String category;
    public String message;

    public LogEntry(long timeMs, String level, String category, String message) {
        this.timeMs = timeMs;
        this.level = level;
        this.category = category;
        this.message = message;
    }
}

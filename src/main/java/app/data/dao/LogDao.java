/*
 * Declares log operations: insert, bulk delete, trimming the oldest rows, counting, reading by
 * time, and observing all entries.
 */
package app.data.dao;

import androidx.room.RoomTrackingLiveData;

import java.util.ArrayList;
import java.util.List;

import entity.LogEntry;

public interface LogDao {

    RoomTrackingLiveData observeAll();

    ArrayList<LogEntry> getBefore(long before);

    void insert(LogEntry entry);

    void deleteOldest(int count);

    int getCount();

    void deleteAll(List<LogEntry> logs);
}

/*
 * Declares insert, delete and two live queries over the excluded IP table.
 */
package app.data.dao;

import androidx.room.RoomTrackingLiveData;

import entity.ExcludeIp;

public interface ExcludeIpDao {
    void insert(ExcludeIp e);

    void delete(ExcludeIp e);

    RoomTrackingLiveData observeAll();

    RoomTrackingLiveData observeIps();

}

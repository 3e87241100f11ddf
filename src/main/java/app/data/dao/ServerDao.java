package app.data.dao;

import androidx.room.RoomTrackingLiveData;

import java.util.ArrayList;
import java.util.List;

import entity.Server;

/**
 * Server rows: single and bulk writes, plus reads for the whole table or by host (the server id).
 */
public interface ServerDao {
    RoomTrackingLiveData observeAll();


    ArrayList getAll();

    void deleteAll();

    void insertAll(List<Server> servers);

    void insert(Server server);

    void update(Server server);

    void delete(Server server);

    /**
     * Takes a raw ArrayList, so this signature does not fix the element type.
     */
    void updateFree(ArrayList free);

    RoomTrackingLiveData observeServer(String host);

    Server findServer(String host);
}

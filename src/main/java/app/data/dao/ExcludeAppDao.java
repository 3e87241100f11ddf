/*
 * Declares operations on excluded app packages: insert, delete by entity or by package, read all,
 * and observe package names.
 */
package app.data.dao;

import androidx.room.RoomTrackingLiveData;

import java.util.ArrayList;

import entity.ExcludeApp;

public interface ExcludeAppDao {

    RoomTrackingLiveData observePackages();

    void insert(ExcludeApp exclude);

    void delete(ExcludeApp exclude);

    ArrayList<ExcludeApp> getAll();

    void deleteByPackage(String pkg);
}

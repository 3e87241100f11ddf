package app.data.dao;

import java.util.ArrayList;

import entity.ExcludeApp;

/**
 * Reads and writes rows of the exclude_apps table, by id or by package.
 */
public interface ExcludeAppDao {

    g1.t_2 observePackages();

    void insert(ExcludeApp exclude);

    void delete(ExcludeApp exclude);

    ArrayList<ExcludeApp> getAll();

    void deleteByPackage(String pkg);
}

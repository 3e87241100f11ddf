package app.data.dao;

import entity.ExcludeIp;

/**
 * Access to exclude_ips: writes by id and two observed reads.
 */
public interface ExcludeIpDao {
    void insert(ExcludeIp e);

    void delete(ExcludeIp e);

    g1.t_2 observeAll();

    g1.t_2 observeIps();

}

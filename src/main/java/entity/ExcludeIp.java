package entity;

/**
 * A row of the exclude_ips table: an address kept out of the tunnel.
 */
public class ExcludeIp {
    public int id;
    public String ip;

    public ExcludeIp(String ip) {
        this.ip = ip;
    }
}

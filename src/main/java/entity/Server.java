package entity;

/**
 * A row of the servers table; field names are the column names.
 */
public class Server {
    public int id;
    // Country code.
    public String iso;
    // Country name.
    public String city;
    // Server name.
    public String country;
    // Server id.
    public String host;
    public int status;
    public int weight;
    public int load;
    // Marked as the default server.
    public boolean nearly;
    public int accessibility;
    public int ping;
    // Shown location.
    public String ip;
    public boolean favourite;
    // Allowed for this account.
    public boolean free;
    public String params;

    public Server(String iso, String country, String city, String host, String ip, int load, boolean nearly, boolean free) {
        this.iso = iso;
        this.country = country;
        this.city = city;
        this.host = host;
        this.ip = ip;
        this.load = load;
        this.nearly = nearly;
        this.free = free;
    }
}

package entity;

/**
 * A row of the exclude_apps table: a package kept out of the tunnel.
 */
public class ExcludeApp {
    public int id;
    public String pkg;

    public ExcludeApp(String pkg) {
        this.pkg = pkg;
    }
}

// Stand-in for WireGuard's BadConfigException: a config that cannot be built.
package tunnel;

public class ConfigException extends Exception {
    public ConfigException(Exception cause) {
        super(cause);
    }

    /** reason 0: a required key is missing. */
    public ConfigException(int reason) {
        super("Bad tunnel config, reason " + reason);
    }
}

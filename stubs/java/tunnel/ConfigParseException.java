// Stand-in for WireGuard's config ParseException: a config value that cannot be parsed.
package tunnel;

public class ConfigParseException extends Exception {
    public ConfigParseException(String message) {
        super(message);
    }
}

// Stand-in for WireGuard's config ParseException: a config value that cannot be parsed.
package com.wireguard.config;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}

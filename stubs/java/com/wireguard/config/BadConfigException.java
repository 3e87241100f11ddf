// Stand-in for WireGuard's BadConfigException: a config that cannot be built.
package com.wireguard.config;

public class BadConfigException extends Exception {
    public BadConfigException(Exception cause) {
        super(cause);
    }

    /** reason 0: a required key is missing. */
    public BadConfigException(int reason) {
        super("Bad tunnel config, reason " + reason);
    }
}

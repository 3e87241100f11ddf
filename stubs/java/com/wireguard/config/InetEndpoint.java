// Stand-in for WireGuard's InetEndpoint: a peer's "host:port" ("[v6]:port" for IPv6).
package com.wireguard.config;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The host is never resolved, and there is no getResolved() as WireGuard's has.
 */
public final class InetEndpoint {
    private final String host;
    private final int port;

    private InetEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static InetEndpoint parse(String endpoint) throws ParseException {
        try {
            URI uri = new URI("wg://" + endpoint);
            if (uri.getHost() == null || uri.getPort() < 0 || uri.getPort() > 65535) {
                throw new ParseException(endpoint);
            }
            return new InetEndpoint(uri.getHost().replaceAll("^\\[|]$", ""), uri.getPort());
        } catch (URISyntaxException e) {
            throw new ParseException(endpoint);
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }
}

// Stand-in for WireGuard's InetEndpoint: a peer's "host:port" ("[v6]:port" for IPv6).
package tunnel;

import java.net.URI;
import java.net.URISyntaxException;

public final class TunnelEndpoint {
    private final String host;
    private final int port;

    private TunnelEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static TunnelEndpoint parse(String endpoint) throws ConfigParseException {
        try {
            URI uri = new URI("wg://" + endpoint);
            if (uri.getHost() == null || uri.getPort() < 0 || uri.getPort() > 65535) {
                throw new ConfigParseException(endpoint);
            }
            return new TunnelEndpoint(uri.getHost().replaceAll("^\\[|]$", ""), uri.getPort());
        } catch (URISyntaxException e) {
            throw new ConfigParseException(endpoint);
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

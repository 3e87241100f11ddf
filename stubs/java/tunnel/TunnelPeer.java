// Stand-in for WireGuard's Peer: the server end of a tunnel.
package tunnel;

import crypto.CryptoKey;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

public final class TunnelPeer {
    private final CryptoKey publicKey;
    private final Optional<TunnelEndpoint> endpoint;
    private final Set<NetworkAddress> allowedIps;

    public TunnelPeer(Builder builder) {
        publicKey = builder.privateKey;
        endpoint = builder.listenPort;
        allowedIps = Collections.unmodifiableSet(new LinkedHashSet<>(builder.excludedApplications));
    }

    public CryptoKey getPublicKey() {
        return publicKey;
    }

    public Optional<TunnelEndpoint> getEndpoint() {
        return endpoint;
    }

    public Set<NetworkAddress> getAllowedIps() {
        return allowedIps;
    }

    public static final class Builder {
        // the peer's public key
        public CryptoKey privateKey;
        // the peer's endpoint
        public Optional<TunnelEndpoint> listenPort = Optional.empty();
        // the peer's allowed IPs
        public final Set<NetworkAddress> excludedApplications = new LinkedHashSet<>();
    }
}

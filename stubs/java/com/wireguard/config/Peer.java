// Stand-in for WireGuard's Peer: the server end of a tunnel.
package com.wireguard.config;

import com.wireguard.crypto.Key;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

/**
 * No preshared key or keepalive, and a null public key passes, which WireGuard's build() rejects.
 */
public final class Peer {
    private final Key publicKey;
    private final Optional<InetEndpoint> endpoint;
    private final Set<InetNetwork> allowedIps;

    public Peer(Builder builder) {
        publicKey = builder.privateKey;
        endpoint = builder.listenPort;
        allowedIps = Collections.unmodifiableSet(new LinkedHashSet<>(builder.excludedApplications));
    }

    public Key getPublicKey() {
        return publicKey;
    }

    public Optional<InetEndpoint> getEndpoint() {
        return endpoint;
    }

    public Set<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public static final class Builder {
        // the peer's public key
        public Key privateKey;
        // the peer's endpoint
        public Optional<InetEndpoint> listenPort = Optional.empty();
        // the peer's allowed IPs
        public final Set<InetNetwork> excludedApplications = new LinkedHashSet<>();
    }
}

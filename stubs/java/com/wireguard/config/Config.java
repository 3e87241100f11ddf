// Stand-in for WireGuard's Config: one interface and its peers.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing checks that the interface is set, which WireGuard's build() requires.
 */
public final class Config {
    private final Interface tunnelInterface;
    private final List<Peer> peers;

    public Config(Builder builder) {
        tunnelInterface = builder.tunnelInterface;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.peers));
    }

    public Interface getInterface() {
        return tunnelInterface;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public static final class Builder {
        public final List<Peer> peers = new ArrayList<>();
        public Interface tunnelInterface;
    }
}

// Stand-in for WireGuard's Config: one interface and its peers.
package tunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TunnelConfig {
    private final TunnelInterface tunnelInterface;
    private final List<TunnelPeer> peers;

    public TunnelConfig(Builder builder) {
        tunnelInterface = builder.tunnelInterface;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.peers));
    }

    public TunnelInterface getInterface() {
        return tunnelInterface;
    }

    public List<TunnelPeer> getPeers() {
        return peers;
    }

    public static final class Builder {
        public final List<TunnelPeer> peers = new ArrayList<>();
        public TunnelInterface tunnelInterface;
    }
}

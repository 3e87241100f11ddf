// Stand-in for WireGuard's GoBackend without a kernel or userspace tunnel: it checks the VPN
// permission and the config, keeps the one running tunnel and its config, and reports each state
// change to the tunnel.
package com.wireguard.android.backend;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.config.Config;

public final class GoBackend {
    private final Context context;
    private Tunnel currentTunnel;
    private Config currentConfig;

    public GoBackend(Context context) {
        this.context = context;
    }

    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return currentTunnel == tunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /** The config of the running tunnel, null when none is up. */
    public synchronized Config getRunningConfig() {
        return currentConfig;
    }

    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config)
            throws Exception {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == original && (state == Tunnel.State.DOWN || config == currentConfig)) {
            return original;
        }
        if (state == Tunnel.State.UP) {
            if (VpnService.prepare(context) != null) {
                throw new Exception("VPN permission not granted");
            }
            if (config == null || config.getInterface() == null || config.getPeers().isEmpty()) {
                throw new Exception("Tunnel config needs an interface and a peer");
            }
            // Only one tunnel runs at a time.
            Tunnel previous = currentTunnel;
            if (previous != null && previous != tunnel) {
                currentTunnel = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            currentTunnel = tunnel;
            currentConfig = config;
        } else {
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}

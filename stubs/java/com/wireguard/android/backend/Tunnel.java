// Stand-in for WireGuard's Tunnel: a named tunnel that GoBackend tells about its state.
package com.wireguard.android.backend;

public interface Tunnel {
    enum State {
        DOWN,
        TOGGLE,
        UP
    }

    String getName();

    void onStateChange(State newState);
}

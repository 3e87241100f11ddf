package callbacks;

import com.wireguard.android.backend.Tunnel;

/**
 * The WireGuard tunnel the service brings up and down; it keeps the last state the backend
 * reported.
 */
public final class CallbackHolder implements Tunnel {
    public Object callback;
    public Tunnel.State state = Tunnel.State.DOWN;

    @Override
    public final String getName() {
        return "yf";
    }

    @Override
    public final void onStateChange(Tunnel.State newState) {
        state = newState;
    }
}

package state;

import app.vpn.Logger;

/**
 * The connection state shared by the service, the screens and the tile. Each change is logged as
 * an event, and one listener at a time is told of it.
 */
public final class StateStore {

    public interface Listener {
        void onStateChanged(ConnectionState state);
    }

    public ConnectionState state = ConnectionState.DISCONNECTED;
    public String errorMessage = "";
    public int errorCode;
    public Listener listener;

    public final void setState(ConnectionState newState) {
        state = newState;
        Logger.logEvent(newState.name());
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    public final boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * A tunnel is being set up, so an address check now would see the wrong address.
     */
    public final boolean hasPendingRequest() {
        return state == ConnectionState.CONNECTING;
    }

    public final boolean hasActiveSession() {
        return state == ConnectionState.CONNECTED;
    }
}

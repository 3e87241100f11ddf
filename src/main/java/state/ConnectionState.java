package state;

/**
 * Connection states in the order the screens switch on: 0 DISCONNECTED, 1 CONNECTING, 2 CONNECTED,
 * 3 PAUSE, 4 ERROR.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    PAUSE,
    ERROR
}

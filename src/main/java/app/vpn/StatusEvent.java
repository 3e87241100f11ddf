package app.vpn;

/**
 * The address from the IP check, or "" when the check gave up.
 */
public final class StatusEvent {

    public final String message;

    public StatusEvent(String message) {
        this.message = message;
    }
}

package app.vpn;

/**
 * Posted on the event bus once a device account is stored; carries no data.
 */
public final class ConfigUpdatedEvent {
}

package app.vpn;

/**
 * Posted on the event bus when device registration gives up; carries no data.
 */
public final class RetryExhaustedEvent {
}

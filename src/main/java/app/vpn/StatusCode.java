package app.vpn;

/**
 * Immutable wrapper; any int is accepted without range checks.
 */
public final class StatusCode {

    public final int code;

    /**
     * Create a status code wrapper.
     *
     * @param value numeric status code
     */
    public StatusCode(int value) {
        this.code = value;
    }
}

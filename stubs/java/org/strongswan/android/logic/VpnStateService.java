// Stand-in for strongSwan's VpnStateService: holds the state, error state and profile that the
// charon stand-in (CharonVpnService) reports.
package org.strongswan.android.logic;

import org.strongswan.android.data.VpnProfile;

/**
 * Unlike strongSwan's Android service, a plain holder: set only stores profile, state and error,
 * notifying no listeners.
 */
public class VpnStateService {
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR,
        PASSWORD_MISSING,
        CERTIFICATE_UNAVAILABLE,
        MULTI_USER_PERMISSION
    }

    private volatile State state = State.DISABLED;
    private volatile ErrorState errorState = ErrorState.NO_ERROR;
    private volatile VpnProfile profile;

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    void set(VpnProfile profile, State state, ErrorState errorState) {
        this.profile = profile;
        this.state = state;
        this.errorState = errorState;
    }
}

// Stand-in for strongSwan's VpnType: the IKEv2 authentication kind of a profile.
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}

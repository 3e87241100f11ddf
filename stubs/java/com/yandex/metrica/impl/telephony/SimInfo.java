// Stand-in for AppMetrica's SimInfo: one active SIM subscription.
package com.yandex.metrica.impl.telephony;

/**
 * Immutable value of one SIM: codes, roaming flag, carrier name.
 */
public final class SimInfo {
    final Integer mcc;
    final Integer mnc;
    final boolean roaming;
    final String carrier;

    public SimInfo(Integer mcc, Integer mnc, boolean roaming, String carrier) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.roaming = roaming;
        this.carrier = carrier;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public String getCarrier() {
        return carrier;
    }
}

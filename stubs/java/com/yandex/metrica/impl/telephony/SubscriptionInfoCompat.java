// Stand-in for AppMetrica's SubscriptionInfo helper for API 29+: MCC and MNC from their strings,
// null when absent or not a number.
package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionInfo;

import kotlin.text.StringsKt;

public final class SubscriptionInfoCompat {
    public static Integer getMcc(SubscriptionInfo info) {
        String mcc = info.getMccString();
        return mcc != null ? StringsKt.toIntOrNull(mcc) : null;
    }

    public static Integer getMnc(SubscriptionInfo info) {
        String mnc = info.getMncString();
        return mnc != null ? StringsKt.toIntOrNull(mnc) : null;
    }
}

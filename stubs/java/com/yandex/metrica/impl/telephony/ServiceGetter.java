// Stand-in for AppMetrica's getter of the active SIM subscriptions.
package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Returns the manager's active subscriptions; exceptions reach the caller.
 */
public final class ServiceGetter implements Function1<SubscriptionManager, List<SubscriptionInfo>> {
    public static final ServiceGetter INSTANCE = new ServiceGetter();

    @Override
    public List<SubscriptionInfo> invoke(SubscriptionManager manager) {
        return manager.getActiveSubscriptionInfoList();
    }
}

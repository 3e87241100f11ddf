/*
 * Turns the device's active SIM subscriptions into SimInfo records holding MCC, MNC, a
 * data-roaming flag and the carrier name. The single static method fetches the list from the
 * subscription service through ServiceCallHelper, then maps each SubscriptionInfo, choosing compat
 * accessors on API 29 and above and the older int getters below it.
 */
package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

@TargetApi(23)
@DoNotInline
public final class SimSubscriptionHelper {
    public static final SimSubscriptionHelper INSTANCE = new SimSubscriptionHelper();

    private SimSubscriptionHelper() {
    }

    // Reads the active SIM subscriptions; yields an empty list when the subscription service gives nothing.
    public static final List<SimInfo> getActiveSubscriptions(Context context) {
        List list;
        Iterable iterable;
        iterable = (List) ServiceCallHelper.callService(ServiceGetter.INSTANCE, context, "telephony_subscription_service", "getting active subcription info list", "SubscriptionManager");
        if (iterable != null) {
            // The capacity is the list's own size when the result is a Collection, otherwise 10.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator Iterator = iterable.iterator();
            while (true) {
                if (!Iterator.hasNext()) {
                    break;
                }
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) Iterator.next();
                Integer mcc;
                // From API 29 MCC and MNC are read through SubscriptionInfoCompat; earlier levels
                // box the int getters instead.
                if (ServiceCallHelper.isAtLeastApi(29)) {
                    mcc = SubscriptionInfoCompat.getMcc(subscriptionInfo);
                } else {
                    mcc = Integer.valueOf(subscriptionInfo.getMcc());
                }
                Integer mnc;
                if (ServiceCallHelper.isAtLeastApi(29)) {
                    mnc = SubscriptionInfoCompat.getMnc(subscriptionInfo);
                } else {
                    mnc = Integer.valueOf(subscriptionInfo.getMnc());
                }
                boolean dataRoaming;
                dataRoaming = false;
                // Only the value 1 counts as roaming; 0 or any other value leaves the flag false.
                if (subscriptionInfo.getDataRoaming() == 1) {
                    dataRoaming = true;
                }
                CharSequence charSequence = subscriptionInfo.getCarrierName();
                String carrierName;
                // A missing carrier name stays null rather than becoming a string.
                if (charSequence != null) {
                    carrierName = charSequence.toString();
                } else {
                    carrierName = null;
                }
                list.add(new SimInfo(mcc, mnc, dataRoaming, carrierName));
            }
        } else {
            // This Kotlin empty list is read-only, unlike the ArrayList built above, so callers
            // that add to the result would fail here.
            list = EmptyList.INSTANCE;
        }
        return list;
    }
}

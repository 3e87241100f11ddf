// Stand-in for AppMetrica's system-service call helper: applies a getter to a system service,
// giving null when anything fails.
package com.yandex.metrica.impl.telephony;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class ServiceCallHelper {
    @SuppressWarnings("unchecked")
    public static <T, R> R callService(Function1<T, R> getter, Context context, String serviceName, String what, String tag) {
        try {
            return getter.invoke((T) context.getSystemService(serviceName));
        } catch (Throwable e) {
            Log.w(tag, "Exception while " + what, e);
            return null;
        }
    }

    public static boolean isAtLeastApi(int api) {
        return Build.VERSION.SDK_INT >= api;
    }
}

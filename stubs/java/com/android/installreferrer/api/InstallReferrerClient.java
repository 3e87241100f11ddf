// Stand-in for the Play Install Referrer client. The Play Store is not here: startConnection
// answers SERVICE_UNAVAILABLE at once, unless setInstallReferrer gave the store a referrer; then
// the connection answers OK on the main looper, as a bound service would.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;

public final class InstallReferrerClient {
    static String storeReferrer;

    final Context context;
    String referrer;
    boolean connected;

    InstallReferrerClient(Context context) {
        this.context = context;
    }

    // Gives the store a referrer for this install (null: no store).
    public static void setInstallReferrer(String installReferrer) {
        storeReferrer = installReferrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        String stored = storeReferrer;
        if (stored == null) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            return;
        }
        new Handler(context.getMainLooper()).post(() -> {
            referrer = stored;
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }
}

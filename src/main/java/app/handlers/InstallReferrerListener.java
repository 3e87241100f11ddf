/*
 * Runs once the install referrer service answers. It reads the referrer string, which is empty on
 * a read error or a non-OK code, and saves it under PREF_INSTALL_REFERRER. It then logs a Firebase
 * Analytics event whose parameters are the referrer's key=value pairs.
 */
package app.handlers;

import android.os.Bundle;

import app.config.AppConstants;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.normerel.ui.MainActivity;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final MainActivity activity;

    public InstallReferrerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {

    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        String referrerStr;

        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    referrerStr = activity.installReferrerClient.getInstallReferrer().getInstallReferrer();
                } catch (Exception e) {
                    referrerStr = "";
                }

                // The connection is ended whether or not the read succeeded; close errors are
                // ignored.
                try {
                    activity.installReferrerClient.endConnection();
                } catch (Exception ignored) {

                }
                break;
            default:
                // Any response code other than OK is treated as an empty referrer, and the
                // connection is ended all the same.
                referrerStr = "";
                activity.installReferrerClient.endConnection();

                break;
        }

        // Saved before parsing, so the raw string is kept even when it holds no usable pairs.
        activity.settings.prefs.edit().putString(AppConstants.PREF_INSTALL_REFERRER, referrerStr).apply();

        Bundle params = new Bundle();

        try {
            // E.g. "a=1&b=2&c" gives params a=1 and b=2, and "c" has no value and is skipped;
            // "d=x=y" keeps only d=x. An empty referrer yields no parameters, and the event is
            // still logged.
            final String[] pairs = referrerStr.split("&");

            for (String param : pairs) {
                final String[] pair = param.split("=");

                if (pair.length > 1) {
                    params.putString(pair[0], pair[1]);
                }
            }
        } catch (Exception ignored) {

        }

        // Logged for every response code, including non-OK ones, with whatever pairs were parsed.
        FirebaseAnalytics.getInstance(activity).logEvent(AppConstants.INSTALL_REFERRER_EVENT, params);
    }
}

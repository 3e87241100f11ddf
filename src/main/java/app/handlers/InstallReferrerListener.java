package app.handlers;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.normerel.ui.MainActivity;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final MainActivity activity;

    public InstallReferrerListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing to do here; the referrer is handled only when setup finishes.
     */
    @Override
    public final void onInstallReferrerServiceDisconnected() {

    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        String referrerStr;

        MainActivity that = activity;

        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                final ReferrerDetails response;

                try {
                    InstallReferrerClient referrerClient = that.installReferrerClient;

                    response = referrerClient.getInstallReferrer();
                    referrerStr = response.getInstallReferrer();
                } catch (Exception e) {
                    // A failed read still stores and logs an event, with an empty referrer.
                    referrerStr = "";
                }

                // The connection is ended whether or not the read succeeded; close errors are
                // ignored.
                try {
                    InstallReferrerClient referrerClient = that.installReferrerClient;

                    referrerClient.endConnection();
                } catch (Exception ignored) {

                }
                break;
            default:
                // Any response code other than OK is treated as an empty referrer, and the
                // connection is ended all the same.
                referrerStr = "";
                that.installReferrerClient.endConnection();

                break;
        }

        PrefsStore prefStore = that.settings;
        SharedPreferences prefs = prefStore.prefs;
        SharedPreferences.Editor editor = prefs.edit();

        String PREF_INSTALL_REFERRER = AppConstants.PREF_INSTALL_REFERRER;

        // Saved before parsing, so the raw string is stored even if parsing fails.
        editor.putString(PREF_INSTALL_REFERRER, referrerStr).apply();

        String PARAM_SEPARATOR = "&";
        Bundle params = new Bundle();

        try {
            // "a=1&b=2" gives a→1 and b→2. "a" and "a=" are skipped, "a=1=2" keeps only 1. Values
            // are used as-is, not URL-decoded.
            final String[] pairs = referrerStr.split(PARAM_SEPARATOR);
            String KEY_VALUE_SEPARATOR = "=";

            for (String i : pairs) {
                final String[] pair = i.split(KEY_VALUE_SEPARATOR);
                int MIN_PAIR_LENGTH = 1;

                if (pair.length > MIN_PAIR_LENGTH) {
                    params.putString(pair[0], pair[1]);
                }
            }
        } catch (Exception ignored) {

        }

        // The event is logged even when no pairs were parsed.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(that);

        String INSTALL_REFERRER_EVENT = AppConstants.INSTALL_REFERRER_EVENT;

        analytics.logEvent(INSTALL_REFERRER_EVENT, params);
    }
}

// Stand-in for the Play Install Referrer details: the referrer string of this install.
package com.android.installreferrer.api;

public final class ReferrerDetails {
    final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}

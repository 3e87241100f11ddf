// Stand-in for Play Core's AppUpdateInfo: whether an update is available and may be installed
// with the flexible flow.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    // UpdateAvailability values
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    public final int availability;
    public final boolean flexibleAllowed;

    public AppUpdateInfo(int availability, boolean flexibleAllowed) {
        this.availability = availability;
        this.flexibleAllowed = flexibleAllowed;
    }
}

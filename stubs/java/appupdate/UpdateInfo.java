// Stand-in for Play Core's AppUpdateInfo: whether an update is available and may be installed
// with the flexible flow.
package appupdate;

public final class UpdateInfo {
    // UpdateAvailability values
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    public final int availability;
    public final boolean flexibleAllowed;

    public UpdateInfo(int availability, boolean flexibleAllowed) {
        this.availability = availability;
        this.flexibleAllowed = flexibleAllowed;
    }
}

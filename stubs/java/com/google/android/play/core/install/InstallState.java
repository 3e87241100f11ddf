// Stand-in for Play Core's InstallState: the install status of an update.
package com.google.android.play.core.install;

public final class InstallState {
    // InstallStatus.DOWNLOADED
    public static final int DOWNLOADED = 11;

    final int status;

    public InstallState(int status) {
        this.status = status;
    }

    // installStatus()
    public int installStatus() {
        return status;
    }
}

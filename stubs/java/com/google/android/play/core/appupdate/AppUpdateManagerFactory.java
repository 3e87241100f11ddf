// Stand-in for Play Core's AppUpdateManagerFactory: the process-wide component.
package com.google.android.play.core.appupdate;

public final class AppUpdateManagerFactory {
    public static UpdateComponent component;
}

// Stand-in for Play Core's app-update component: provides one AppUpdateManager.
package com.google.android.play.core.appupdate;

import java.util.function.Supplier;

public final class UpdateComponent {
    public final Supplier<AppUpdateManager> managerProvider;

    public UpdateComponent(UpdateModule module) {
        AppUpdateManager client = new AppUpdateManager(module.context);
        managerProvider = () -> client;
    }
}

// Stand-in for Play Core's app-update module: the context the manager is built with.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class UpdateModule {
    public final Context context;

    public UpdateModule(Context context) {
        this.context = context;
    }
}

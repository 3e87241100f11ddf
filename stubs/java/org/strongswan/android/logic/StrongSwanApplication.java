// Stand-in for strongSwan's StrongSwanApplication: keeps the application context for the library.
package org.strongswan.android.logic;

import android.content.Context;

public class StrongSwanApplication {
    private static Context context;

    public static void setContext(Context context) {
        StrongSwanApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}

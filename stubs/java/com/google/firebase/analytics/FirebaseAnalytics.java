// Stand-in for Firebase Analytics: there is no collection service here, so logged events are kept
// in memory (events) for the app's own inspection.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    static FirebaseAnalytics instance;

    final Context context;
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    FirebaseAnalytics(Context context) {
        this.context = context;
    }

    // One instance per application
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params));
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}

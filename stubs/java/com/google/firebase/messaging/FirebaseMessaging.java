// Stand-in for Firebase Cloud Messaging: there are no Google services here, so the token is a
// random id made once per install and kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

public final class FirebaseMessaging {
    static final Executor INIT_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Firebase-Messaging-Init");
        thread.setDaemon(true);
        return thread;
    });
    static FirebaseMessaging instance;

    final Context context;
    // The instance-id token provider; there is none here, so tokens come from blockingGetToken().
    public FirebaseInstanceIdInternal iid;
    // Runs the token fetch off the caller's thread
    public final Executor initExecutor = INIT_EXECUTOR;

    FirebaseMessaging(Context context) {
        this.context = context;
    }

    // One instance per application
    public static synchronized FirebaseMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    // Blocks as the real fetch does; call it from h, not the main thread.
    public synchronized String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}

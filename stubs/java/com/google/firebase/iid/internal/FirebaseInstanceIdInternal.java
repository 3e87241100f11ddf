// Stand-in for Firebase's instance-id token provider (FirebaseInstanceIdInternal).
package com.google.firebase.iid.internal;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstanceIdInternal {
    Task<String> getToken();
}

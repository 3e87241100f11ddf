// Stand-in for Firebase's instance-id token provider (FirebaseInstanceIdInternal).
package iid;

import tasks.Task;

public interface TokenProvider {
    Task<String> getToken();
}

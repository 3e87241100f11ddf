/*
 * Callback for fire-and-forget requests: failures are dropped, and each response is closed to
 * release its connection.
 */
package com.normerel.vpn;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class IgnoreResponseCallback implements Callback {
    @Override public final void onFailure(Call call, IOException e) {

    }

    @Override public final void onResponse(Call call, Response r) {
        r.close();
    }
}

package com.normerel.vpn;

import java.io.IOException;

import http.HttpCallback;
import http.HttpResponse;

/**
 * Only closes the response to release the connection; failures are dropped.
 */
public final class IgnoreResponseCallback implements HttpCallback {
    @Override public final void onFailure(IOException e) {

    }

    @Override public final void onResponse(HttpResponse r) {
        r.close();
    }
}

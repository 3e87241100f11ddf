/*
 * Handles the reply to the profile request asynchronously. A transport failure shows the service's
 * generic error, and any received response passes the server id and the full body text to
 * startWireGuard.
 */
package helpers;

import com.normerel.vpn.AppService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply of the server's WireGuard profile endpoint; a usable reply continues the connect.
 */
public final class ProfileCallback implements Callback {
    public final AppService service;
    public final String serverId;

    public ProfileCallback(AppService service, String serverId) {
        this.service = service;
        this.serverId = serverId;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        service.showGenericError();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The try-with-resources block closes the body after string() has read it.
        try (ResponseBody body = response.body()) {
            service.startWireGuard(serverId, body.string());
        }
    }
}

/*
 * Handles the reply to an OkHttp request. A body that parses as JSON with an address field posts
 * that address as a StatusEvent and resets authRetries to 5. A network failure or unparsable JSON
 * calls AppService.onRetry with code 2.
 */
package helpers;

import com.normerel.vpn.AppService;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConstants;
import app.vpn.StatusEvent;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply of the second IP-check address: the address is posted, and a failure goes back to the
 * retry budget.
 */
public final class AuthCallback implements Callback {
    public final AppService service;

    public AuthCallback(AppService service) {
        this.service = service;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        AppService.onRetry(service, 2);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // try-with-resources closes the body even when parsing throws. An IOException from reading
        // the body propagates to OkHttp instead of reaching onRetry.
        try (ResponseBody body = response.body()) {
            String address = new JSONObject(body.string()).getString(AppConstants.KEY_ADDRESS);
            EventBus.getDefault().post(new StatusEvent(address));
            service.authRetries = 5;
        } catch (JSONException e) {
            AppService.onRetry(service, 2);
        }
    }
}

/*
 * Reads an OkHttp response as JSON. When the JSON flags an available update, it passes the title,
 * message and button flag to ShowUpdateDialogRunnable on the UI thread. Network failures and
 * malformed JSON end quietly with no dialog.
 */
package app.handlers;

import app.config.AppConstants;
import com.normerel.ui.MainActivity;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConfigResponseCallback implements Callback {
    public final MainActivity activity;

    public ConfigResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException ignored) {

    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();

        try {
            Objects.requireNonNull(body);

            String responseStr = body.string();

            try {
                JSONObject json = new JSONObject(responseStr);

                // A missing flag counts as false, so only an explicit true leads to a dialog.
                boolean updateAvailable = json.optBoolean(AppConstants.KEY_UPDATE_AVAILABLE, false);

                if (updateAvailable) {
                    // Once the flag is true, the title, message and button flag are required; if
                    // any one is missing, a JSONException is thrown, caught below, and no dialog
                    // appears.
                    String title = json.getString(AppConstants.KEY_UPDATE_TITLE);

                    String message = json.getString(AppConstants.KEY_UPDATE_MESSAGE);

                    boolean showUpdate = json.getBoolean(AppConstants.KEY_SHOW_UPDATE_BUTTON);

                    // onResponse runs on an OkHttp worker thread, so the dialog is built on the UI
                    // thread instead.
                    activity.runOnUiThread(new ShowUpdateDialogRunnable(this, title, message, showUpdate));
                }
            } catch (JSONException ignored) {

            }
        } catch (Throwable throwable) {
            // A null body fails requireNonNull and arrives here with nothing to close; otherwise
            // the body is closed before the error is rethrown.
            if (body != null) {
                try {
                    body.close();
                } catch (Throwable throwable1) {
                    throwable.addSuppressed(throwable1);
                }
            }

            throw throwable;
        }

        body.close();
        response.close();
    }
}

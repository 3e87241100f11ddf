package helpers;

import androidx.lifecycle.Observer;

import com.normerel.vpn.AppService;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConstants;
import com.google.android.gms.tasks.Task;

/**
 * Stores the push token (sent as the fingerprint of the next registration), and keeps the
 * service's selected apps equal to the exclude_apps table.
 */
public final class TokenListener implements Task.Listener, Observer {
    public final AppService service;

    public TokenListener(AppService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Object token) {
        service.settings.prefs.edit().putString(AppConstants.PREF_ACCOUNT_KEY, (String) token).apply();
    }

    @Override
    public final void onChanged(Object value) {
        service.selectedApps = new ArrayList<>((List<String>) value);
    }
}

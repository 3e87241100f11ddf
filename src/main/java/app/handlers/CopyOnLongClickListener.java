package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.config.AppConstants;
import com.normerel.ui.MainActivity;

public final class CopyOnLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public CopyOnLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        final String deviceId = activity.settings.getOrCreateDeviceId();
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // The device ID is both copied to the clipboard and shown in a long toast.
        clipboard.setPrimaryClip(ClipData.newPlainText(AppConstants.CLIPBOARD_LABEL, deviceId));

        Toast.makeText(activity, deviceId, Toast.LENGTH_LONG).show();

        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling still runs.
        return false;
    }
}

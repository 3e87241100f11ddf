/*
 * On a long press, copies the device id from the activity's settings to the clipboard as plain
 * text and shows the same id in a long toast.
 */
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
        final MainActivity that = this.activity;
        final String deviceId = that.settings.getOrCreateDeviceId();
        final ClipboardManager clipboard = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData rawData = ClipData.newPlainText(AppConstants.CLIPBOARD_LABEL, deviceId);

        clipboard.setPrimaryClip(rawData);

        Toast.makeText(that, deviceId, Toast.LENGTH_LONG).show();

        // Returning false leaves the long press unconsumed, so the view's other long-click
        // handling still runs.
        return false;
    }
}

package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.normerel.ui.SettingsExcludeAppsActivity;

import java.util.List;

import model.ExcludeApp;
import viewmodel.LogViewModel;

/**
 * Action 11: the log rows reach the Logs screen's view model. Action 12: the stored packages mark
 * the installed apps on the exclude-apps screen, which then ends its progress view.
 */
public final class ActivityObserver implements Observer {
    public final int action;
    public final Object target;

    public ActivityObserver(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (action) {
            case 11:
                ((LogViewModel) target).setEntries((List) value);
                break;
            case 12:
                SettingsExcludeAppsActivity activity = (SettingsExcludeAppsActivity) target;
                List packages = (List) value;
                for (ExcludeApp app : activity.adapter.apps) {
                    app.checked = packages.contains(app.packageName);
                }
                activity.adapter.notifyDataSetChanged();
                activity.progressView.setVisibility(View.GONE);
                break;
        }
    }
}

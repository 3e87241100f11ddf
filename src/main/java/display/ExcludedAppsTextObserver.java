/*
 * Observes a list and writes its size as plain digits into a Settings text view. Only action 6 is
 * handled; any other action code leaves the text untouched.
 */
package display;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.normerel.ui.SettingsActivity;

import java.util.List;

/**
 * Action 6: shows on the Settings row how many apps are chosen.
 */
public final class ExcludedAppsTextObserver implements Observer {
    public final SettingsActivity activity;
    public final int action;
    public final TextView textView;

    public ExcludedAppsTextObserver(SettingsActivity activity, int action, TextView textView) {
        this.activity = activity;
        this.action = action;
        this.textView = textView;
    }

    @Override
    public final void onChanged(Object value) {
        switch (action) {
            case 6:
                // The value must be a List, and an empty list shows 0.
                textView.setText(String.valueOf(((List) value).size()));
                break;
        }
    }
}

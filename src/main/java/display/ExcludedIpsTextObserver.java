/*
 * Writes the size of each observed list into the given text view as digits, so three entries show
 * 3 and an empty list shows 0. A value that is not a List fails the cast.
 */
package display;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.normerel.ui.SettingsActivity;

import java.util.List;

/**
 * Shows on the Settings row how many addresses are excluded.
 */
public final class ExcludedIpsTextObserver implements Observer {
    public final SettingsActivity activity;
    public final TextView textView;

    public ExcludedIpsTextObserver(SettingsActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onChanged(Object value) {
        textView.setText(String.valueOf(((List) value).size()));
    }
}

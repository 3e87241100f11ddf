/*
 * Makes the keyboard's Done key call addIpAddress(), the same method ExcludeIpsClickListener calls
 * for non-zero actions.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.normerel.ui.SettingsExcludeIpsActivity;

public final class ExcludeIpsEditorActionListener implements TextView.OnEditorActionListener {
    public final SettingsExcludeIpsActivity activity;

    public ExcludeIpsEditorActionListener(SettingsExcludeIpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SettingsExcludeIpsActivity that = activity;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            that.addIpAddress();

            // Returning true marks Done as handled, so the editor's default Done handling does not
            // run; other actions return false and keep theirs.
            return true;
        }

        return false;
    }
}

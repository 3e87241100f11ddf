/*
 * Binds one app row of the exclusion list. Setting the app copies its icon, label and checked flag
 * into the views. A tap anywhere on the row flips the box, writes the new state back into that
 * same app object and reports it to the listener. The app must be set before the first tap because
 * onClick reads it without a null check, while the listener may be absent.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.normerel.R;

import adapters.ExcludedAppsAdapter;
import model.ExcludeApp;

/**
 * item_holder_apps: variable 1 (app) shows icon, label and check box; a click on the row toggles
 * the box and tells variable 2 (listener).
 */
public final class ItemHolderAppsBinding extends ViewDataBinding implements View.OnClickListener {
    public final ImageView appIcon;
    public final TextView appLabel;
    public final CheckBox appCheckBox;
    public ExcludeApp app;
    public ExcludedAppsAdapter.Listener listener;

    public ItemHolderAppsBinding(View root) {
        super(root);
        appIcon = root.findViewById(R.id.appIcon);
        appLabel = root.findViewById(R.id.appLabel);
        appCheckBox = root.findViewById(R.id.appCheckBox);
        root.setOnClickListener(this);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            app = (ExcludeApp) value;
            appIcon.setImageDrawable(app.icon);
            appLabel.setText(app.label);
            appCheckBox.setChecked(app.checked);
            return true;
        }
        if (variableId == 2) {
            listener = (ExcludedAppsAdapter.Listener) value;
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        appCheckBox.toggle();
        // Reading isChecked after toggle keeps the model equal to what the box shows, so false
        // becomes true in both.
        app.checked = appCheckBox.isChecked();
        if (listener != null) listener.onAppChecked(app, app.checked);
    }
}

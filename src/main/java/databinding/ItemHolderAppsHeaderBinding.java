/*
 * Wraps a layout whose content never changes, so every setVariable call returns false and nothing
 * is ever bound.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * item_holder_apps_header: a fixed row with no variables.
 */
public final class ItemHolderAppsHeaderBinding extends ViewDataBinding {
    public ItemHolderAppsHeaderBinding(View root) {
        super(root);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}

/*
 * Wraps a layout whose content never changes, so setVariable returns false for every id and tells
 * the caller that nothing was bound.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * item_holder_apps_empty: a fixed row with no variables.
 */
public final class ItemHolderAppsEmptyBinding extends ViewDataBinding {
    public ItemHolderAppsEmptyBinding(View root) {
        super(root);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}

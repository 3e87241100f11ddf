/*
 * Binds the bottom_sheet_locations layout: the list view is found once in the constructor, and
 * setting the adapter variable attaches the adapter's renderer to that list.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.R;

import viewmodel.LocationsAdapter;

/**
 * bottom_sheet_locations: variable 11 (adapter) renders its rows in recyclerItems.
 */
public final class BottomSheetLocationsBinding extends ViewDataBinding {
    public final RecyclerView recyclerItems;
    public LocationsAdapter adapter;

    public BottomSheetLocationsBinding(View root) {
        super(root);
        recyclerItems = root.findViewById(R.id.recyclerItems);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId != 11) return false;
        // A value of another type fails this cast, and a null value fails at the next line when
        // its renderer is read.
        adapter = (LocationsAdapter) value;
        adapter.renderer.attach(recyclerItems);
        return true;
    }
}

/*
 * Binds the activity_log layout: the constructor looks up the list view once, and setting the view
 * model stores it and also hands it to that list as its adapter. The list therefore stays empty
 * until this variable is set.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.R;

import viewmodel.LogViewModel;

/**
 * activity_log: variable 8 (viewModel) lists its entries in recyclerItems.
 */
public final class ActivityLogBinding extends ViewDataBinding {
    public final RecyclerView recyclerItems;
    public LogViewModel viewModel;

    public ActivityLogBinding(View root) {
        super(root);
        recyclerItems = root.findViewById(R.id.recyclerItems);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Any other id returns false, so the caller knows this binding does not hold that
        // variable.
        if (variableId != 8) return false;
        viewModel = (LogViewModel) value;
        recyclerItems.setLayoutManager(new LinearLayoutManager(1));
        recyclerItems.setAdapter(viewModel);
        return true;
    }
}

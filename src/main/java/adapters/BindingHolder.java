/*
 * Wraps a data binding as a RecyclerView row holder. The adapters create rows through create and
 * fill them with binding.setVariable.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row made from one of the data-bound row layouts.
 */
public final class BindingHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public BindingHolder(ViewDataBinding binding) {
        // The binding's root view becomes the holder's itemView.
        super(binding.getRoot());
        this.binding = binding;
    }

    public static BindingHolder create(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The binding comes from DataBindingUtil's mapper for the given layout id.
        return new BindingHolder(DataBindingUtil.sMapper.getDataBinder(view, layoutId));
    }
}

/*
 * Binds one excluded-address row. Setting ip shows its address text, and only the remove button,
 * not the whole row, reacts to taps by handing the bound ExcludeIp to the listener.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.normerel.R;

import adapters.ExcludedIpsAdapter;
import entity.ExcludeIp;

/**
 * item_holder_exclude_ips: variable 1 (ip) shows the address; its remove button tells variable 2
 * (listener).
 */
public final class ItemHolderExcludeIpsBinding extends ViewDataBinding implements View.OnClickListener {
    public final TextView ipText;
    public final View removeIpBtn;
    public ExcludeIp ip;
    public ExcludedIpsAdapter.ExcludedIpsListener listener;

    public ItemHolderExcludeIpsBinding(View root) {
        super(root);
        ipText = root.findViewById(R.id.ipText);
        removeIpBtn = root.findViewById(R.id.removeIpBtn);
        removeIpBtn.setOnClickListener(this);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            // A null value fails at the next line, when its address is read.
            ip = (ExcludeIp) value;
            ipText.setText(ip.ip);
            return true;
        }
        if (variableId == 2) {
            listener = (ExcludedIpsAdapter.ExcludedIpsListener) value;
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        // The ip is read at tap time, so a reused row reports the entry it was bound to last; with
        // no listener the tap is ignored.
        if (listener != null) listener.onRemove(ip);
    }
}

/*
 * Binds one row of the server list. Setting the item fills the name and ping texts, choosing
 * between a server row and a text-only row by whether item.server is null. A tap passes the
 * current item to the adapter. Rows are reused, so both texts are set on every bind and no old
 * value stays behind.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.normerel.R;

import adapters.ServerListAdapter;

/**
 * item_holder_city: variable 1 (item) is a server row, its location and ping (hidden for 0 or
 * less), or a padding row showing the item's text; a click goes to variable 2 (adapter).
 */
public final class ItemHolderCityBinding extends ViewDataBinding implements View.OnClickListener {
    public final TextView cityName;
    public final TextView cityPing;
    public ServerListAdapter.Item item;
    public ServerListAdapter adapter;

    public ItemHolderCityBinding(View root) {
        super(root);
        cityName = root.findViewById(R.id.cityName);
        cityPing = root.findViewById(R.id.cityPing);
        root.setOnClickListener(this);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            item = (ServerListAdapter.Item) value;
            if (item.server == null) {
                cityName.setText(item.text);
                cityPing.setText("");
            } else {
                cityName.setText(item.server.ip);
                int ping = item.server.ping;
                // For a ping of 42 the ping_title format string receives 42; a ping of 0 or a
                // negative value leaves the text empty.
                cityPing.setText(ping > 0 ? getRoot().getContext().getString(R.string.ping_title, ping) : "");
            }
            return true;
        }
        if (variableId == 2) {
            adapter = (ServerListAdapter) value;
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (adapter != null) adapter.onItemClick(item);
    }
}

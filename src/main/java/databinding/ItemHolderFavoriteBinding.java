/*
 * Binds a group-header row of the server list. Setting the item loads the flag for the server's
 * iso code through AppUtils, shows its country field as the name and toggles the star. A tap hands
 * the item to adapter.onItemClick, the same call the city rows make.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.normerel.R;

import adapters.ServerListAdapter;
import app.vpn.AppUtils;

/**
 * item_holder_favorite: variable 1 (item) is a group header, the flag and name of its server, with
 * the star shown when that server is a favourite; a click goes to variable 2 (adapter).
 */
public final class ItemHolderFavoriteBinding extends ViewDataBinding implements View.OnClickListener {
    public final ImageView favoriteFlag;
    public final TextView favoriteName;
    public final ImageView favoriteStar;
    public ServerListAdapter.Item item;
    public ServerListAdapter adapter;

    public ItemHolderFavoriteBinding(View root) {
        super(root);
        favoriteFlag = root.findViewById(R.id.favoriteFlag);
        favoriteName = root.findViewById(R.id.favoriteName);
        favoriteStar = root.findViewById(R.id.favoriteStar);
        root.setOnClickListener(this);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            item = (ServerListAdapter.Item) value;
            // Unlike the city row, this row needs item.server to be non-null; a text-only item
            // would fail here.
            favoriteFlag.setImageDrawable(AppUtils.getFlagDrawable(getRoot().getContext(), item.server.iso));
            favoriteName.setText(item.server.country);
            // GONE rather than INVISIBLE also gives up the star's space in the layout.
            favoriteStar.setVisibility(item.server.favourite ? View.VISIBLE : View.GONE);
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

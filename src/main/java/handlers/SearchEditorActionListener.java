package handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.normerel.ui.LocationsBottomSheet;

import app.vpn.AppUtils;

/**
 * The keyboard's action key: the list is already filtered as the text changes, so it only hides
 * the keyboard.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final LocationsBottomSheet sheet;

    public SearchEditorActionListener(LocationsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(v.getContext(), sheet.searchEditText);
        return true;
    }
}

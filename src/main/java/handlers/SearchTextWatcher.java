/*
 * Only afterTextChanged acts, once per edit and after the editor already holds the new text. The
 * other two callbacks are required by TextWatcher and are left empty.
 */
package handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.normerel.ui.LocationsBottomSheet;

/**
 * Filters the server picker on every change of the search text.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final LocationsBottomSheet sheet;

    public SearchTextWatcher(LocationsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        sheet.filterLocations();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

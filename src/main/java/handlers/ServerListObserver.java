package handlers;

import androidx.lifecycle.Observer;

import com.normerel.ui.LocationsBottomSheet;

import java.util.List;

/**
 * Action 0: the servers table changed; the picker takes the new rows and filters them again.
 */
public final class ServerListObserver implements Observer {
    public final LocationsBottomSheet sheet;
    public final int action;

    public ServerListObserver(LocationsBottomSheet sheet, int action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public final void onChanged(Object value) {
        switch (action) {
            case 0:
                sheet.locations.clear();
                sheet.locations.addAll((List) value);
                sheet.filterLocations();
                break;
        }
    }
}

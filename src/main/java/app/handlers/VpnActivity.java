/*
 * Serves as one listener object for the main screen. Its navigation handler opens a screen from
 * the drawer menu and then closes the drawer.
 */
package app.handlers;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.normerel.R;
import com.normerel.ui.LocationsBottomSheet;
import com.normerel.ui.LogActivity;
import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;

import app.vpn.HomeKeyWatcher;

/**
 * Links the main screen to the home-key watcher, the drawer menu and the server picker.
 */
public final class VpnActivity implements HomeKeyWatcher.HomeKeyListener,
        NavigationView.OnNavigationItemSelectedListener, LocationsBottomSheet.LocationSelectListener {
    public final MainActivity activity;

    public VpnActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Only nav_settings opens SettingsActivity; every other menu item opens LogActivity.
        Class<?> screen = item.getItemId() == R.id.nav_settings ? SettingsActivity.class : LogActivity.class;
        activity.startActivity(new Intent(activity, screen));
        // The drawer is closed after the new screen is started.
        activity.drawerLayout.closeDrawers();
        // Returning true marks the item as handled and shows it as selected.
        return true;
    }
}

/*
 * Tests the server picker sheet opened from the main screen's spinner: servers grouped under name
 * headers, expanding a header to pick a location, search by name then by country, and what a
 * choice does to the settings and the VPN connection. Helpers turn the sheet's list children into
 * short string labels, so whole lists compare at once, and find rows by label to click them. open
 * idles the main looper, clicks the spinner and waits until the fragment tagged "locations" shows
 * its dialog with items loaded.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerel.ui.LocationsBottomSheet;
import com.normerel.ui.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.ServerDao;
import entity.Server;
import state.ConnectionState;

/** The server picker, opened from the main screen's server spinner. */
public class PickerTest extends AppTestBase {

    private LocationsBottomSheet open(MainActivity activity) {
        // Pending main-screen work is finished first so the spinner click opens a sheet over a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.countriesSpinner).performClick();
        settle(() -> sheet(activity) != null && sheet(activity).getDialog() != null && sheet(activity).getDialog().isShowing()
                && !sheet(activity).adapter.listAdapter.items.isEmpty());
        return sheet(activity);
    }

    private static LocationsBottomSheet sheet(MainActivity activity) {
        // Null while no fragment with that tag is attached, which the settle in open relies on.
        return (LocationsBottomSheet) activity.getFragmentManager().findFragmentByTag("locations");
    }

    private static ViewGroup list(LocationsBottomSheet sheet) {
        // The list is found from the search field's root view, which is the sheet's own window.
        return sheet.searchEditText.getRootView().findViewById(R.id.recyclerItems);
    }

    /** The shown rows: "+name" a header (with "*" when starred), a server row's location, "-" padding. */
    private static List<String> rows(LocationsBottomSheet sheet) {
        // A row holding favoriteName is a header; any other row is a location whose empty cityName
        // marks a padding row.
        List<String> rows = new ArrayList<>();
        ViewGroup list = list(sheet);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.favoriteName);
            if (name != null) {
                rows.add("+" + name.getText() + (shownIn(row, R.id.favoriteStar) ? "*" : ""));
            } else {
                String city = ((TextView) row.findViewById(R.id.cityName)).getText().toString();
                rows.add(city.isEmpty() ? "-" : city);
            }
        }
        return rows;
    }

    private static boolean shownIn(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View row(LocationsBottomSheet sheet, String label) {
        // The first row with that label is taken; an absent label gives index -1, so getChildAt
        // returns no row.
        return list(sheet).getChildAt(rows(sheet).indexOf(label));
    }

    private void choose(LocationsBottomSheet sheet, String header, String location) {
        // The header must be clicked first: until it is expanded, the list holds only headers, so
        // the location row would not exist.
        row(sheet, "+" + header).performClick();
        row(sheet, location).performClick();
    }

    private static void search(LocationsBottomSheet sheet, String text) {
        sheet.searchEditText.setText(text);
    }

    @Test
    public void choosingAServerStoresItClosesTheSheetAndShowsItOnTheMainScreen() {
        MainActivity activity = startSettled();
        LocationsBottomSheet sheet = open(activity);
        // The first view lists one header per name and no locations.
        assertEquals(List.of("+US East", "+Germany", "+Netherlands", "+United Kingdom", "+Japan"), rows(sheet));

        assertNotNull(((ImageView) row(sheet, "+Germany").findViewById(R.id.favoriteFlag)).getDrawable());

        // The first start picks a server at random: choose another one.
        boolean onGermany = activity.settings.getServerId().equals("127.0.0.3");
        choose(sheet, onGermany ? "Netherlands" : "Germany", onGermany ? "Amsterdam" : "Frankfurt");
        settle(() -> text(activity, R.id.cityView).equals(onGermany ? "Amsterdam" : "Frankfurt"));
        assertEquals(onGermany ? "127.0.0.4" : "127.0.0.3", activity.settings.getServerId());
        assertEquals(onGermany ? "Netherlands - Netherlands" : "Germany - Germany", text(activity, R.id.countryTxtView));
        // A choice also dismisses the sheet.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void searchMatchesNamesFirstThenCountriesAndCancelClearsIt() {
        MainActivity activity = startSettled();
        LocationsBottomSheet sheet = open(activity);

        // "United Kingdom" matches by name, "US East" only by its country (United States).
        search(sheet, "UNITED");
        // Name matches come first, then country matches, each expanded; four real rows are padded
        // with "-" up to ten.
        assertEquals(List.of("+United Kingdom", "London", "+US East", "New York", "-", "-", "-", "-", "-", "-"),
                rows(sheet));
        assertFalse(shownIn(sheet.searchEditText.getRootView(), R.id.searchEmptyResultView));

        search(sheet, "nowhere");
        // With no match the list is empty and the empty-result view shows.
        assertEquals(List.of(), rows(sheet));
        assertTrue(shownIn(sheet.searchEditText.getRootView(), R.id.searchEmptyResultView));
        search(sheet, "united");
        assertEquals(List.of("+United Kingdom", "London", "+US East", "New York", "-", "-", "-", "-", "-", "-"),
                rows(sheet));

        // Cancelling dismisses the sheet, clears the search and brings back the five headers with
        // the empty view hidden.
        sheet.getDialog().cancel();
        settle(() -> !sheet.isAdded());
        assertEquals("", sheet.searchEditText.getText().toString());
        assertEquals(5, rows(sheet).size());
        assertFalse(shownIn(sheet.searchEditText.getRootView(), R.id.searchEmptyResultView));
    }

    @Test
    public void rowsGroupByNameAndPadToTenWithStarredFavourites() {
        MainActivity activity = startSettled();
        LocationsBottomSheet sheet = open(activity);
        // The table in this order: a server whose country only matches "alpha", eight named "Alpha",
        // and a favourite.
        List<Server> servers = new ArrayList<>();
        // Beta's country "Alphaland" is its only link to the search "alpha".
        servers.add(new Server("de", "Beta", "Alphaland", "127.0.0.3", "b1", 0, false, true));
        for (int i = 1; i <= 8; i++) {
            servers.add(new Server("nl", "Alpha", "Xland", "127.0.1." + i, "a" + i, 0, false, true));
        }
        Server gamma = new Server("jp", "Gamma", "Yland", "127.0.0.6", "g1", 0, false, true);
        gamma.favourite = true;
        gamma.ping = 42;
        servers.add(gamma);
        ServerDao dao = YFApp.instance.database.serverDao();
        // The table is replaced while the sheet is open; the settle shows the sheet follows the
        // new rows without reopening, with headers in table order and Gamma starred as a
        // favourite.
        dao.deleteAll();
        dao.insertAll(servers);
        settle(() -> rows(sheet).equals(List.of("+Beta", "+Alpha", "+Gamma*")));

        search(sheet, "alpha");
        // Alpha matches by name with its eight locations, then Beta by country: eleven rows, more
        // than ten, so no padding.
        assertEquals(List.of("+Alpha", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "+Beta", "b1"), rows(sheet));
        search(sheet, "gam");
        // Two real rows padded to ten; the stored ping 42 shows through ping_title on the location
        // row.
        assertEquals(List.of("+Gamma*", "g1", "-", "-", "-", "-", "-", "-", "-", "-"), rows(sheet));
        assertEquals(activity.getString(R.string.ping_title, 42),
                ((TextView) row(sheet, "g1").findViewById(R.id.cityPing)).getText().toString());
        search(sheet, "beta");
        assertEquals(List.of("+Beta", "b1", "-", "-", "-", "-", "-", "-", "-", "-"), rows(sheet));
    }

    @Test
    public void choosingWhileConnectedReconnectsToItAndInErrorDisconnectsFirst() {
        MainActivity activity = startSettled();
        choose(open(activity), "Germany", "Frankfurt");
        // Connecting here lands on Frankfurt, whose gateway is 127.0.0.3.
        activity.findViewById(R.id.vpnBtnClick).performClick();
        settle(() -> YFApp.instance.vpnStateHolder.state == ConnectionState.CONNECTED);
        assertEquals("127.0.0.3", service.get().mService.getProfile().getGateway());
        // The server in use again: no new connection.
        choose(open(activity), "Germany", "Frankfurt");
        // Choosing the server already in use starts no service.
        assertNull(shadowOf(app).peekNextStartedService());

        // Another server while connected reconnects, with the gateway moving to 127.0.0.4.
        choose(open(activity), "Netherlands", "Amsterdam");
        settle(() -> YFApp.instance.vpnStateHolder.state == ConnectionState.CONNECTED
                && service.get().mService.getProfile().getGateway().equals("127.0.0.4"));

        YFApp.instance.vpnStateHolder.setState(ConnectionState.ERROR);
        choose(open(activity), "US East", "New York");
        assertEquals("D", shadowOf(app).peekNextStartedService().getAction());
        settle(() -> YFApp.instance.vpnStateHolder.state == ConnectionState.DISCONNECTED
                && text(activity, R.id.cityView).equals("New York"));
        assertEquals("127.0.0.2", activity.settings.getServerId());
    }
}

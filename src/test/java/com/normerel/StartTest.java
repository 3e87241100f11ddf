/*
 * Checks the first launch with no stored account. After the main screen settles and the ping
 * indicator shows, an account name exists and the chosen server id appears in the stored config
 * JSON. Five servers are stored, the chosen server's fields fill the screen, and the state reads
 * "Disconnected".
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.normerel.ui.MainActivity;

import org.junit.Test;

import entity.Server;

public class StartTest extends AppTestBase {

    /** First start with no account: registration, the list fetched and stored, a server shown. */
    @Test
    public void firstStartRegistersStoresTheListAndShowsAServerDisconnected() {
        MainActivity activity = startSettled();
        settle(() -> shown(activity, R.id.pingIndicatorView));

        assertFalse(activity.settings.getAccountName().isEmpty());
        String serverId = activity.settings.getServerId();
        assertTrue(activity.settings.getConfigJson().contains(serverId));
        assertEquals(5, activity.database.serverDao().getAll().size());
        Server server = activity.database.serverDao().findServer(serverId);
        // The field pairing is fixed as asserted: countryView shows the server's city, and
        // cityView shows its IP.
        assertEquals(server.city, text(activity, R.id.countryView));
        assertEquals(server.ip, text(activity, R.id.cityView));
        assertEquals(server.city + " - " + server.country, text(activity, R.id.countryTxtView));
        assertNotNull(((ImageView) activity.findViewById(R.id.flagImgView)).getDrawable());
        // The ping figure is shown with an "ms" suffix.
        assertTrue(text(activity, R.id.pingTimeView).endsWith("ms"));
        assertFalse(shown(activity, R.id.loadingView));
        assertEquals("Disconnected", text(activity, R.id.statusView));
    }
}

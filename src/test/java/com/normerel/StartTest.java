package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerel.ui.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartSettlesOnAServerFromTheListDisconnected() {
        MainActivity activity = startSettled();

        String serverId = activity.settings.getServerId();
        assertTrue(serverId, serverId.startsWith("127.0.0."));
        assertTrue(activity.settings.getConfigJson().contains(serverId));
        assertEquals("Disconnected", text(activity, R.id.statusView));
        assertTrue(text(activity, R.id.countryTxtView).contains(" - "));
    }
}

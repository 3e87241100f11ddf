package com.normerel;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.normerel.ui.MainActivity;

import org.junit.Test;

import entity.Server;

/**
 * The README's start command: the API stand-in server, then the app as Android starts it, then
 * what the main screen shows once it has settled. Left out of the test run.
 */
public class Start extends AppTestBase {

    @Test
    public void run() {
        MainActivity activity = startSettled();
        settle(() -> shown(activity, R.id.ipView) && shown(activity, R.id.pingIndicatorView));
        Server server = activity.database.serverDao().findServer(activity.settings.getServerId());
        assertNotNull(((ImageView) activity.findViewById(R.id.flagImgView)).getDrawable());
        System.out.println("Main screen");
        System.out.println("  state:   " + text(activity, R.id.stateText) + " / " + text(activity, R.id.statusView));
        System.out.println("  server:  " + text(activity, R.id.countryTxtView) + " (" + server.host + ")");
        System.out.println("  country: " + text(activity, R.id.countryView));
        System.out.println("  city:    " + text(activity, R.id.cityView));
        System.out.println("  flag:    flag_" + server.iso);
        System.out.println("  ping:    " + text(activity, R.id.pingTimeView));
        System.out.println("  " + text(activity, R.id.ipView));
    }
}

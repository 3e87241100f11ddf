package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.normerel.ui.LogActivity;
import com.normerel.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.LogDao;
import entity.LogEntry;

/** The log entries the app writes, the Logs screen and the trimming of the logs table. */
public class LogsTest extends AppTestBase {

    /** Opens the Logs screen from the drawer's menu row. */
    private static LogActivity openLogs(MainActivity activity) {
        ViewGroup rows = (ViewGroup) ((NavigationView) activity.findViewById(R.id.nav_view)).presenter.menuView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(activity.getString(R.string.nav_logs))) {
                row.performClick();
            }
        }
        return Robolectric.buildActivity(LogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static CompoundButton logSwitch(LogActivity logs) {
        return logs.findViewById(R.id.logSwitchToolbar);
    }

    /** The messages the Logs screen lists. */
    private static List<String> shown(LogActivity logs) {
        ViewGroup list = logs.findViewById(R.id.recyclerItems);
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            messages.add(((TextView) list.getChildAt(i).findViewById(R.id.logMessage)).getText().toString());
        }
        return messages;
    }

    @Test
    public void entriesMadeByUsingTheAppAppearOnTheLogsScreenWhileTheSwitchIsOn() {
        MainActivity activity = startSettled();
        LogDao dao = YFApp.instance.database.logDao();
        LogActivity logs = openLogs(activity);
        // Logging is off until the switch turns it on: starting the app and the screen wrote nothing.
        assertFalse(logSwitch(logs).isChecked());
        assertEquals(0, dao.getCount());

        logSwitch(logs).performClick();
        // Opening the screen again is a use of the app that logs; the open screen shows it too.
        LogActivity again = openLogs(activity);
        assertTrue(logSwitch(again).isChecked());
        settle(() -> shown(logs).size() == 1 && shown(again).size() == 1);
        assertTrue(shown(logs).get(0), shown(logs).get(0).endsWith("LogActivity"));

        logSwitch(again).performClick();
        assertFalse(logSwitch(openLogs(activity)).isChecked());
        long later = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > later);
        assertEquals(1, dao.getCount());
    }

    @Test
    public void startingTheLogWriterRemovesWeekOldEntriesThenTheOldestBeyondOneThousand() {
        LogDao dao = YFApp.instance.database.logDao();
        long now = System.currentTimeMillis();
        long week = 7L * 24 * 60 * 60 * 1000;
        dao.insert(new LogEntry(now - week - 60_000, "I", "c", "old"));
        for (int i = 0; i < 1002; i++) {
            dao.insert(new LogEntry(now - week + 60_000, "I", "c", "recent " + i));
        }
        new logging.LogWriter().start(app);
        settle(() -> dao.getCount() == 1000);
        List<LogEntry> kept = dao.getBefore(now + 1);
        assertEquals("recent 2", kept.get(0).message);
        assertEquals("recent 1001", kept.get(999).message);

        // Within the limits nothing more goes.
        logging.LogWriter.trim();
        assertEquals(1000, dao.getCount());
    }
}

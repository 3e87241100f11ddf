/*
 * Formats the chronometer's elapsed time with the given SimpleDateFormat on every tick.
 */
package app.handlers;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

/**
 * Shows the time since the chronometer's base as HH:mm:ss.
 */
public final class TickListener implements Chronometer.OnChronometerTickListener {
    public final SimpleDateFormat format;

    public TickListener(SimpleDateFormat format) {
        this.format = format;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // The elapsed milliseconds are formatted as a date from the epoch, so the hour field
        // depends on the formatter's time zone.
        chronometer.setText(format.format(SystemClock.elapsedRealtime() - chronometer.getBase()));
    }
}

/*
 * Does nothing on click, so the button only closes its dialog.
 */
package app.handlers;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int w) {
    }
}

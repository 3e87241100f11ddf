// Stand-in for AndroidX AlertDialog (the framework AlertDialog) and its Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        // Stand-in for AlertController.AlertParams.
        public static final class AlertParams {
            public CharSequence mTitle;
            public CharSequence mMessage;
            public View mView;
            public CharSequence positiveText;
            public DialogInterface.OnClickListener positiveListener;
            public CharSequence negativeText;
            public DialogInterface.OnClickListener negativeListener;
        }

        public final AlertParams P = new AlertParams();
        private final Context context;
        // 0 takes the theme's default alert dialog theme.
        private final int theme;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.negativeText = text;
            P.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.positiveText = text;
            P.positiveListener = listener;
            return this;
        }

        // Creates the dialog and shows it.
        public AlertDialog show() {
            // The dialog is a framework AlertDialog, so AppCompat theming and widgets are not
            // applied, unlike the library.
            AlertDialog dialog = new AlertDialog(context, theme);
            dialog.setTitle(P.mTitle);
            dialog.setMessage(P.mMessage);
            dialog.setView(P.mView);
            if (P.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, P.positiveText, P.positiveListener);
            }
            if (P.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, P.negativeText, P.negativeListener);
            }
            dialog.show();
            return dialog;
        }
    }
}

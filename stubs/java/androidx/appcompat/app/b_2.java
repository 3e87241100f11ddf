// Stand-in for AndroidX AlertDialog (the framework AlertDialog) and its Builder (a_2).
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b_2 extends AlertDialog {
    public b_2(Context context, int theme) {
        super(context, theme);
    }

    public static class a_2 {
        // Stand-in for AlertController.AlertParams: d title, f message, o custom view.
        public static final class Params {
            public CharSequence d;
            public CharSequence f;
            public View o;
            public CharSequence positiveText;
            public DialogInterface.OnClickListener positiveListener;
            public CharSequence negativeText;
            public DialogInterface.OnClickListener negativeListener;
        }

        public final Params a = new Params();
        private final Context context;
        // 0 takes the theme's default alert dialog theme.
        private final int theme;

        public a_2(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public a_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public a_2 d(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        // Creates the dialog and shows it.
        public b_2 b() {
            b_2 dialog = new b_2(context, theme);
            dialog.setTitle(a.d);
            dialog.setMessage(a.f);
            dialog.setView(a.o);
            if (a.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for Material's MaterialAlertDialogBuilder: the AlertDialog builder.
package dialog;

import android.content.Context;

public class DialogBuilder extends androidx.appcompat.app.b_2.a_2 {
    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}

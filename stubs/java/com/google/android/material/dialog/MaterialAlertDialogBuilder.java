// Stand-in for Material's MaterialAlertDialogBuilder: the AlertDialog builder.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Adds no Material shape, background or insets.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    public MaterialAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}

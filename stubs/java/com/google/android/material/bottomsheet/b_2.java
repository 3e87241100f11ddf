// Stand-in for Material's BottomSheetDialog: a framework Dialog placed at the bottom, full width.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class b_2 extends android.app.Dialog {
    // Stand-in for BottomSheetBehavior; I is whether the sheet may be hidden (the dialog is
    // cancelable by default).
    public static final class Behavior {
        public boolean I = true;
    }

    private final Behavior behavior = new Behavior();

    public b_2(Context context, int theme) {
        super(context, theme);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Behavior j() {
        return behavior;
    }
}

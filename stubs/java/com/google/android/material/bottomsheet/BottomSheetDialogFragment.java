// Stand-in for Material's BottomSheetDialogFragment on the framework DialogFragment: its dialog is a
// BottomSheetDialog.
package com.google.android.material.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Its sheet cannot be dragged and has no peek height, unlike Material's.
 */
public class BottomSheetDialogFragment extends DialogFragment {
    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getActivity(), getTheme());
    }
}

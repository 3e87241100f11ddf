/*
 * Opens a protocol picker and routes the choice. onClick builds a ListView over the protocol
 * names, checks the row at the stored protocol index and shows it in a dialog kept in
 * activity.dialog. onItemClick then passes that stored dialog and the tapped position to
 * ChoiceDialogClickListener. The dialog is shown before any row can be tapped, so activity.dialog
 * is already set when onItemClick reads it.
 */
package handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normerel.R;
import com.normerel.ui.SettingsActivity;

import app.handlers.ChoiceDialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Action 0 opens the protocol choice, a single-choice list with the stored protocol checked;
 * picking an entry goes to ChoiceDialogClickListener with the open dialog.
 */
public final class ProtocolClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final SettingsActivity activity;
    public final String[] protocols;
    public final TextView protocolView;
    public final int action;

    public ProtocolClickListener(SettingsActivity activity, String[] protocols, TextView protocolView, int action) {
        this.activity = activity;
        this.protocols = protocols;
        this.protocolView = protocolView;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ListView list = new ListView(activity);
                list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, protocols));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // getProtocol is used as a row position, so it must lie within the protocols
                // array; for example, 1 checks the second name.
                list.setItemChecked(activity.prefs.getProtocol(), true);
                list.setOnItemClickListener(this);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme);
                builder.P.mView = list;
                activity.dialog = builder.show();
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap builds a new ChoiceDialogClickListener with the same view and names.
        new ChoiceDialogClickListener(activity, protocolView, protocols).onClick(activity.dialog, position);
    }
}

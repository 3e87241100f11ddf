/*
 * Binds one log line: setting the entry writes its time, a level/category tag and its message into
 * three text views. The entry itself is not kept in a field.
 */
package databinding;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.normerel.R;

import entity.LogEntry;

/**
 * item_holder_log: variable 1 (entry) shows its time, level/category and message.
 */
public final class ItemHolderLogBinding extends ViewDataBinding {
    public final TextView logTime;
    public final TextView logTag;
    public final TextView logMessage;

    public ItemHolderLogBinding(View root) {
        super(root);
        logTime = root.findViewById(R.id.logTime);
        logTag = root.findViewById(R.id.logTag);
        logMessage = root.findViewById(R.id.logMessage);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId != 1) return false;
        LogEntry entry = (LogEntry) value;
        // The pattern gives a 24-hour timestamp to the second, read from epoch milliseconds in the
        // device's default time zone.
        logTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", entry.timeMs));
        logTag.setText(entry.level + "/" + entry.category);
        logMessage.setText(entry.message);
        return true;
    }
}

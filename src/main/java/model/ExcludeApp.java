package model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the exclude-apps list shows it; checked when its package is stored in
 * exclude_apps.
 */
public final class ExcludeApp implements Comparable<ExcludeApp> {
    public final String packageName;
    public final int uid;
    public final int flags;
    public final long version;
    public final CharSequence label;
    public final Drawable icon;
    public boolean checked;

    public ExcludeApp(String packageName, int uid, int flags, long version, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.uid = uid;
        this.flags = flags;
        this.version = version;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public final int compareTo(ExcludeApp other) {
        // The list is sorted by label, ignoring case.
        return label.toString().compareToIgnoreCase(other.label.toString());
    }
}

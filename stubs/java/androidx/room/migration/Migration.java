// Stand-in for Room's Migration: the app declares none, so only the type is needed.
package androidx.room.migration;

public abstract class Migration {
}

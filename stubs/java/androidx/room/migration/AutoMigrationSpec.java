// Stand-in for Room's AutoMigrationSpec: the app declares none, so only the type is needed.
package androidx.room.migration;

public interface AutoMigrationSpec {
}

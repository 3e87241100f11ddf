// Stand-in for Room's Migration: the app declares none, so only the type is needed.
package migration;

public abstract class SchemaMigration {
}

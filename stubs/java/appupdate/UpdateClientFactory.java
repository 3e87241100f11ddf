// Stand-in for Play Core's AppUpdateManagerFactory: the process-wide component.
package appupdate;

public final class UpdateClientFactory {
    public static UpdateComponent component;
}

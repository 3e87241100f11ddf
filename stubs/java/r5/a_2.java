// Stand-in for Play Core's InstallStateUpdatedListener.
package r5;

public interface a_2 {
    void a(Object state);
}

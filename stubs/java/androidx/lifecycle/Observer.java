// Stand-in for AndroidX Lifecycle's Observer: receives each value a live query delivers.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}

// Stand-in for Room's live query (a LiveData): runs its Callable off the main thread when first
// observed and again after each committed write to its tables, and hands every result to its
// observers on the main looper.
package androidx.room;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class RoomTrackingLiveData {
    // One thread, so results are posted in the order the queries ran.
    private static final Executor QUERIES = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "live-query");
        thread.setDaemon(true);
        return thread;
    });

    public final String[] tables;
    private final InvalidationTracker tracker;
    private final Callable callable;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean pending = new AtomicBoolean();
    // Guarded by this; the versions are touched on the main thread only.
    private final Map<Observer, Binding> observers = new LinkedHashMap<>();
    // Main thread only.
    private Object value;
    private int version;

    private static final class Binding {
        final Object owner;
        int version;

        Binding(Object owner) {
            this.owner = owner;
        }
    }

    public RoomTrackingLiveData(InvalidationTracker tracker, String[] tables, Callable callable) {
        this.tracker = tracker;
        this.tables = tables;
        this.callable = callable;
    }

    public void observe(Object owner, Observer observer) {
        boolean first;
        synchronized (this) {
            first = observers.isEmpty();
            observers.put(observer, new Binding(owner));
        }
        if (first) {
            tracker.addObserver(this);
            invalidate();
        } else {
            // A later observer gets the current value, if there is one yet.
            main.post(this::dispatch);
        }
    }

    public void subscribe(Observer observer) {
        observe(null, observer);
    }

    public void invalidate() {
        if (!pending.compareAndSet(false, true)) {
            return;
        }
        QUERIES.execute(() -> {
            // Cleared before the query, so a write during it queues another run.
            pending.set(false);
            Object result;
            try {
                result = callable.call();
            } catch (Exception e) {
                throw new RuntimeException("Exception while computing database live data.", e);
            }
            main.post(() -> {
                value = result;
                version++;
                dispatch();
            });
        });
    }

    private void dispatch() {
        List<Map.Entry<Observer, Binding>> entries;
        synchronized (this) {
            entries = new ArrayList<>(observers.entrySet());
        }
        for (Map.Entry<Observer, Binding> entry : entries) {
            Binding binding = entry.getValue();
            if (binding.owner instanceof Activity && ((Activity) binding.owner).isDestroyed()) {
                synchronized (this) {
                    observers.remove(entry.getKey());
                    if (observers.isEmpty()) {
                        tracker.removeObserver(this);
                    }
                }
            } else if (binding.version < version) {
                binding.version = version;
                entry.getKey().onChanged(value);
            }
        }
    }
}

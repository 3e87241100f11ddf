// Stand-in for WorkManager's Configuration: the default configuration (no custom settings).
package androidx.work;

public final class Configuration {
    public Configuration(Builder builder) {
    }

    public static final class Builder {
    }
}

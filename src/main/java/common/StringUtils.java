/*
 * Provides a factory for a StringBuilder that starts with the given text.
 */
package common;

public final class StringUtils {

    /**
     * A null start throws NullPointerException from the StringBuilder constructor.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

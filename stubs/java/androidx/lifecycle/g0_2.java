// Stand-in for the app's hidden-string lookup: answers each key from /g0_2.properties (the API
// stand-in server's own address, route names and media type); a key the file lacks comes back as
// a neutral placeholder.
package androidx.lifecycle;

import java.io.InputStream;
import java.util.Properties;

public final class g0_2 {

    private static final Properties values = new Properties();

    static {
        try (InputStream in = g0_2.class.getResourceAsStream("/g0_2.properties")) {
            values.load(in);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String n(long key) {
        return values.getProperty(Long.toString(key), "k" + key);
    }
}

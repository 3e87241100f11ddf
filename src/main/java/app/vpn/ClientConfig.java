package app.vpn;

import androidx.lifecycle.g0_2;

import java.util.regex.Pattern;

import v9.q;
import v9.s_2;
import v9.t_2;

/**
 * Holds a lock object and an endpoint, both built once when the class loads.
 */
public final class ClientConfig {

    public static final t_2 lock;

    public static final s_2 endpoint;

    static {
        g0_2.n(-9606810984383L);
        lock = new t_2();
        String endpointSpec = g0_2.n(-9705595232191L);
        Pattern typePattern = s_2.c;
        // If parsing throws here, class initialization fails.
        endpoint = s_2.a_2.a(endpointSpec);
    }

    /**
     * Returns a new request each call; nothing is cached.
     */
    public static q buildRequest() {
        q.a_2 builder = new q.a_2();

        builder.i(g0_2.n(-8674803081151L));
        builder.f(g0_2.n(-8700572884927L));
        builder.a(g0_2.n(-8799357132735L));
        builder.a(g0_2.n(-8816537001919L));

        return builder.c();
    }
}

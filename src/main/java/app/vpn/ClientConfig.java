package app.vpn;

import androidx.lifecycle.g0_2;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Holds the shared HTTP client and the JSON media type, both built once when the class loads.
 */
public final class ClientConfig {

    public static final OkHttpClient client;

    public static final MediaType jsonType;

    static {
        g0_2.n(-9606810984383L);
        client = new OkHttpClient();
        String endpointSpec = g0_2.n(-9705595232191L);
        // If parsing throws here, class initialization fails.
        jsonType = MediaType.get(endpointSpec);
    }

    /**
     * Returns a new base URL each call; nothing is cached.
     */
    public static HttpUrl baseUrl() {
        HttpUrl.Builder builder = new HttpUrl.Builder();

        builder.scheme(g0_2.n(-8674803081151L));
        builder.host(g0_2.n(-8700572884927L));
        builder.addPathSegment(g0_2.n(-8799357132735L));
        builder.addPathSegment(g0_2.n(-8816537001919L));

        return builder.build();
    }
}

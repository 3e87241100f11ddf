package network;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Round-trip time to a server in milliseconds, or 0 when it does not answer within a second.
 */
public final class PingUtils {
    public static final int TIMEOUT_MS = 1000;

    /**
     * reachable false times a TCP connect to port 80; true times InetAddress.isReachable.
     */
    public static int measure(String host, boolean reachable) {
        long start = System.nanoTime();
        try {
            if (reachable) {
                if (!InetAddress.getByName(host).isReachable(TIMEOUT_MS)) {
                    return 0;
                }
            } else {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, 80), TIMEOUT_MS);
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return (int) Math.max(1, (System.nanoTime() - start) / 1000000);
    }
}

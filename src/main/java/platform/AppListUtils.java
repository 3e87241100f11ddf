package platform;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The local subnets that bypass the tunnel when local traffic is excluded.
 */
public final class AppListUtils {

    public static List<String> getLocalSubnets(Context context) {
        return Arrays.asList("10.0.0.0/8", "172.16.0.0/12", "192.168.0.0/16", "169.254.0.0/16");
    }
}

// Stand-in for WireGuard's config Attribute patterns: the list separator of config values.
package tunnel;

import java.util.regex.Pattern;

public final class ConfigPatterns {
    public static final Pattern LIST_SEPARATOR = Pattern.compile("\\s*,\\s*");
}

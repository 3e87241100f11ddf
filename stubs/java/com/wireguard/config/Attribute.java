// Stand-in for WireGuard's config Attribute patterns: the list separator of config values.
package com.wireguard.config;

import java.util.regex.Pattern;

public final class Attribute {
    public static final Pattern LIST_SEPARATOR = Pattern.compile("\\s*,\\s*");
}

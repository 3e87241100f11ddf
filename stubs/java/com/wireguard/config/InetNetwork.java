// Stand-in for WireGuard's InetNetwork: an address with a prefix length ("10.0.0.2/32").
package com.wireguard.config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.regex.Pattern;

public final class InetNetwork {
    // Numeric IPv4 or IPv6 text only, so that parsing never becomes a DNS lookup.
    private static final Pattern NUMERIC = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)|[0-9a-fA-F]*:[0-9a-fA-F:.]*");

    private final InetAddress address;
    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** Parses a numeric IPv4 or IPv6 address. */
    public static InetAddress parseAddress(String address) throws ParseException {
        if (!NUMERIC.matcher(address).matches()) {
            throw new ParseException(address);
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new ParseException(address);
        }
    }

    /** Parses "address/prefix"; a bare address gets the full prefix. */
    public static InetNetwork parse(String network) throws ParseException {
        int slash = network.indexOf('/');
        InetAddress address = parseAddress(slash < 0 ? network : network.substring(0, slash));
        int maxMask = address.getAddress().length * 8;
        int mask;
        try {
            mask = slash < 0 ? maxMask : Integer.parseInt(network.substring(slash + 1));
        } catch (NumberFormatException e) {
            throw new ParseException(network);
        }
        if (mask < 0 || mask > maxMask) {
            throw new ParseException(network);
        }
        return new InetNetwork(address, mask);
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InetNetwork && ((InetNetwork) o).address.equals(address)
                && ((InetNetwork) o).mask == mask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, mask);
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + mask;
    }
}

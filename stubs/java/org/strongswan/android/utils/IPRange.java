// Stand-in for strongSwan's IPRange: a range of IPv4 or IPv6 addresses, from and to inclusive.
package org.strongswan.android.utils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.wireguard.config.ParseException;
import com.wireguard.config.InetNetwork;

public class IPRange {
    final BigInteger from;
    final BigInteger to;
    // 32 for IPv4, 128 for IPv6
    final int bits;

    /** A subnet "a.b.c.d/n" (host bits are cleared) or a single address. */
    public IPRange(String cidr) throws UnknownHostException {
        InetNetwork network;
        try {
            network = InetNetwork.parse(cidr.trim());
        } catch (ParseException e) {
            throw new UnknownHostException(cidr);
        }
        byte[] address = network.getAddress().getAddress();
        bits = address.length * 8;
        BigInteger hostBits = BigInteger.ONE.shiftLeft(bits - network.getMask()).subtract(BigInteger.ONE);
        from = new BigInteger(1, address).andNot(hostBits);
        to = from.or(hostBits);
    }

    IPRange(BigInteger from, BigInteger to, int bits) {
        this.from = from;
        this.to = to;
        this.bits = bits;
    }

    /** "address/prefix" when the range is one subnet, otherwise "from-to". */
    @Override
    public String toString() {
        BigInteger size = to.subtract(from).add(BigInteger.ONE);
        if (size.bitCount() == 1 && from.mod(size).signum() == 0) {
            return address(from) + "/" + (bits - size.bitLength() + 1);
        }
        return address(from) + "-" + address(to);
    }

    private String address(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] address = new byte[bits / 8];
        int length = Math.min(raw.length, address.length);
        System.arraycopy(raw, raw.length - length, address, address.length - length, length);
        try {
            return InetAddress.getByAddress(address).getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
}

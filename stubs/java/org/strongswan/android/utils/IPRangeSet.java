// Stand-in for strongSwan's IPRangeSet: a set of address ranges kept merged and sorted, with
// range arithmetic and a cover by CIDR subnets.
package org.strongswan.android.utils;

import java.math.BigInteger;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IPRangeSet {
    private final List<IPRange> ranges = new ArrayList<>();

    /** Parses comma or space separated subnets/addresses; null when one of them is invalid. */
    public static IPRangeSet fromString(String ranges) {
        IPRangeSet set = new IPRangeSet();
        for (String part : ranges.trim().split("[\\s,]+")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                set.add(new IPRange(part));
            } catch (UnknownHostException e) {
                return null;
            }
        }
        return set;
    }

    /** Adds the range, merging it with overlapping or adjacent ones. */
    public void add(IPRange range) {
        BigInteger from = range.from;
        BigInteger to = range.to;
        for (Iterator<IPRange> it = ranges.iterator(); it.hasNext(); ) {
            IPRange r = it.next();
            if (r.bits == range.bits && r.from.compareTo(to.add(BigInteger.ONE)) <= 0
                    && from.compareTo(r.to.add(BigInteger.ONE)) <= 0) {
                from = from.min(r.from);
                to = to.max(r.to);
                it.remove();
            }
        }
        ranges.add(new IPRange(from, to, range.bits));
        ranges.sort(Comparator.comparingInt((IPRange r) -> r.bits).thenComparing(r -> r.from));
    }

    /** Removes the range, splitting the ranges it cuts into. */
    public void remove(IPRange range) {
        List<IPRange> result = new ArrayList<>();
        for (IPRange r : ranges) {
            if (r.bits != range.bits || r.to.compareTo(range.from) < 0 || r.from.compareTo(range.to) > 0) {
                result.add(r);
                continue;
            }
            if (r.from.compareTo(range.from) < 0) {
                result.add(new IPRange(r.from, range.from.subtract(BigInteger.ONE), r.bits));
            }
            if (r.to.compareTo(range.to) > 0) {
                result.add(new IPRange(range.to.add(BigInteger.ONE), r.to, r.bits));
            }
        }
        ranges.clear();
        ranges.addAll(result);
    }

    /** The fewest CIDR subnets that cover exactly this set, in address order. */
    public List<IPRange> subnets() {
        List<IPRange> subnets = new ArrayList<>();
        for (IPRange r : ranges) {
            BigInteger from = r.from;
            while (from.compareTo(r.to) <= 0) {
                // the largest block aligned at from that does not pass r.to
                int size = from.signum() == 0 ? r.bits : from.getLowestSetBit();
                BigInteger end = from.add(BigInteger.ONE.shiftLeft(size)).subtract(BigInteger.ONE);
                while (end.compareTo(r.to) > 0) {
                    size--;
                    end = from.add(BigInteger.ONE.shiftLeft(size)).subtract(BigInteger.ONE);
                }
                subnets.add(new IPRange(from, end, r.bits));
                from = end.add(BigInteger.ONE);
            }
        }
        return subnets;
    }
}

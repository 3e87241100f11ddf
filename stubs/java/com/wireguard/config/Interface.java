// Stand-in for WireGuard's Interface: this device's end of a tunnel.
package com.wireguard.config;

import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;
import com.wireguard.crypto.KeyPair;

import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps no listen port or MTU, unlike WireGuard's Interface.
 */
public final class Interface {
    private final Set<InetNetwork> addresses;
    private final Set<InetAddress> dnsServers;
    private final Set<String> excludedPackages;
    private final Set<String> includedPackages;
    private final KeyPair keyPair;

    private Interface(Builder builder) {
        addresses = Collections.unmodifiableSet(new LinkedHashSet<>(builder.addresses));
        dnsServers = Collections.unmodifiableSet(new LinkedHashSet<>(builder.dnsServers));
        excludedPackages = Collections.unmodifiableSet(new LinkedHashSet<>(builder.excludedPackages));
        includedPackages = Collections.unmodifiableSet(new LinkedHashSet<>(builder.includedPackages));
        keyPair = builder.keyPair;
    }

    public Set<InetNetwork> getAddresses() {
        return addresses;
    }

    public Set<InetAddress> getDnsServers() {
        return dnsServers;
    }

    public Set<String> getExcludedPackages() {
        return excludedPackages;
    }

    public Set<String> getIncludedPackages() {
        return includedPackages;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public static final class Builder {
        public final Set<InetNetwork> addresses = new LinkedHashSet<>();
        public final Set<String> excludedPackages = new LinkedHashSet<>();
        public final Set<String> includedPackages = new LinkedHashSet<>();
        private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
        private KeyPair keyPair;

        /** Adds each address of a comma separated list. */
        public Builder parseDnsServers(String dnsServers) throws ParseException {
            for (String server : Attribute.LIST_SEPARATOR.split(dnsServers.trim())) {
                this.dnsServers.add(InetNetwork.parseAddress(server));
            }
            return this;
        }

        /** Sets the base64 private key; its public key is derived from it. */
        public Builder parsePrivateKey(String privateKey) throws ParseException {
            try {
                keyPair = new KeyPair(Key.fromBase64(privateKey));
            } catch (KeyFormatException e) {
                throw new ParseException("invalid private key");
            }
            return this;
        }

        public Interface build() throws BadConfigException {
            // Only the key is checked here, while WireGuard's build() also rejects setting both
            // included and excluded packages.
            if (keyPair == null) {
                throw new BadConfigException(0);
            }
            return new Interface(this);
        }
    }
}

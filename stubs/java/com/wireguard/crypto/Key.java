// Stand-in for WireGuard's Key: a raw 32-byte Curve25519 key.
package com.wireguard.crypto;

import java.util.Arrays;
import java.util.Base64;

/**
 * No hex form here, unlike WireGuard's Key.
 */
public final class Key {
    public static final int KEY_LENGTH = 32;

    private final byte[] key;

    Key(byte[] key) {
        this.key = key.clone();
    }

    public static Key fromBase64(String base64) throws KeyFormatException {
        byte[] key;
        try {
            key = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new KeyFormatException("invalid base64 key");
        }
        if (key.length != KEY_LENGTH) {
            throw new KeyFormatException("key is not " + KEY_LENGTH + " bytes");
        }
        return new Key(key);
    }

    public byte[] getBytes() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.getEncoder().encodeToString(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(((Key) o).key, key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}

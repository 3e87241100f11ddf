// Stand-in for WireGuard's KeyFormatException: text that is not a 32-byte base64 key.
package com.wireguard.crypto;

public class KeyFormatException extends Exception {
    public KeyFormatException(String message) {
        super(message);
    }
}

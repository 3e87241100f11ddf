// Stand-in for WireGuard's KeyPair: an X25519 private key and its public key, made by the JDK.
package com.wireguard.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

public class KeyPair {
    public final Key privateKey;
    public final Key publicKey;

    /** A new random key pair. */
    public KeyPair() {
        try {
            java.security.KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            // PKCS#8 and X.509 encodings both end with the raw 32-byte key
            privateKey = new Key(rawKey(pair.getPrivate().getEncoded()));
            publicKey = new Key(rawKey(pair.getPublic().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pair of a given private key: its public key is X25519(privateKey, base point 9). */
    public KeyPair(Key privateKey) {
        this.privateKey = privateKey;
        try {
            KeyFactory factory = KeyFactory.getInstance("X25519");
            KeyAgreement agreement = KeyAgreement.getInstance("X25519");
            agreement.init(factory.generatePrivate(
                    new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey.getBytes())));
            agreement.doPhase(factory.generatePublic(
                    new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9))), true);
            publicKey = new Key(agreement.generateSecret());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rawKey(byte[] encoded) {
        return Arrays.copyOfRange(encoded, encoded.length - Key.KEY_LENGTH, encoded.length);
    }
}

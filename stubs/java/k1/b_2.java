// Stand-in for AndroidX Security's MasterKeys: the master key is made in the Android Keystore,
// so on a host without the "AndroidKeyStore" provider this throws as the library does.
package k1;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

public final class b_2 {
    // MasterKeys.AES256_GCM_SPEC
    public static final KeyGenParameterSpec a = new KeyGenParameterSpec.Builder("_androidx_security_master_key_",
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    // MasterKeys.getOrCreate: returns the key's alias, making the key first if needed.
    public static String a(KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(spec.getKeystoreAlias())) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(spec);
            generator.generateKey();
        }
        return spec.getKeystoreAlias();
    }
}

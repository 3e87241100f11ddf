// Stand-in for AndroidX Security's EncryptedSharedPreferences. It is reached only after the
// master key was made in the Android Keystore (MasterKeys), which this host lacks; this stand-in then
// opens the named preferences file without encrypting it.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedSharedPreferences {
    public enum PrefKeyEncryptionScheme { AES256_SIV }

    public enum PrefValueEncryptionScheme { AES256_GCM }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context, PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}

// Stand-in for AndroidX Security's EncryptedSharedPreferences. It is reached only after the
// master key was made in the Android Keystore (k1.b_2), which this host lacks; this stand-in then
// opens the named preferences file without encrypting it.
package k1;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    public enum b_2 { AES256_SIV }

    public enum c_2 { AES256_GCM }

    public static SharedPreferences a(String fileName, String masterKeyAlias, Context context, b_2 keyScheme, c_2 valueScheme) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}

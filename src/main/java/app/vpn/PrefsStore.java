/*
 * Gives read access to the VPN settings kept in shared preferences, and creates a per-install
 * device id the first time one is asked for. The constructor tries an encrypted preferences file
 * whose master key comes from the Android keystore, and uses a plain private file if that fails.
 * Every getter then reads whichever store was chosen, returning "", false or 0 when a key is
 * absent.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.util.UUID;

import app.config.AppConstants;

public final class PrefsStore {

    public final SharedPreferences prefs;

    public PrefsStore(Context context) {
        SharedPreferences sp;
        try {
            String masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            sp = EncryptedSharedPreferences.create(
                    AppConstants.SECURE_PREFS_NAME,
                    masterKey,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            // The plain file has a different name, so values saved to the encrypted store are not
            // visible here and reads return their defaults.
            sp = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs = sp;
    }

    public final String getConfigJson() {
        String key = AppConstants.PREF_CONFIG_JSON;
        return prefs.getString(key, "");
    }

    public final String getServerId() {
        String key = AppConstants.PREF_SERVER_ID;
        return prefs.getString(key, "");
    }

    public final String getAccountName() {
        String key = AppConstants.PREF_ACCOUNT_NAME;
        return prefs.getString(key, "");
    }

    public final String getAccountSecret() {
        String key = AppConstants.PREF_ACCOUNT_SECRET;
        return prefs.getString(key, "");
    }

    /**
     * Whether the split-tunnelling app list is an allowed list (true) or an excluded list.
     */
    public final boolean isAllowedAppsMode() {
        String key = AppConstants.PREF_USE_ALLOWED_APPS;
        return prefs.getBoolean(key, false);
    }

    public final boolean isSplitTunneling() {
        String key = AppConstants.PREF_SPLIT_TUNNELING;
        return prefs.getBoolean(key, false);
    }

    public final int getProtocol() {
        String key = AppConstants.PREF_PROTOCOL;
        return prefs.getInt(key, 0);
    }

    public final String getOrCreateDeviceId() {
        String key = AppConstants.KEY_DEVICE_ID;
        String id = prefs.getString(key, "");
        // TextUtils.isEmpty treats null and "" alike, so a stored empty id is replaced by a fresh
        // random UUID.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String newId = UUID.randomUUID().toString();
        // apply writes to disk in the background, but the in-memory map updates at once, so the
        // next call returns this same id.
        prefs.edit().putString(key, newId).apply();
        return newId;
    }

    public final String getWireGuardConfig(String serverId) {
        // Each server has its own key; for example, server id 42 reads "wg_42".
        String key = "wg_" + serverId;
        return prefs.getString(key, "");
    }
}

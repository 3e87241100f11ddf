package app.vpn;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.normerel.R;

import app.config.AppConstants;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for formatting, config lookup, device checks and opening system screens.
 */
public final class AppUtils {

    /**
     * Format byte count to human readable string.
     *
     * @param bytes raw bytes value
     * @return formatted string (e.g. "2 MB")
     */
    public static String formatBytes(long bytes) {
        // Units require a value strictly above 1 and round half-even. Examples: 1024 gives "1024
        // B", 1536 gives "2 KB", 2,621,440 gives "2 MB".
        double b = bytes;
        double k = b / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;
        NumberFormat fmt = new DecimalFormat("0");
        String out;
        if (t > 1) {
            out = fmt.format(t) + " TB";
        } else if (g > 1) {
            out = fmt.format(g) + " GB";
        } else if (m > 1) {
            out = fmt.format(m) + " MB";
        } else if (k > 1) {
            out = fmt.format(k) + " KB";
        } else {
            out = fmt.format(b) + " B";
        }
        return out;
    }

    /**
     * Find server name by ID in config JSON.
     *
     * @param configJson full config
     * @param serverId ID to find
     * @return server name or empty string
     */
    public static String getServerNameById(String configJson, String serverId) {
        // Malformed JSON, missing keys or no match all return ""; the first matching id wins.
        try {
            JSONObject obj = new JSONObject(configJson);
            JSONObject service = obj.getJSONObject(AppConstants.JSON_DATA);
            JSONArray services = service.getJSONArray(AppConstants.JSON_SERVERS);
            for (int i = 0; i < services.length(); i++) {
                JSONObject entry = services.getJSONObject(i);
                if (entry.getString(AppConstants.JSON_SERVER_ID).equals(serverId)) {
                    return entry.getString(AppConstants.JSON_SERVER_NAME);
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Load flag drawable for country code.
     *
     * @param ctx app context
     * @param code country code
     * @return drawable representing the flag
     */
    public static Drawable getFlagDrawable(Context ctx, String code) {
        Resources res = ctx.getResources();
        Resources.Theme theme = ctx.getTheme();
        // The globe flag is loaded first and returned for a null or empty code or any asset
        // failure.
        Drawable fallback = ResourcesCompat.Loader.getDrawable(res, R.drawable.flag_globe, theme);
        if (code == null || code.isEmpty()) {
            return fallback;
        }
        Drawable flag;
        // The code is lowercased before it is placed into the asset path.
        String path = AppConstants.FLAG_ASSET_PREFIX + code.toLowerCase() + AppConstants.FLAG_ASSET_SUFFIX;
        try (XmlResourceParser parser = ctx.getAssets().openXmlResourceParser(path)) {
            flag = Drawable.createFromXml(ctx.getResources(), parser);
        } catch (Exception e) {
            flag = fallback;
        }
        return flag;
    }

    /**
     * Return current screen height in pixels.
     *
     * @param ctx app context
     * @return screen height pixels
     */
    public static int getScreenHeight(Context ctx) {
        try {
            return ctx.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            // Uses a fixed 1500 if the display metrics cannot be read.
            return 1500;
        }
    }

    /**
     * Build JSON payload with device details.
     *
     * @param deviceId unique device id
     * @param fingerprint fingerprint value
     * @return JSON object containing device info
     */
    public static JSONObject buildReportJson(String deviceId, String fingerprint) {
        JSONObject obj = new JSONObject();
        // A failing put is swallowed, so the object may come back partly filled.
        try {
            obj.put(AppConstants.KEY_DEVICE_ID, deviceId);
            // Platform 3 and version "1.0.1" are fixed literals, not read from the build.
            obj.put(AppConstants.JSON_PLATFORM, 3);
            obj.put(AppConstants.JSON_APP_VERSION, "1.0.1");
            obj.put(AppConstants.JSON_OS_VERSION, Build.VERSION.RELEASE);
            obj.put(AppConstants.JSON_SDK_INT, Build.VERSION.SDK_INT);
            obj.put(AppConstants.JSON_FINGERPRINT, fingerprint);
        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * Hide on-screen keyboard for given input.
     *
     * @param ctx app context
     * @param input input field
     */
    public static void hideKeyboard(Context ctx, EditText input) {
        // Null arguments are ignored silently.
        if (ctx != null && input != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Check if any network is connected.
     *
     * @param ctx app context
     * @return true when network available
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // On API 29 and above only the active network is checked. A missing network yields null
        // capabilities, and the resulting exception returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Network net = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } catch (Exception e) {
                return false;
            }
        }
        // Below API 29, any connected network counts.
        Network[] nets = cm.getAllNetworks();
        for (Network n : nets) {
            NetworkInfo info = cm.getNetworkInfo(n);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine whether device is a TV.
     *
     * @param ctx app context
     * @return true when device is TV
     */
    public static boolean isTvDevice(Context ctx) {
        boolean tv;
        UiModeManager uiModeManager;
        Display display;
        uiModeManager = (UiModeManager)ctx.getSystemService(Context.UI_MODE_SERVICE);
        // Checked in order: the television UI mode type, then the television or leanback features, then a size
        // test for live-TV devices.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            tv = true;
        }else if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            tv = true;
        }else if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_TV)) {
            WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            display.getRealMetrics(displayMetrics);
            // Screen size in inches from the real metrics. Example: 1920x1080 at 160 dpi is 12 x
            // 6.75, a diagonal of about 13.8 inches, so it counts as a TV.
            float width = displayMetrics.widthPixels / displayMetrics.xdpi;
            float height = displayMetrics.heightPixels / displayMetrics.ydpi;
            double widthSquared = Math.pow(width, 2.0);
            double heightSquared = Math.pow(height, 2.0);

            // screen diagonal in inches
            double diagonal = Math.sqrt(heightSquared + widthSquared);
            tv = diagonal >= 10.0;
        }else{
            tv = false;
        }

        return tv;
    }

    /**
     * Open app store page for this app or fallback.
     *
     * @param ctx activity context to start intent
     */
    public static void openAppStore(Context ctx) {
        String url = Uri.parse(AppConstants.STORE_URL_PREFIX + ctx.getPackageName()).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // Tries the store app first, then any handler for the URL, then shows an error toast.
            ctx.startActivity(new Intent(intent).setPackage(AppConstants.STORE_PACKAGE));
        } catch (ActivityNotFoundException e) {
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(ctx, ctx.getString(R.string.openUrlError), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Open VPN settings via fallbacks if primary fails.
     *
     * @param activity host activity
     */
    public static void openVpnSettings(AppCompatActivity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Below API 30 there are no fallbacks; the failure is silent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }
            try {
                Intent intent2 = new Intent(AppConstants.VPN_SETTINGS_FALLBACK_ACTION);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
            } catch (Exception e2) {
                try {
                    // The third attempt builds its action from VpnManager's package name; if it
                    // also fails, the method returns silently.
                    String action = VpnManager.class.getPackage().getName() + "." + AppConstants.VPN_MANAGER_SETTINGS_ACTION;
                    Intent intent3 = new Intent(action);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent3);
                } catch (Exception e3) {
                    return;
                }
            }
        }
    }

    /**
     * Show on-screen keyboard for field.
     *
     * @param ctx app context
     * @param input input field
     */
    public static void showKeyboard(Context ctx, EditText input) {
        if (ctx != null && input != null) {
            // Focus is requested first, since the keyboard is shown for the focused field.
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

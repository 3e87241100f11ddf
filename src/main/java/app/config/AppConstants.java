/*
 * Holds string constants only, with no logic. Many names are aliases that point to the same text,
 * so several constants reach one stored preference or JSON field. Changing a value changes every
 * alias of it at once.
 */
package app.config;

/**
 * Keys, names and fixed values shared by the app. Keys that one place writes and another reads
 * for the same setting hold the same value.
 */
public final class AppConstants {
    // Preferences
    public static final String PREFS_NAME = "prefs";
    /**
     * A separate file name from PREFS_NAME, so the two preference stores never share keys.
     */
    public static final String SECURE_PREFS_NAME = "secure_prefs";
    public static final String PREF_CONFIG_JSON = "servers_json";
    /**
     * PREF_SERVERS_JSON and PREF_CONFIG_JSON name the same stored entry.
     */
    public static final String PREF_SERVERS_JSON = PREF_CONFIG_JSON;
    public static final String PREF_SERVER_ID = "server_id";
    public static final String SERVER_ID_KEY = PREF_SERVER_ID;
    /**
     * PREF_SERVER_ADDRESS and PREF_ACCOUNT_NAME are one key, so writing either overwrites the
     * other.
     */
    public static final String PREF_SERVER_ADDRESS = "account_name";
    public static final String PREF_ACCOUNT_NAME = PREF_SERVER_ADDRESS;
    /**
     * Likewise, PREF_SERVER_PASSWORD and PREF_ACCOUNT_SECRET are one key.
     */
    public static final String PREF_SERVER_PASSWORD = "account_secret";
    public static final String PREF_ACCOUNT_SECRET = PREF_SERVER_PASSWORD;
    public static final String PREF_AUTO_CONNECT = "auto_connect";
    public static final String AUTO_CONNECT_KEY = PREF_AUTO_CONNECT;
    public static final String PREF_SPLIT_TUNNELING = "split_tunneling";
    /**
     * PREF_TOGGLE_OPTION reads and writes the split tunneling setting.
     */
    public static final String PREF_TOGGLE_OPTION = PREF_SPLIT_TUNNELING;
    public static final String PREF_USE_ALLOWED_APPS = "use_allowed_apps";
    public static final String PREF_BYPASS_LOCAL_TRAFFIC = "bypass_local_traffic";
    public static final String BYPASS_LOCAL_TRAFFIC_KEY = PREF_BYPASS_LOCAL_TRAFFIC;
    /**
     * Three names, PREF_BYPASS_LOCAL_TRAFFIC, BYPASS_LOCAL_TRAFFIC_KEY and PREF_SWITCH_ENABLED,
     * share this one key.
     */
    public static final String PREF_SWITCH_ENABLED = PREF_BYPASS_LOCAL_TRAFFIC;
    public static final String PREF_PROTOCOL = "protocol";
    /**
     * ReconnectChoiceClickListener stores an int choice index under PREF_CHOICE, so the protocol
     * preference holds that index.
     */
    public static final String PREF_CHOICE = PREF_PROTOCOL;
    public static final String PREF_VIBRATE = "vibrate";
    public static final String VIBRATE_KEY = PREF_VIBRATE;
    public static final String PREF_REFERRER = "install_referrer";
    public static final String PREF_INSTALL_REFERRER = PREF_REFERRER;
    public static final String LOG_ENABLED_KEY = "logging_enabled";
    public static final String PREF_POLICY_ACCEPTED = "policy_accepted";
    public static final String PREF_CONNECTED_AT = "connected_at";
    public static final String PREF_DEFAULT_SERVER = "default_server";
    public static final String PREF_LAST_REGISTER_TIME = "last_register_time";
    public static final String PREF_REGISTERING = "registering";
    public static final String PREF_SERVER_CONFIG = "server_config";
    public static final String PREF_OPTION_FLAG = "option_flag";
    public static final String PREF_PRIVATE_KEY = "private_key";
    public static final String PREF_PUBLIC_KEY = "public_key";
    public static final String PREF_ACCOUNT_KEY = "account_key";
    /**
     * Same text as KEY_VERSION_NAME in the device report, but declared as a separate constant.
     */
    public static final String PREF_VERSION_NAME = "version_name";
    public static final String PREF_SERVICE_SYNC = "service_sync";
    public static final String PREF_PING_MODE = "ping_mode";
    /**
     * The same text is also the device report's JSON_DEVICE_ID and the CLIPBOARD_LABEL.
     */
    public static final String KEY_DEVICE_ID = "device_id";

    // Server list JSON
    public static final String JSON_DATA = "data";
    public static final String JSON_SERVERS = "servers";
    public static final String JSON_ID = "id";
    /**
     * JSON_ID and JSON_SERVER_ID are the same field name.
     */
    public static final String JSON_SERVER_ID = JSON_ID;
    public static final String JSON_NAME = "name";
    /**
     * KEY_ACCOUNT_NAME in API replies is also "name".
     */
    public static final String JSON_SERVER_NAME = JSON_NAME;
    public static final String JSON_COUNTRY = "country";
    public static final String JSON_COUNTRY_CODE = "country_code";
    public static final String JSON_LOCATION = "location";
    public static final String JSON_PING = "ping";
    public static final String JSON_DEFAULT = "default";
    public static final String JSON_RESTRICTED = "restricted";
    public static final String JSON_ALLOWED = "allowed";

    // Device report JSON
    public static final String JSON_DEVICE_ID = KEY_DEVICE_ID;
    public static final String JSON_CLIENT_TYPE = "client_type";
    public static final String JSON_PLATFORM = "platform";
    public static final String JSON_APP_VERSION = "app_version";
    public static final String JSON_OS_VERSION = "os_version";
    public static final String JSON_SDK_INT = "sdk_int";
    public static final String JSON_FINGERPRINT = "fingerprint";
    public static final String KEY_MODEL = "model";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_MANUFACTURER = "manufacturer";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TIMEZONE = "timezone";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_DENSITY = "density";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_VERSION_NAME = "version_name";

    // API replies
    public static final String KEY_RESULT = "result";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ACCOUNT_NAME = "name";
    public static final String KEY_ACCOUNT_SECRET = "secret";
    public static final String KEY_SERVER_CONFIG = "config";
    public static final String KEY_REREGISTER = "reregister";
    public static final String KEY_OPTION_FLAG = "option";
    public static final String KEY_ADDRESS = "address";
    /**
     * Same text as PREF_PROTOCOL, but one is a reply field and the other a preference key.
     */
    public static final String KEY_PROTOCOL = "protocol";
    public static final String KEY_ENDPOINT = "endpoint";
    public static final String KEY_SERVER_KEY = "server_key";
    public static final String KEY_UPDATE_AVAILABLE = "update_available";
    public static final String KEY_UPDATE_TITLE = "update_title";
    public static final String KEY_UPDATE_MESSAGE = "update_message";
    public static final String KEY_SHOW_UPDATE_BUTTON = "show_update_button";

    // Error reports
    public static final String KEY_SERVER = "server";
    public static final String KEY_ERROR_TYPE = "error_type";
    /**
     * The four ERROR_ constants are values, not keys.
     */
    public static final String ERROR_UNREACHABLE = "unreachable";
    public static final String ERROR_AUTH_FAILED = "auth_failed";
    public static final String ERROR_PERMISSION = "permission";
    public static final String ERROR_GENERIC = "generic";

    // Notification channels and work
    public static final String CHANNEL_VPN_ON = "vpn_on";
    /**
     * CHANNEL_STATUS and CHANNEL_VPN_ON are one channel id.
     */
    public static final String CHANNEL_STATUS = CHANNEL_VPN_ON;
    public static final String CHANNEL_CONNECTING = "vpn_connecting";
    public static final String CHANNEL_VPN_OFF = "vpn_off";
    /**
     * CHANNEL_DISCONNECTED and CHANNEL_VPN_OFF are one channel id.
     */
    public static final String CHANNEL_DISCONNECTED = CHANNEL_VPN_OFF;
    public static final String WORK_NAME = "yf_periodic_work";

    // Intents and system screens
    public static final String EXTRA_CONNECT = "connect";
    /**
     * EXTRA_CONNECT and EXTRA_PREPARE_VPN name one intent extra.
     */
    public static final String EXTRA_PREPARE_VPN = EXTRA_CONNECT;
    /**
     * The store app's package name.
     */
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String STORE_URL_PREFIX = "market://details?id=";
    public static final String VPN_SETTINGS_FALLBACK_ACTION = "android.net.vpn.SETTINGS";
    public static final String VPN_MANAGER_SETTINGS_ACTION = "SETTINGS";
    /**
     * Same text as PREF_REFERRER.
     */
    public static final String INSTALL_REFERRER_EVENT = "install_referrer";

    // WireGuard
    public static final String DEFAULT_ALLOWED_IPS = "0.0.0.0/0";
    /**
     * "::/0" covers every IPv6 address, as DEFAULT_ALLOWED_IPS covers every IPv4 one.
     */
    public static final String ALLOWED_IPS_SUFFIX = "::/0";
    /**
     * Two resolver addresses in one string, separated by a comma and a space.
     */
    public static final String DNS_SERVERS = "1.1.1.1, 8.8.8.8";

    // Formats and assets
    public static final String FLAG_ASSET_PREFIX = "res/drawable/flag_";
    /**
     * The prefix, a name and this suffix form a path, for example "res/drawable/flag_" + "xx" +
     * ".xml".
     */
    public static final String FLAG_ASSET_SUFFIX = ".xml";
    /**
     * Takes one string argument, for example "1.2" gives "Version 1.2".
     */
    public static final String VERSION_FORMAT = "Version %s";
    /**
     * %d needs an integral argument, so 250 gives "Request time: 250 ms"; a double throws
     * IllegalFormatConversionException.
     */
    public static final String REQUEST_TIME_FORMAT = "Request time: %d ms";
    /**
     * Same text as KEY_DEVICE_ID.
     */
    public static final String CLIPBOARD_LABEL = "device_id";
}

/*
 * Builds and posts the ongoing VPN status notification. show checks the notification permission,
 * then buildNotification picks a channel, flag icon, title, detail text, tap intent and
 * state-specific buttons, and show posts the result under one of two ids. The server name and
 * country code come from the stored config JSON and the selected server id read through
 * PrefsStore. They are cached in fields keyed on that id, so frequent calls such as
 * TrafficMonitor's once-a-second CONNECTED updates skip re-parsing. Each button starts AppService
 * with a single-letter action.
 */
package app.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.normerel.R;
import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConstants;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;
import state.ConnectionState;
import androidx.core.app.NotificationCompat;

public final class VpnNotifier {

    public final Context context;
    public final NotificationManagerCompat notificationHelper;
    public final PrefsStore prefs;
    /**
     * The server id that the cached name and icon belong to. buildNotification and getServerName
     * both overwrite it when the stored id differs, so the two caches share one key.
     */
    public String lastServerId = "";
    /**
     * Flag bitmap reused while the server id is unchanged; null forces a rebuild on the next
     * notification that is not DISCONNECTED.
     */
    public Bitmap cachedIcon = null;
    /**
     * Empty means unknown: getServerName treats an empty name as a miss and reads the config
     * again.
     */
    public String cachedServerName = "";

    /**
     * Create notifier for VPN status.
     *
     * @param ctx context used to build notifications
     */
    public VpnNotifier(Context ctx) {
        this.context = ctx;
        notificationHelper = new NotificationManagerCompat(ctx);
        prefs = new PrefsStore(ctx);
    }

    /**
     * Create notification channel object.
     *
     * @param id channel id
     * @param importance importance level
     * @param name channel name
     */
    public static NotificationChannel createChannel(String id, int importance, String name) {
        // The platform constructor takes the name before the importance, the reverse of this
        // method's parameter order. NotificationChannel exists from API 26, so this method needs
        // that level or higher.
        NotificationChannel ch = new NotificationChannel(id, name, importance);
        // Private visibility shows the notification on a secure lock screen with its contents
        // hidden. The remaining calls make the channel silent, with no vibration, sound or
        // launcher badge.
        ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ch.enableVibration(false);
        ch.setVibrationPattern(null);
        ch.setSound(null, null);
        ch.setShowBadge(false);
        return ch;
    }

    public final Notification buildNotification(ConnectionState state, String details) {
        String channel;
        // CONNECTED, PAUSE and ERROR share one channel; any unlisted state uses the disconnected
        // channel.
        switch (state) {
            case DISCONNECTED:
                channel = AppConstants.CHANNEL_DISCONNECTED;
                break;
            case CONNECTING:
                channel = AppConstants.CHANNEL_CONNECTING;
                break;
            case CONNECTED:
            case PAUSE:
            case ERROR:
                channel = AppConstants.CHANNEL_STATUS;
                break;
            default:
                channel = AppConstants.CHANNEL_DISCONNECTED;
                break;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        // The ongoing flag keeps the user from swiping the notification away.
        builder.mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.mNotification.icon = R.drawable.notification_icon;

        // A DISCONNECTED notification gets no large icon, because icon stays null.
        Bitmap icon = null;
        if (state != ConnectionState.DISCONNECTED) {
            // The cache is keyed on the server id held in lastServerId and is rebuilt when the
            // id changes or no bitmap exists yet.
            if (!lastServerId.equals(prefs.getServerId()) || cachedIcon == null) {
                // The id is stored before parsing, so a config that fails to parse is not retried
                // until the id changes. The name cached for the old id is dropped with it.
                lastServerId = prefs.getServerId();
                cachedServerName = "";
                String code = "";
                try {
                    String configJson = prefs.getConfigJson();
                    JSONObject obj = new JSONObject(configJson);
                    JSONObject serverConfig = obj.getJSONObject(AppConstants.JSON_DATA);
                    JSONArray servers = serverConfig.getJSONArray(AppConstants.JSON_SERVERS);

                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject srv = servers.getJSONObject(i);
                        if (srv.getString(AppConstants.JSON_SERVER_ID).equals(prefs.getServerId())) {
                            cachedServerName = srv.getString(AppConstants.JSON_SERVER_NAME);
                            code = srv.getString(AppConstants.JSON_COUNTRY_CODE);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    code = "";
                }

                // An empty code, from a parse failure or from no matching server, makes
                // getFlagDrawable return the globe fallback.
                Drawable flag = AppUtils.getFlagDrawable(context, code);
                Bitmap bmp = null;
                if (flag instanceof BitmapDrawable && ((BitmapDrawable) flag).getBitmap() != null) {
                    bmp = ((BitmapDrawable) flag).getBitmap();
                } else {
                    // Drawables not backed by a bitmap, such as the XML flags parsed from assets,
                    // are drawn into a new ARGB bitmap at their intrinsic size. A drawable that
                    // reports no size (for example -1 by -1) gets a 1 by 1 bitmap, so createBitmap
                    // never sees a zero or negative dimension.
                    boolean hasSize = flag.getIntrinsicWidth() > 0 && flag.getIntrinsicHeight() > 0;
                    int w = hasSize ? flag.getIntrinsicWidth() : 1;
                    int h = hasSize ? flag.getIntrinsicHeight() : 1;
                    bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    flag.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    flag.draw(canvas);
                }
                cachedIcon = bmp;
            }
            icon = cachedIcon;
        }
        builder.setLargeIcon(icon);

        // Any state not listed below keeps an empty title. Only CONNECTING and CONNECTED insert
        // the server name, so only those two can re-read the config through getServerName.
        String title = "";
        switch (state) {
            case CONNECTING:
                title = context.getString(R.string.vpn_connecting_, getServerName());
                break;
            case CONNECTED:
                title = context.getString(R.string.vpn_connected_, getServerName());
                break;
            case DISCONNECTED:
                title = context.getString(R.string.vpn_is_off);
                break;
            case PAUSE:
                title = context.getString(R.string.vpn_pause);
                break;
            case ERROR:
                title = context.getString(R.string.error);
                break;
        }

        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
        // An empty detail string becomes null, so the notification shows no content line instead
        // of a blank one.
        CharSequence body = details.isEmpty() ? null : details;
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
        // High priority takes effect on devices below API 26; from 26 on, the channel's importance
        // governs instead.
        builder.mPriority = Notification.PRIORITY_HIGH;
        builder.mCategory = Notification.CATEGORY_SERVICE;
        // Request code 0 with FLAG_UPDATE_CURRENT means every build reuses and updates one
        // PendingIntent that opens MainActivity. FLAG_IMMUTABLE supplies the explicit mutability
        // flag that API 31 and later require.
        builder.mContentIntent = PendingIntent.getActivity(
                context,
                0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The button set depends on the state. Every state except DISCONNECTED has a turn-off
        // button ("D"). CONNECTED adds pause ("E"); PAUSE and ERROR add connect or retry ("C").
        switch (state) {
            case CONNECTING:
                builder.addAction(
                        R.drawable.ic_stop_circle_outline,
                        context.getString(R.string.ntfc_turn_off_btn),
                        buildActionIntent("D")
                );
                break;
            case CONNECTED:
                builder.addAction(
                        R.drawable.ic_stop_circle_outline,
                        context.getString(R.string.ntfc_turn_off_btn),
                        buildActionIntent("D")
                );
                builder.addAction(
                        R.drawable.ic_pause_circle_outline,
                        context.getString(R.string.ntfc_disconnect_btn),
                        buildActionIntent("E")
                );
                break;
            case PAUSE:
                builder.addAction(
                        R.drawable.ic_stop_circle_outline,
                        context.getString(R.string.ntfc_turn_off_btn),
                        buildActionIntent("D")
                );
                builder.addAction(
                        R.drawable.ic_play_circle_outline,
                        context.getString(R.string.ntfc_connect_btn),
                        buildActionIntent("C")
                );
                break;
            case ERROR:
                builder.addAction(
                        R.drawable.ic_stop_circle_outline,
                        context.getString(R.string.ntfc_turn_off_btn),
                        buildActionIntent("D")
                );
                builder.addAction(
                        R.drawable.ic_play_circle_outline,
                        context.getString(R.string.ntfc_retry_btn),
                        buildActionIntent("C")
                );
                break;
            case DISCONNECTED:
                builder.addAction(
                        R.drawable.ic_play_circle_outline,
                        context.getString(R.string.ntfc_connect_btn),
                        buildActionIntent("C")
                );
                break;
            default:
                break;
        }

        return builder.build();
    }

    /**
     * Returns the cached name only when the stored server id still matches lastServerId and the
     * name is non-empty; otherwise it looks the name up again. A missing server or bad JSON yields
     * "", so that case repeats the lookup on every call. This method updates lastServerId but not
     * cachedIcon.
     */
    public final String getServerName() {
        if (lastServerId.equals(prefs.getServerId()) && !cachedServerName.isEmpty()) {
            return cachedServerName;
        } else {
            lastServerId = prefs.getServerId();
            cachedServerName = AppUtils.getServerNameById(prefs.getConfigJson(), prefs.getServerId());
            return cachedServerName;
        }
    }

    /**
     * All buttons share request code 0 and target AppService. They still stay distinct
     * PendingIntents because Intent equality compares the action, so "C", "D" and "E" each get
     * their own. FLAG_UPDATE_CURRENT refreshes one only when the same action is built again.
     */
    public final PendingIntent buildActionIntent(String action) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(action);
        return PendingIntent.getService(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Display or update VPN notification for given state.
     *
     * @param state current VPN state
     * @param details detail text for notification
     */
    public final void show(ConnectionState state, String details) {
        // A result other than 0, the PERMISSION_GRANTED value, returns without posting or
        // cancelling anything.
        if (ContextCompat.checkPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        try {
            // Disconnected and active states use separate ids. Going to DISCONNECTED cancels the
            // active notification (1337) before posting the disconnected one (1111), while each
            // active state replaces 1337 in place.
            if (state == ConnectionState.DISCONNECTED) {
                notificationHelper.manager.cancel(null, 1337);
                notificationHelper.notify(1111, buildNotification(state, details));
            } else {
                notificationHelper.notify(1337, buildNotification(state, details));
            }
        } catch (Exception e) {
            // Any exception from building or posting is swallowed, and show returns without
            // retrying.
            return;
        }
    }
}

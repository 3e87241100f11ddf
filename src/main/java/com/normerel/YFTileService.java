/*
 * Quick Settings tile that shows the VPN connection state and toggles it. onCreate installs a
 * TileStateListener on the app-wide StateStore. Each time the tile starts listening, it is redrawn
 * from the holder's current state. A click sends AppService action "D" when the holder reports a
 * connection and "C" otherwise. The connected label caches the server name per server id, so the
 * config JSON is not searched on every redraw.
 */
package com.normerel;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.normerel.vpn.AppService;

import androidx.core.content.ContextCompat;
import app.vpn.AppUtils;
import app.vpn.PrefsStore;
import state.ConnectionState;
import state.StateStore;
import tile.TileStateListener;

public class YFTileService extends TileService {
	public PrefsStore settings;
	/**
	 * Read from YFApp.instance when the service object is built, so the Application must already
	 * have run onCreate; it is read again in onCreate.
	 */
	public StateStore stateMonitor = YFApp.instance.vpnStateHolder;

	public static final int defaultState = Tile.STATE_UNAVAILABLE;
	public String lastServerId = "";
	public String lastServerName = "";

	@Override
	public final void onCreate() {
		settings = new PrefsStore(this);
		stateMonitor = YFApp.instance.vpnStateHolder;
		// Overwrites any listener already set on the shared holder, since the holder keeps just
		// one listener in this field.
		stateMonitor.listener = new TileStateListener(10, this);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The shared state holder outlives this service; its listener is cleared if still this one.
		if (stateMonitor.listener instanceof TileStateListener && ((TileStateListener) stateMonitor.listener).service == this) {
			stateMonitor.listener = null;
		}
	}

	@Override
	public final void onStartListening() {
		super.onStartListening();
		applyTileState(stateMonitor.state);
	}

	public final void applyTileState(ConnectionState state) {
		Tile tile = getQsTile();
		// With no tile to update, the call returns without doing anything.
		if (tile == null) return;
		// Cases follow the declaration order of the connection states
		switch (state.ordinal()) {
			case 0:
			case 3:
				tile.setState(Tile.STATE_INACTIVE);
				tile.setLabel(getString(R.string.quickConnect));
				break;
			case 2:
				tile.setState(Tile.STATE_ACTIVE);
				String serverName;
				// The cached name is reused only when the server id still matches and a name was
				// found before; an empty cached name forces a new lookup.
				if (lastServerId.equals(settings.getServerId()) && !lastServerName.isEmpty()) {
					serverName = lastServerName;
				} else {
					lastServerId = settings.getServerId();
					serverName = AppUtils.getServerNameById(settings.getConfigJson(), settings.getServerId());
					lastServerName = serverName;
				}
				tile.setLabel(getString(R.string.tileConnected, serverName));
				break;
			case 1:
				tile.setState(Tile.STATE_UNAVAILABLE);
				tile.setLabel(getString(R.string.vpn_connecting));
				break;
			case 4:
				tile.setState(Tile.STATE_UNAVAILABLE);
				tile.setLabel(getString(R.string.state_error));
				break;
		}
		// Runs after every state, including an ordinal that matches no case, which then pushes the
		// tile's previous label and state unchanged.
		tile.updateTile();
	}

	@Override
	public final void onClick() {
		super.onClick();
		Intent i = new Intent(YFTileService.this, AppService.class);
		i.setAction(stateMonitor.isConnected() ? "D" : "C");
		ContextCompat.ServiceStarter.startForegroundService(this, i);
	}
}

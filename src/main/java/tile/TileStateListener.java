/*
 * Listener that passes every connection-state change straight to the tile service's
 * applyTileState, whatever its action code.
 */
package tile;

import com.normerel.YFTileService;

import state.ConnectionState;
import state.StateStore;

/**
 * 10: the quick-settings tile follows the connection state.
 */
public final class TileStateListener implements StateStore.Listener {
    public final int action;
    public final YFTileService service;

    public TileStateListener(int action, YFTileService service) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onStateChanged(ConnectionState state) {
        // StateStore.setState calls this synchronously, on the thread that changed the state.
        service.applyTileState(state);
    }
}

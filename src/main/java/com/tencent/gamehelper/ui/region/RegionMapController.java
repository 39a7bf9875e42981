/*
 * Drives the region map. moveTo centres the map and asks the server for the nearby players of the
 * current game, then replaces every marker with the reply plus a marker for the user. The first
 * moveTo fixes the user's own position, and later calls keep it. A REGION_RETURN_MAP_CENTER
 * message on the shared BattleConfig centres the map there again. Markers change only after a
 * successful reply.
 */
package com.tencent.gamehelper.ui.region;

import android.app.Activity;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NearbyPlayersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.marker.RegionMarkerAdapter;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the region map and shows the players near its centre as markers, the user's own position
 * last; REGION_RETURN_MAP_CENTER moves it back to the user's own position.
 */
public class RegionMapController implements MsgListener {
    private final TencentMap map;
    private final RegionMarkerAdapter markerAdapter;
    /**
     * The first moveTo creates this and nothing replaces it, so it keeps the position where the
     * map was first centred. It is null until then, and onMessage does nothing while it is null.
     */
    private RegionPlayer myself;

    public RegionMapController(Activity activity, BattleConfig config, MapView mapView) {
        map = mapView.getMap();
        markerAdapter = new RegionMarkerAdapter(activity, config, map);
        // The constructor registers for this id, so RegionToolView's return button, which posts
        // it, reaches onMessage as soon as the controller exists.
        config.register(MsgId.REGION_RETURN_MAP_CENTER, this);
    }

    /**
     * Centres the map there (the first position is the user's own) at the zoom level (null: as
     * it is) and loads the players near it; then onLoaded runs (may be null).
     */
    public void moveTo(double latitude, double longitude, Integer zoom, final Runnable onLoaded) {
        // Only the first call's coordinates become the user's own position; later calls, including
        // the one from onMessage, leave it as it is.
        if (myself == null) {
            myself = new RegionPlayer();
            myself.viewType = 1;
            myself.userId = AccountMgr.getInstance().getMyselfUserId();
            myself.latitude = latitude;
            myself.longitude = longitude;
        }
        map.setCenter(new LatLng(latitude, longitude));
        if (zoom != null) {
            map.setZoom(zoom);
        }
        // The request carries the new centre and the current game id, so the nearby list belongs
        // to where the map now points.
        NearbyPlayersScene scene = new NearbyPlayersScene(latitude, longitude, AccountMgr.getInstance().getCurrentGameId());
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                // On any failure the toast shows the server's message, the markers shown before
                // stay, and onLoaded does not run.
                if (flag != 0 || errCode != 0) {
                    TGTToast.showToast(errMsg);
                    return;
                }
                JSONArray list = data.optJSONObject("data").optJSONArray("list");
                List<RegionPlayer> players = new ArrayList<RegionPlayer>();
                // The null check lets a reply without a list still go on, leaving only the user's
                // own marker.
                for (int i = 0; list != null && i < list.length(); i++) {
                    players.add(new RegionPlayer(list.optJSONObject(i)));
                }
                // The user's marker is added after the server's players, so it is created last;
                // with an empty list it is the only marker.
                players.add(myself);
                // Clearing and then adding replaces the whole set, so players missing from this
                // reply leave the map.
                markerAdapter.clearItems();
                markerAdapter.addItems(players);
                markerAdapter.refreshMarkers();
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        if (id == MsgId.REGION_RETURN_MAP_CENTER && myself != null) {
            // A null zoom keeps the user's current zoom level; the call also reloads the players
            // near the own position.
            moveTo(myself.latitude, myself.longitude, null, null);
        }
    }
}

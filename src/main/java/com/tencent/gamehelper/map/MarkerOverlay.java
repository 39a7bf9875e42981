/*
 * Keeps a list of map points in step with markers drawn on a TencentMap. Subclasses supply the
 * marker view, the identity test isSameItem and a change callback. Callers edit the list with
 * addItems, clearItems or upsertItems, none of which touch a marker. refreshMarkers then reuses,
 * creates or removes markers so the markers map matches the list, and calls onItemsChanged.
 * updateMarker and updateMarkers instead change markers already shown and leave the list alone.
 */
package com.tencent.gamehelper.map;

import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MarkerOverlay<T extends MapPoint> {

    /**
     * Markers keyed by the item object they show. Lookups scan the keys with isSameItem rather
     * than hashing, so a new item object can find the marker of an older one it matches.
     */
    protected Map<T, Marker> markers;
    protected List<T> items;
    protected TencentMap map;

    public MarkerOverlay(TencentMap map) {
        this.map = map;
        items = new ArrayList<T>();
        markers = new HashMap<T, Marker>();
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker click only hides that marker's info window and passes false back to the
                // map.
                marker.hideInfoWindow();
                return false;
            }
        });
        // Passes null, so no info-window click listener is set on this map.
        map.setOnInfoWindowClickListener(null);
    }

    public abstract View createMarkerView(View convertView, T item);

    public abstract void onItemsChanged(List<T> list);

    public abstract boolean isSameItem(T item1, T item2);

    public void addItems(List<T> points) {
        items.addAll(points);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Only items already in the list are replaced, and new ones are dropped, so use addItems to
     * add them. Markers follow only on the next refreshMarkers.
     */
    public void upsertItems(List<T> points) {
        for (T point : points) {
            upsertItem(point);
        }
    }

    // Replaces an existing matching item; items without a match are ignored.
    private void upsertItem(T item) {
        // -1 means no match. The loop stops at the first isSameItem hit, so a later duplicate in
        // the list is never replaced.
        int exist_index = -1;
        for (int idx = 0; idx < items.size(); idx++) {
            if (isSameItem(item, items.get(idx))) {
                exist_index = idx;
                break;
            }
        }
        if (exist_index >= 0) {
            items.set(exist_index, item);
        }
    }

    // Rebuilds markers for the current items and removes markers whose item is gone.
    public void refreshMarkers() {
        // Built fresh so keys whose item left the list drop out. The old map is kept until the
        // loop ends because the removal step below still needs it.
        Map<T, Marker> updateMarkers = new HashMap<T, Marker>();
        for (int idx = 0; idx < items.size(); idx++) {
            T point = items.get(idx);
            // Null entries get no marker.
            if (point == null) {
                continue;
            }
            // A matched marker is kept, but its view is rebuilt with a null convertView and its
            // position is reset from the new item.
            Marker marker = findMarker(point, markers);
            if (marker == null) {
                View view = createMarkerView(null, point);
                // Anchor 0.5, 0.5 centers the view on the point.
                marker = map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .markerView(view)
                        .position(new LatLng(point.latitude, point.longitude)));
                marker.hideInfoWindow();
            } else {
                marker.setMarkerView(createMarkerView(null, point));
                marker.setPosition(new LatLng(point.latitude, point.longitude));
            }
            // Keyed by the new item object, so later lookups compare against the latest data.
            updateMarkers.put(point, marker);
        }
        for (T key : markers.keySet()) {
            // Each old key with no match among the new keys has its marker removed from the map.
            // For example, old keys A and B with items A' and C remove only B's marker.
            if (findMatchingKey(key, updateMarkers) == null) {
                markers.get(key).remove();
            }
        }
        markers = updateMarkers;
        onItemsChanged(items);
    }

    public void updateMarkers(List<T> list, boolean doCallback) {
        for (T p : list) {
            // Each call skips its own callback, so onItemsChanged fires at most once, after the
            // whole list.
            updateMarker(p, false);
        }
        if (doCallback) {
            onItemsChanged(items);
        }
    }

    /**
     * The marker and the key to replace are both found by isSameItem. Items with no marker are
     * ignored, and the items list is never changed.
     */
    public void updateMarker(T item, boolean doCallback) {
        // The old key is needed because the new item may not be equal to it under equals, so
        // remove(item) could miss it.
        final T matched = findMatchingKey(item, markers);
        Marker m = findMarker(item, markers);
        if (m != null) {
            // Unlike refreshMarkers, this passes the current view so createMarkerView can reuse
            // it.
            m.setMarkerView(createMarkerView(m.getMarkerView(), item));
            m.setPosition(new LatLng(item.latitude, item.longitude));
            // Remove then put moves the entry onto the new item. Without the remove, one marker
            // would sit under two keys.
            markers.remove(matched);
            markers.put(item, m);
            if (doCallback)
                onItemsChanged(items);
        }
    }

    /**
     * Finds the first key for which isSameItem holds, then looks up its marker by hash. Returns
     * null when no key matches.
     */
    private Marker findMarker(T item, Map<T, Marker> markers) {
        final T matched = findMatchingKey(item, markers);
        return matched == null ? null : markers.get(matched);
    }

    private Marker getMarker(T key, Map<T, Marker> markers) {
        return markers.get(key);
    }

    // Returns the first key for which isSameItem holds, or null.
    private T findMatchingKey(T item, Map<T, Marker> markers) {
        for (Iterator<T> it = markers.keySet().iterator(); it.hasNext();) {
            T point = it.next();
            if (isSameItem(item, point)) {
                return point;
            }
        }
        return null;
    }
}
